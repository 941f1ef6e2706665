package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Indicates the reference tagged by an instance of IfcReferent.
 */
public class IFCREFERENTTYPEENUM extends ENUMERATION {
    /**
     * A boundary reference would be specified for the border crossing along a road.
     */
    public static final IFCREFERENTTYPEENUM BOUNDARY = new IFCREFERENTTYPEENUM("BOUNDARY");
    /**
     * An intersection reference would be specified for a crossroads or T-junction along a road.
     */
    public static final IFCREFERENTTYPEENUM INTERSECTION = new IFCREFERENTTYPEENUM("INTERSECTION");
    /**
     * A kilopoint reference would be specified at every kilometer along a road, and indicate the total number of meters so far, e.g. at kilopoint 0+000, 0+001, etc.
     */
    public static final IFCREFERENTTYPEENUM KILOPOINT = new IFCREFERENTTYPEENUM("KILOPOINT");
    /**
     * A landmark reference would indicate a tapered slipway onto a roundabout.
     */
    public static final IFCREFERENTTYPEENUM LANDMARK = new IFCREFERENTTYPEENUM("LANDMARK");
    /**
     * A mile point reference would be specified at the finite point that represents an exit marker along or in the vicinity of a highway.
     */
    public static final IFCREFERENTTYPEENUM MILEPOINT = new IFCREFERENTTYPEENUM("MILEPOINT");
    /**
     * A position reference would indicate a fixed coordinate position of significance e.g. a bus stop.
     */
    public static final IFCREFERENTTYPEENUM POSITION = new IFCREFERENTTYPEENUM("POSITION");
    /**
     * A reference marker would be specified at the centerline intersection of a highway with each cross road.
     */
    public static final IFCREFERENTTYPEENUM REFERENCEMARKER = new IFCREFERENTTYPEENUM("REFERENCEMARKER");
    /**
     * A station would be specified at the center point of an inserted curve transition.
     */
    public static final IFCREFERENTTYPEENUM STATION = new IFCREFERENTTYPEENUM("STATION");
    /**
     * A superelevation event references an span along the curve in which the superelevation of the cross section is varied from one value to another.
     */
    public static final IFCREFERENTTYPEENUM SUPERELEVATIONEVENT = new IFCREFERENTTYPEENUM("SUPERELEVATIONEVENT");
    /**
     * A width event reference would be specified where the road junction enlarges by implementation of a right turning lane 50m in length.
     */
    public static final IFCREFERENTTYPEENUM WIDTHEVENT = new IFCREFERENTTYPEENUM("WIDTHEVENT");
    /**
     * The reference is of a user defined type, as indicated by the user defined type expression.
     */
    public static final IFCREFERENTTYPEENUM USERDEFINED = new IFCREFERENTTYPEENUM("USERDEFINED");
    /**
     * The reference type is undefined.
     */
    public static final IFCREFERENTTYPEENUM NOTDEFINED = new IFCREFERENTTYPEENUM("NOTDEFINED");

    /**
     * Private, so the twelve constants above are the only instances and the value set is closed. A
     * new referent kind needs a new constant here. Each constant passes its own field name as its
     * text, e.g. KILOPOINT carries "KILOPOINT".
     */
    private IFCREFERENTTYPEENUM(String param) {
        // The string reaches ENUMERATION unchanged. A constant's name and its text must be renamed
        // together, or the two will disagree.
        super(param);
    }
}
