/*
 * Defines the fixed set of equipment kinds as seven shared constants, each created once with its
 * name passed to ENUMERATION. The private constructor stops other classes from creating more
 * instances, so each of these names has a single object and == can compare them.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Partial implementation of IfcUnitaryEquipmentTypeEnum enumeration type from
 * the Ifc4 specification.
 */
public class IFCUNITARYEQUIPMENTTYPEENUM extends ENUMERATION
{
    public static final IFCUNITARYEQUIPMENTTYPEENUM AIRCONDITIONINGUNIT = new IFCUNITARYEQUIPMENTTYPEENUM("AIRCONDITIONINGUNIT");
    public static final IFCUNITARYEQUIPMENTTYPEENUM AIRHANDLER = new IFCUNITARYEQUIPMENTTYPEENUM("AIRHANDLER");
    public static final IFCUNITARYEQUIPMENTTYPEENUM DEHUMIDIFIER = new IFCUNITARYEQUIPMENTTYPEENUM("DEHUMIDIFIER");
    public static final IFCUNITARYEQUIPMENTTYPEENUM ROOFTOPUNIT = new IFCUNITARYEQUIPMENTTYPEENUM("ROOFTOPUNIT");
    public static final IFCUNITARYEQUIPMENTTYPEENUM SPLITSYSTEM = new IFCUNITARYEQUIPMENTTYPEENUM("SPLITSYSTEM");
    /**
     * USERDEFINED and NOTDEFINED are ordinary constants here; this class attaches no extra
     * handling to them.
     */
    public static final IFCUNITARYEQUIPMENTTYPEENUM USERDEFINED = new IFCUNITARYEQUIPMENTTYPEENUM("USERDEFINED");
    public static final IFCUNITARYEQUIPMENTTYPEENUM NOTDEFINED = new IFCUNITARYEQUIPMENTTYPEENUM("NOTDEFINED");

    // private constructor
    private IFCUNITARYEQUIPMENTTYPEENUM(String name)
    {
        // Passes the constant's text to ENUMERATION unchanged.
        super(name);
    }
}
