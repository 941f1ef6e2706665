/*
 * Memberless marker type; among these classes only the RGB colour implements it.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCOLOURORFACTOR {
}
