/*
 * Closed set of thirteen named wall kinds, each built once as a static constant from its literal
 * name; IFCWALLTYPE and IFCWALLSTANDARDCASE take one of them as predefinedType.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWALLTYPEENUM extends ENUMERATION
{
    public static final IFCWALLTYPEENUM ELEMENTEDWALL = new IFCWALLTYPEENUM("ELEMENTEDWALL");
    public static final IFCWALLTYPEENUM MOVABLE = new IFCWALLTYPEENUM("MOVABLE");
    public static final IFCWALLTYPEENUM PARAPET = new IFCWALLTYPEENUM("PARAPET");
    public static final IFCWALLTYPEENUM PARTITIONING = new IFCWALLTYPEENUM("PARTITIONING");
    public static final IFCWALLTYPEENUM PLUMBINGWALL = new IFCWALLTYPEENUM("PLUMBINGWALL");
    public static final IFCWALLTYPEENUM POLYGONAL = new IFCWALLTYPEENUM("POLYGONAL");
    public static final IFCWALLTYPEENUM RETAININGWALL = new IFCWALLTYPEENUM("RETAININGWALL");
    public static final IFCWALLTYPEENUM SHEAR = new IFCWALLTYPEENUM("SHEAR");
    public static final IFCWALLTYPEENUM SOLIDWALL = new IFCWALLTYPEENUM("SOLIDWALL");
    public static final IFCWALLTYPEENUM STANDARD = new IFCWALLTYPEENUM("STANDARD");
    public static final IFCWALLTYPEENUM WAVEWALL = new IFCWALLTYPEENUM("WAVEWALL");
    /**
     * USERDEFINED and NOTDEFINED are ordinary constants like the concrete kinds; nothing here
     * treats them specially.
     */
    public static final IFCWALLTYPEENUM USERDEFINED = new IFCWALLTYPEENUM("USERDEFINED");
    public static final IFCWALLTYPEENUM NOTDEFINED = new IFCWALLTYPEENUM("NOTDEFINED");

    /**
     * Private, so code outside this class cannot create values beyond these constants; the name is
     * handed to ENUMERATION's constructor.
     */
    private IFCWALLTYPEENUM(
                String s)
    {
        super(s);
    }
}
