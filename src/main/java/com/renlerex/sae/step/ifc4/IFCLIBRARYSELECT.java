/*
 * Empty marker type, implemented by the library information and library reference classes.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCLIBRARYSELECT {
}
