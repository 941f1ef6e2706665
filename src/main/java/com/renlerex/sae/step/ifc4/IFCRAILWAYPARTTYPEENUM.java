/*
 * Eleven fixed railway-part kinds. Each constant is an instance of this class wrapping a string
 * identical to its constant name, passed to the ENUMERATION superclass. The last two reuse the
 * names USERDEFINED and NOTDEFINED that the other enumerations also define, but they are distinct
 * objects of a distinct class.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration defining the different types of an ifcrailwaypart.
 */
public class IFCRAILWAYPARTTYPEENUM extends ENUMERATION {


    public static final IFCRAILWAYPARTTYPEENUM ABOVETRACK = new IFCRAILWAYPARTTYPEENUM("ABOVETRACK");
    public static final IFCRAILWAYPARTTYPEENUM DILATIONTRACK = new IFCRAILWAYPARTTYPEENUM("DILATIONTRACK");
    public static final IFCRAILWAYPARTTYPEENUM LINESIDE = new IFCRAILWAYPARTTYPEENUM("LINESIDE");
    public static final IFCRAILWAYPARTTYPEENUM LINESIDEPART = new IFCRAILWAYPARTTYPEENUM("LINESIDEPART");
    public static final IFCRAILWAYPARTTYPEENUM PLAINTRACK = new IFCRAILWAYPARTTYPEENUM("PLAINTRACK");
    public static final IFCRAILWAYPARTTYPEENUM SUBSTRUCTURE = new IFCRAILWAYPARTTYPEENUM("SUBSTRUCTURE");
    public static final IFCRAILWAYPARTTYPEENUM TRACK = new IFCRAILWAYPARTTYPEENUM("TRACK");
    public static final IFCRAILWAYPARTTYPEENUM TRACKPART = new IFCRAILWAYPARTTYPEENUM("TRACKPART");
    public static final IFCRAILWAYPARTTYPEENUM TURNOUTTRACK = new IFCRAILWAYPARTTYPEENUM("TURNOUTTRACK");
    public static final IFCRAILWAYPARTTYPEENUM USERDEFINED = new IFCRAILWAYPARTTYPEENUM("USERDEFINED");
    public static final IFCRAILWAYPARTTYPEENUM NOTDEFINED = new IFCRAILWAYPARTTYPEENUM("NOTDEFINED");


    /**
     * Private, so these eleven constants are the only instances this class creates, and a railway
     * part can hold only one of them.
     */
    private IFCRAILWAYPARTTYPEENUM(String value) {
        super(value);
    }

}
