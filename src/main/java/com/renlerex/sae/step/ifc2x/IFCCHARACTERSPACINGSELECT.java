package com.renlerex.sae.step.ifc2x;

/**
 * Empty interface used as a shared type; it declares no methods.
 */
public interface IFCCHARACTERSPACINGSELECT {
}
