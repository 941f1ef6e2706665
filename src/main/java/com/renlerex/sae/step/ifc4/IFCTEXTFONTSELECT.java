package com.renlerex.sae.step.ifc4;

/**
 * Select type for IFCTEXTFONTSELECT.
 */
public interface IFCTEXTFONTSELECT {
}
