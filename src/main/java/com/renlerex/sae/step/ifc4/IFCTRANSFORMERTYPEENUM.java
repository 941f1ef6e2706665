package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  TYPE IfcTransformerTypeEnum = ENUMERATION OF
 *    (CHOPPER
 *    ,COMBINED
 *    ,CURRENT
 *    ,FREQUENCY
 *    ,INVERTER
 *    ,RECTIFIER
 *    ,VOLTAGE
 *    ,USERDEFINED
 *    ,NOTDEFINED);
 *  END_TYPE;
 *  </pre>
 */
public class IFCTRANSFORMERTYPEENUM extends ENUMERATION {
    
    /**
     * Each constant passes its own field name to ENUMERATION. Because the constructor is private,
     * these nine are the only instances.
     */
    public static final IFCTRANSFORMERTYPEENUM CHOPPER = new IFCTRANSFORMERTYPEENUM("CHOPPER");
    public static final IFCTRANSFORMERTYPEENUM COMBINED = new IFCTRANSFORMERTYPEENUM("COMBINED");
    public static final IFCTRANSFORMERTYPEENUM CURRENT = new IFCTRANSFORMERTYPEENUM("CURRENT");
    public static final IFCTRANSFORMERTYPEENUM FREQUENCY = new IFCTRANSFORMERTYPEENUM("FREQUENCY");
    public static final IFCTRANSFORMERTYPEENUM INVERTER = new IFCTRANSFORMERTYPEENUM("INVERTER");
    public static final IFCTRANSFORMERTYPEENUM RECTIFIER = new IFCTRANSFORMERTYPEENUM("RECTIFIER");
    public static final IFCTRANSFORMERTYPEENUM VOLTAGE = new IFCTRANSFORMERTYPEENUM("VOLTAGE");
    public static final IFCTRANSFORMERTYPEENUM USERDEFINED = new IFCTRANSFORMERTYPEENUM("USERDEFINED");
    public static final IFCTRANSFORMERTYPEENUM NOTDEFINED = new IFCTRANSFORMERTYPEENUM("NOTDEFINED");

    /**
     * Creates a new IFCTRANSFORMERTYPEENUM object.
     *
     * @param s attribute s
     */
    private IFCTRANSFORMERTYPEENUM(String s) {
        super(s);
    }
}
