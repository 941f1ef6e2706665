package com.renlerex.sae.step.ifc4;


/**
 * This is a marker interface with no members. It serves only as a common type for the values a
 * select allows.
 */
public interface IFCSPATIALREFERENCESELECT { 

    // no methods or constants defined

}
