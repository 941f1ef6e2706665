/*
 * Defines the fixed set of predefined-type values for track element types as ten shared constants.
 * Each constant is built by passing its own name to ENUMERATION. The private constructor keeps
 * other code from making further instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  TYPE IfcTrackElementTypeEnum = ENUMERATION OF
 *    (BLOCKINGDEVICE
 *    ,DERAILER
 *    ,FROG
 *    ,HALF_SET_OF_BLADES
 *    ,SLEEPER
 *    ,SPEEDREGULATOR
 *    ,TRACKENDOFALIGNMENT
 *    ,VEHICLESTOP
 *    ,USERDEFINED
 *    ,NOTDEFINED);
 *  END_TYPE;
 *  </pre>
 */
public class IFCTRACKELEMENTTYPEENUM extends ENUMERATION {
    
    /**
     * The text passed in matches the constant's field name exactly; for example, FROG carries
     * "FROG". A new value needs the two kept identical in the same way.
     */
    public static final IFCTRACKELEMENTTYPEENUM BLOCKINGDEVICE = new IFCTRACKELEMENTTYPEENUM("BLOCKINGDEVICE");
    public static final IFCTRACKELEMENTTYPEENUM DERAILER = new IFCTRACKELEMENTTYPEENUM("DERAILER");
    public static final IFCTRACKELEMENTTYPEENUM FROG = new IFCTRACKELEMENTTYPEENUM("FROG");
    public static final IFCTRACKELEMENTTYPEENUM HALF_SET_OF_BLADES = new IFCTRACKELEMENTTYPEENUM("HALF_SET_OF_BLADES");
    public static final IFCTRACKELEMENTTYPEENUM SLEEPER = new IFCTRACKELEMENTTYPEENUM("SLEEPER");
    public static final IFCTRACKELEMENTTYPEENUM SPEEDREGULATOR = new IFCTRACKELEMENTTYPEENUM("SPEEDREGULATOR");
    public static final IFCTRACKELEMENTTYPEENUM TRACKENDOFALIGNMENT = new IFCTRACKELEMENTTYPEENUM("TRACKENDOFALIGNMENT");
    public static final IFCTRACKELEMENTTYPEENUM VEHICLESTOP = new IFCTRACKELEMENTTYPEENUM("VEHICLESTOP");
    public static final IFCTRACKELEMENTTYPEENUM USERDEFINED = new IFCTRACKELEMENTTYPEENUM("USERDEFINED");
    public static final IFCTRACKELEMENTTYPEENUM NOTDEFINED = new IFCTRACKELEMENTTYPEENUM("NOTDEFINED");

    /**
     * Creates a new IFCTRACKELEMENTTYPEENUM object.
     *
     * @param s attribute s
     */
    private IFCTRACKELEMENTTYPEENUM(String s) {
        // Private so that only the constants above exist; ENUMERATION receives the name text.
        super(s);
    }
}
