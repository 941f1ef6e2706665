package com.renlerex.smc.api.ifc;

/**
 * IFC schema
 */
public enum IfcSchema
{
    /**
     * IFC 2x3
     */
    IFC2X3,

    /**
     * IFC 4
     */
    IFC4,

    /**
     * IFC 4x3.
     */
    IFC4X3;
}
