/*
 * Declares an empty marker interface that serves as the element type of the trim1 and trim2 lists
 * in trimmed curves.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCTRIMMINGSELECT {

}
