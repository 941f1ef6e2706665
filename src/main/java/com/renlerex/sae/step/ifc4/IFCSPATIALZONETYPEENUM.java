/*
 * Defines the closed set of predefined spatial zone types as constants, each wrapping its name
 * string in the base enumeration value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSPATIALZONETYPEENUM extends ENUMERATION {

    public static final IFCSPATIALZONETYPEENUM CONSTRUCTION = new IFCSPATIALZONETYPEENUM("CONSTRUCTION");
    public static final IFCSPATIALZONETYPEENUM FIRESAFETY = new IFCSPATIALZONETYPEENUM("FIRESAFETY");
    public static final IFCSPATIALZONETYPEENUM INTERFERENCE = new IFCSPATIALZONETYPEENUM("INTERFERENCE");
    public static final IFCSPATIALZONETYPEENUM LIGHTING = new IFCSPATIALZONETYPEENUM("LIGHTING");
    public static final IFCSPATIALZONETYPEENUM OCCUPANCY = new IFCSPATIALZONETYPEENUM("OCCUPANCY");
    public static final IFCSPATIALZONETYPEENUM RESERVATION = new IFCSPATIALZONETYPEENUM("RESERVATION");
    public static final IFCSPATIALZONETYPEENUM SECURITY = new IFCSPATIALZONETYPEENUM("SECURITY");
    public static final IFCSPATIALZONETYPEENUM THERMAL = new IFCSPATIALZONETYPEENUM("THERMAL");
    public static final IFCSPATIALZONETYPEENUM TRANSPORT = new IFCSPATIALZONETYPEENUM("TRANSPORT");
    public static final IFCSPATIALZONETYPEENUM VENTILATION = new IFCSPATIALZONETYPEENUM("VENTILATION");
    /**
     * USERDEFINED and NOTDEFINED are ordinary constants here; this class handles them no
     * differently from the ten named zone types.
     */
    public static final IFCSPATIALZONETYPEENUM USERDEFINED = new IFCSPATIALZONETYPEENUM("USERDEFINED");
    public static final IFCSPATIALZONETYPEENUM NOTDEFINED = new IFCSPATIALZONETYPEENUM("NOTDEFINED");

    /**
     * The constructor is private, so no instances beyond the twelve constants above can be created
     * outside this class. The string is handed to ENUMERATION unchanged.
     */
    private IFCSPATIALZONETYPEENUM( String value ) { super( value ); }

}
