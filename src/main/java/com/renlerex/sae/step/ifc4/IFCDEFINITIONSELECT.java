package com.renlerex.sae.step.ifc4;

/**
 * Marker interface with no members. It only groups the types that implement it.
 */
public interface IFCDEFINITIONSELECT
{
    
}
