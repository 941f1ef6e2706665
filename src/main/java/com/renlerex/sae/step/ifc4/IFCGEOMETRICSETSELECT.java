/*
 * Empty marker type for entries allowed in a geometric set's element list.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCGEOMETRICSETSELECT
{

}
