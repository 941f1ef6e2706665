/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

public class DisconnectButton
{
}
