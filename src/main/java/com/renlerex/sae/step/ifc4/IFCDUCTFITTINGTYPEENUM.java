package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Definition from IFC4:
 * The IfcDuctFittingTypeEnum defines the available types of fittings (except segments) that may distribute air in a duct
 *   system. It is used by IfcDuctFittingType.PredefinedType.
 *
 *   Currently supported values are:
 *
 *   -
 *   BEND - a turn in ductwork generally defined with an angle and a radius to the centreline;
 *
 *   -
 *   CONNECTOR - the device which connects one duct segment to another;
 *
 *   -
 *   ENTRY - the fitting connecting a flow segment to a flow terminal;
 *
 *   -
 *   EXIT - the fitting connecting a flow terminal to a flow segment;
 *
 *   -
 *   JUNCTION - device joining two flows for one single flow;
 *
 *   -
 *   OBSTRUCTION - device shaping the cross-section;
 *
 *   -
 *   TRANSITION - converting a rectangular to a round duct;
 *
 *   -
 *   USERDEFINED - any other duct fitting type which is not explicitly listed in the enumeration needs to be handled by a user defined assignment to .USERDEFINED., together with the setting of the attribute IfcFlowFitting.ObjectType;
 *
 *   -
 *   NOTDEFINED - no predefined type is provided and no user defined is given.
 */
public class IFCDUCTFITTINGTYPEENUM extends ENUMERATION {
    /**
     * Object is BEND
     */
    public static final IFCDUCTFITTINGTYPEENUM BEND = new IFCDUCTFITTINGTYPEENUM("BEND");
    /**
     * Object is CONNECTOR
     */
    public static final IFCDUCTFITTINGTYPEENUM CONNECTOR = new IFCDUCTFITTINGTYPEENUM("CONNECTOR");
    /**
     * Object is ENTRY
     */
    public static final IFCDUCTFITTINGTYPEENUM ENTRY = new IFCDUCTFITTINGTYPEENUM("ENTRY");
    /**
     * Object is EXIT
     */
    public static final IFCDUCTFITTINGTYPEENUM EXIT = new IFCDUCTFITTINGTYPEENUM("EXIT");
    /**
     * Object is JUNCTION
     */
    public static final IFCDUCTFITTINGTYPEENUM JUNCTION = new IFCDUCTFITTINGTYPEENUM("JUNCTION");
    /**
     * Object is OBSTRUCTION
     */
    public static final IFCDUCTFITTINGTYPEENUM OBSTRUCTION = new IFCDUCTFITTINGTYPEENUM("OBSTRUCTION");
    /**
     * Object is TRANSITION
     */
    public static final IFCDUCTFITTINGTYPEENUM TRANSITION = new IFCDUCTFITTINGTYPEENUM("TRANSITION");
    /**
     * Object is USERDEFINED
     */
    public static final IFCDUCTFITTINGTYPEENUM USERDEFINED = new IFCDUCTFITTINGTYPEENUM("USERDEFINED");
    /**
     * Object is NOTDEFINED
     */
    public static final IFCDUCTFITTINGTYPEENUM NOTDEFINED = new IFCDUCTFITTINGTYPEENUM("NOTDEFINED");

    /**
     * get an instance of IFCDUCTFITTINGTYPEENUM with a certain name
     *
     * @param p_name the name that is assigned to this instance
     */
    private IFCDUCTFITTINGTYPEENUM(String p_name) {
        // The constructor is private, so the nine constants above are the only instances this
        // class creates. Each constant passes its own field name, so BEND carries the name "BEND".
        // A new value needs a new constant here, because callers cannot build one. USERDEFINED
        // expects ObjectType to be set as well, but nothing here enforces that.
        super(p_name);
    }
}
