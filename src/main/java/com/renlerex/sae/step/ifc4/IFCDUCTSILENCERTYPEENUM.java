package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Definition from IFC4:
 * The IfcDuctSilencerTypeEnum define the available types of silencer that may filter the noise in a duct system. It is
 *   used by the IfcDuctSilencerType.PredefinedType.
 *
 *   Currently supported values are:
 *
 *   -
 *   FLATOVAL - a silencer with a flat oval cross-section;
 *
 *   -
 *   RECTANGULAR - a silencer with a rectangular cross-section;
 *
 *   -
 *   ROUND - a silencer with a round cross-section;
 *
 *   -
 *   USERDEFINED - any other type silencer which is not explicitly listed in the enumeration needs to be handled by a user defined assignment to .USERDEFINED., together with the setting of the attribute IfcElement.ObjectType;
 *
 *   -
 *   NOTDEFINED - no predefined type is provided and no user defined is given.
 */
public class IFCDUCTSILENCERTYPEENUM extends ENUMERATION {
    /**
     * Object is FLATOVAL
     */
    public static final IFCDUCTSILENCERTYPEENUM FLATOVAL = new IFCDUCTSILENCERTYPEENUM("FLATOVAL");
    /**
     * Object is RECTANGULAR
     */
    public static final IFCDUCTSILENCERTYPEENUM RECTANGULAR = new IFCDUCTSILENCERTYPEENUM("RECTANGULAR");
    /**
     * Object is ROUND
     */
    public static final IFCDUCTSILENCERTYPEENUM ROUND = new IFCDUCTSILENCERTYPEENUM("ROUND");
    /**
     * Object is USERDEFINED
     */
    public static final IFCDUCTSILENCERTYPEENUM USERDEFINED = new IFCDUCTSILENCERTYPEENUM("USERDEFINED");
    /**
     * Object is NOTDEFINED
     */
    public static final IFCDUCTSILENCERTYPEENUM NOTDEFINED = new IFCDUCTSILENCERTYPEENUM("NOTDEFINED");

    /**
     * get an instance of IFCDUCTSILENCERTYPEENUM with a certain name
     *
     * @param p_name the name that is assigned to this instance
     */
    private IFCDUCTSILENCERTYPEENUM(String p_name) {
        // The constructor is private, so the five constants above are the only instances this
        // class creates. Each passes its field name, so ROUND carries "ROUND". A new silencer
        // shape needs a new constant here.
        super(p_name);
    }
}
