package com.renlerex.sae.step.ifc2x;

/**
 * A Select Type...
 */
public interface IFCMETRICVALUESELECT {

}
