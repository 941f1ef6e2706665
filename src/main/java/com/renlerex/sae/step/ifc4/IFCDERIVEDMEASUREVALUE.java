package com.renlerex.sae.step.ifc4;

/**
 * Marker interface with no members, grouping derived measure values under IFCVALUE.
 */
public interface IFCDERIVEDMEASUREVALUE extends IFCVALUE
{
    
}
