/*
 * Empty marker interface grouping the types accepted as this select.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCHATCHLINEDISTANCESELECT {
}
