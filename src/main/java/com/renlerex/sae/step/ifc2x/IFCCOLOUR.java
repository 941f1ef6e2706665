/*
 * Marker type with no members that lets a colour also count as a fill-style and a symbol-style
 * select value.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCOLOUR
        extends IFCFILLSTYLESELECT, IFCSYMBOLSTYLESELECT {
}
