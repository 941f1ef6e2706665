/*
 * Empty marker type grouping the classes accepted as a fill style.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCFILLSTYLESELECT
{
}
