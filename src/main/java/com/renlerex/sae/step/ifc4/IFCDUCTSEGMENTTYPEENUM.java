package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Definition from IFC4:
 * The IfcDuctSegmentTypeEnum defines the available types of duct segment that may distribute air in a duct system. It is
 *   used by IfcDuctSegmentType.PredefinedType.
 *
 *   Currently supported values are:
 *
 *   -
 *   FLEXIBLESEGMENT - flexible ductworks;
 *
 *   -
 *   RIGIDSEGMENT - rigid ductworks;
 *
 *   -
 *   USERDEFINED - any other type of duct segment which is not explicitly listed in the enumeration needs to be handled by a user defined assignment to .USERDEFINED., together with the setting of the attribute IfcElement.ObjectType;
 *
 *   -
 *   NOTDEFINED - no predefined type is provided and no user defined is given.
 */
public class IFCDUCTSEGMENTTYPEENUM extends ENUMERATION {
    /**
     * Object is FLEXIBLESEGMENT
     */
    public static final IFCDUCTSEGMENTTYPEENUM FLEXIBLESEGMENT = new IFCDUCTSEGMENTTYPEENUM("FLEXIBLESEGMENT");
    /**
     * Object is RIGIDSEGMENT
     */
    public static final IFCDUCTSEGMENTTYPEENUM RIGIDSEGMENT = new IFCDUCTSEGMENTTYPEENUM("RIGIDSEGMENT");
    /**
     * Object is USERDEFINED
     */
    public static final IFCDUCTSEGMENTTYPEENUM USERDEFINED = new IFCDUCTSEGMENTTYPEENUM("USERDEFINED");
    /**
     * Object is NOTDEFINED
     */
    public static final IFCDUCTSEGMENTTYPEENUM NOTDEFINED = new IFCDUCTSEGMENTTYPEENUM("NOTDEFINED");

    /**
     * get an instance of IFCDUCTSEGMENTTYPEENUM with a certain name
     *
     * @param p_name the name that is assigned to this instance
     */
    private IFCDUCTSEGMENTTYPEENUM(String p_name) {
        // The private constructor means the four constants above are the only instances made here.
        // Each constant's name equals its field name, for example "RIGIDSEGMENT".
        super(p_name);
    }
}
