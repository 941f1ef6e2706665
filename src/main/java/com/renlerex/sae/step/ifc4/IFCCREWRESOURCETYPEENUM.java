package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * IFC enum IFCCREWRESOURCETYPEENUM
 * An object declared of type of this class can be instantiated using 
 * one of the enumerated values defined for it:
 * * OFFICE
 * * SITE
 * * USERDEFINED
 * * NOTDEFINED
 * 
 * This enumeration defines the predefined types of crew resources. It shall be used to identify generic crew resource types.
 * 
 * IFC documentation: 
 * * OFFICE
 *  Office related crew resource.
 * * SITE
 *  Site related crew resource
 * * USERDEFINED
 *  User defined named resource type defined by subtype.
 * * NOTDEFINED
 *  Undefined resource.
 */

public class IFCCREWRESOURCETYPEENUM extends ENUMERATION {

    /**
     * Each constant passes its own field name as its stored name.
     */
    public static final IFCCREWRESOURCETYPEENUM OFFICE = new IFCCREWRESOURCETYPEENUM("OFFICE");
    public static final IFCCREWRESOURCETYPEENUM SITE = new IFCCREWRESOURCETYPEENUM("SITE");
    public static final IFCCREWRESOURCETYPEENUM USERDEFINED = new IFCCREWRESOURCETYPEENUM("USERDEFINED");
    public static final IFCCREWRESOURCETYPEENUM NOTDEFINED = new IFCCREWRESOURCETYPEENUM("NOTDEFINED");

    /**
     * The constructor is private, so the four constants above are the only instances it makes.
     * Code outside this class cannot add values.
     */
    private IFCCREWRESOURCETYPEENUM(final String name) {
        super(name);
    }
}
