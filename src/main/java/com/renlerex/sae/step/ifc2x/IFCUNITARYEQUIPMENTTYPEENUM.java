/*
 * Defines six fixed unitary equipment type values as shared constants, each one passing its name
 * string to the ENUMERATION base. USERDEFINED and NOTDEFINED sit alongside the four named kinds.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

// ENUMERATION
public class IFCUNITARYEQUIPMENTTYPEENUM
    extends ENUMERATION
{
    public static final IFCUNITARYEQUIPMENTTYPEENUM AIRHANDLER = new IFCUNITARYEQUIPMENTTYPEENUM(
        "AIRHANDLER");

    public static final IFCUNITARYEQUIPMENTTYPEENUM AIRCONDITIONINGUNIT = new IFCUNITARYEQUIPMENTTYPEENUM(
        "AIRCONDITIONINGUNIT");

    public static final IFCUNITARYEQUIPMENTTYPEENUM SPLITSYSTEM = new IFCUNITARYEQUIPMENTTYPEENUM(
        "SPLITSYSTEM");

    public static final IFCUNITARYEQUIPMENTTYPEENUM ROOFTOPUNIT = new IFCUNITARYEQUIPMENTTYPEENUM(
        "ROOFTOPUNIT");

    public static final IFCUNITARYEQUIPMENTTYPEENUM USERDEFINED = new IFCUNITARYEQUIPMENTTYPEENUM(
        "USERDEFINED");

    public static final IFCUNITARYEQUIPMENTTYPEENUM NOTDEFINED = new IFCUNITARYEQUIPMENTTYPEENUM(
        "NOTDEFINED");

    /**
     * The constructor is private, so code outside this class cannot create further values, and the
     * six constants are the full set.
     */
    private IFCUNITARYEQUIPMENTTYPEENUM(String val)
    {
        super(val);
    }
}
