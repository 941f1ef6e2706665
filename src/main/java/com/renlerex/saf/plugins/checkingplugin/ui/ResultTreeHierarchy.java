/*
 * Declares three constants, LIST, HIERARCHY and CUSTOM, with no other members.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.google.common.annotations.VisibleForTesting;

@VisibleForTesting
public enum ResultTreeHierarchy
{

    LIST,

    HIERARCHY,

    CUSTOM,
}
