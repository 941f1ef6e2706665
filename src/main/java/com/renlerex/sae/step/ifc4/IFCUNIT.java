package com.renlerex.sae.step.ifc4;

/**
 * Partial implementation of IfcUnit SELECT type from the Ifc4 specification.
 */
public interface IFCUNIT
{
    // no attributes
}
