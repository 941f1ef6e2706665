/*
 * Defines the fixed set of 26 road-part type constants accepted by IFCROADPART.setPredefinedType.
 * The private constructor means no other instances can be created, so these static fields are the
 * only values of the type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCROADPARTTYPEENUM extends ENUMERATION
{
    /**
     * Each constant passes to ENUMERATION a string identical to its field name, underscores
     * included. Keep the two matching when adding a value.
     */
    private IFCROADPARTTYPEENUM(String p_en)
    {
        super(p_en);
    }

    /**
     * The specific kinds run in alphabetical order from here to TRAFFICLANE; USERDEFINED and
     * NOTDEFINED follow them.
     */
    public static final IFCROADPARTTYPEENUM BICYCLECROSSING
        = new IFCROADPARTTYPEENUM("BICYCLECROSSING");
    public static final IFCROADPARTTYPEENUM BUS_STOP
        = new IFCROADPARTTYPEENUM("BUS_STOP");
    public static final IFCROADPARTTYPEENUM CARRIAGEWAY
        = new IFCROADPARTTYPEENUM("CARRIAGEWAY");
    public static final IFCROADPARTTYPEENUM CENTRALISLAND
        = new IFCROADPARTTYPEENUM("CENTRALISLAND");
    public static final IFCROADPARTTYPEENUM CENTRALRESERVE
        = new IFCROADPARTTYPEENUM("CENTRALRESERVE");
    public static final IFCROADPARTTYPEENUM HARDSHOULDER
        = new IFCROADPARTTYPEENUM("HARDSHOULDER");
    public static final IFCROADPARTTYPEENUM INTERSECTION
        = new IFCROADPARTTYPEENUM("INTERSECTION");
    public static final IFCROADPARTTYPEENUM LAYBY
        = new IFCROADPARTTYPEENUM("LAYBY");
    public static final IFCROADPARTTYPEENUM PARKINGBAY
        = new IFCROADPARTTYPEENUM("PARKINGBAY");
    public static final IFCROADPARTTYPEENUM PASSINGBAY
        = new IFCROADPARTTYPEENUM("PASSINGBAY");
    public static final IFCROADPARTTYPEENUM PEDESTRIAN_CROSSING
        = new IFCROADPARTTYPEENUM("PEDESTRIAN_CROSSING");
    public static final IFCROADPARTTYPEENUM RAILWAYCROSSING
        = new IFCROADPARTTYPEENUM("RAILWAYCROSSING");
    public static final IFCROADPARTTYPEENUM REFUGEISLAND
        = new IFCROADPARTTYPEENUM("REFUGEISLAND");
    public static final IFCROADPARTTYPEENUM ROADSEGMENT
        = new IFCROADPARTTYPEENUM("ROADSEGMENT");
    public static final IFCROADPARTTYPEENUM ROADSIDE
        = new IFCROADPARTTYPEENUM("ROADSIDE");
    public static final IFCROADPARTTYPEENUM ROADSIDEPART
        = new IFCROADPARTTYPEENUM("ROADSIDEPART");
    public static final IFCROADPARTTYPEENUM ROADWAYPLATEAU
        = new IFCROADPARTTYPEENUM("ROADWAYPLATEAU");
    public static final IFCROADPARTTYPEENUM ROUNDABOUT
        = new IFCROADPARTTYPEENUM("ROUNDABOUT");
    public static final IFCROADPARTTYPEENUM SHOULDER
        = new IFCROADPARTTYPEENUM("SHOULDER");
    public static final IFCROADPARTTYPEENUM SIDEWALK
        = new IFCROADPARTTYPEENUM("SIDEWALK");
    public static final IFCROADPARTTYPEENUM SOFTSHOULDER
        = new IFCROADPARTTYPEENUM("SOFTSHOULDER");
    public static final IFCROADPARTTYPEENUM TOLLPLAZA
        = new IFCROADPARTTYPEENUM("TOLLPLAZA");
    public static final IFCROADPARTTYPEENUM TRAFFICISLAND
        = new IFCROADPARTTYPEENUM("TRAFFICISLAND");
    public static final IFCROADPARTTYPEENUM TRAFFICLANE
        = new IFCROADPARTTYPEENUM("TRAFFICLANE");
    /**
     * The last two are not specific road-part kinds. The same pair closes IFCROADTYPEENUM and
     * IFCROOFTYPEENUM in this package.
     */
    public static final IFCROADPARTTYPEENUM USERDEFINED
        = new IFCROADPARTTYPEENUM("USERDEFINED");
    public static final IFCROADPARTTYPEENUM NOTDEFINED
        = new IFCROADPARTTYPEENUM("NOTDEFINED");
}
