package com.renlerex.sae.step.ifc4;


/**
 * This is a marker interface with no members. Both the exponent and roughness reals implement it,
 * so either can fill the same slot.
 */
public interface IFCSPECULARHIGHLIGHTSELECT { 

    // no methods or constants defined

}
