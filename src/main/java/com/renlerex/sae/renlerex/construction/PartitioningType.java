/*
 * Lists a window's panel layouts as constants, one for each value of the partitioning type
 * property, with USERDEFINED and NOTDEFINED among them.
 */
package com.renlerex.sae.renlerex.construction;

/**
 * Partitioning types of a window, by the names the IFC import stores in the window's "Partitioning Type" property.
 */
public enum PartitioningType {
    SINGLE_PANEL, DOUBLE_PANEL_VERTICAL, DOUBLE_PANEL_HORIZONTAL, TRIPLE_PANEL_VERTICAL, TRIPLE_PANEL_BOTTOM,
    TRIPLE_PANEL_TOP, TRIPLE_PANEL_LEFT, TRIPLE_PANEL_RIGHT, TRIPLE_PANEL_HORIZONTAL, USERDEFINED, NOTDEFINED
}
