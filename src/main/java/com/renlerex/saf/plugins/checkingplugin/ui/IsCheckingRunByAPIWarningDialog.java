/*
 * Declares an empty public class with no fields or methods.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

public class IsCheckingRunByAPIWarningDialog
{
}
