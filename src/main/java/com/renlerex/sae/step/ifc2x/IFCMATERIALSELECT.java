package com.renlerex.sae.step.ifc2x;

/**
 *  The IFCMATERIALSELECT is an interface for handling select type 
 *  described in IFC Specification.
 */
public interface IFCMATERIALSELECT {
}
