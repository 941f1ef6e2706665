package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  TYPE IfcTransitionCode = ENUMERATION OF
 *    (CONTINUOUS
 *    ,CONTSAMEGRADIENT
 *    ,CONTSAMEGRADIENTSAMECURVATURE
 *    ,DISCONTINUOUS);
 *  END_TYPE;
 *  </pre>
 */
public class IFCTRANSITIONCODE extends ENUMERATION {
    
    /**
     * Each constant passes its own field name to ENUMERATION. Because the constructor is private,
     * these four are the only instances.
     */
    public static final IFCTRANSITIONCODE CONTINUOUS = new IFCTRANSITIONCODE("CONTINUOUS");
    public static final IFCTRANSITIONCODE CONTSAMEGRADIENT = new IFCTRANSITIONCODE("CONTSAMEGRADIENT");
    public static final IFCTRANSITIONCODE CONTSAMEGRADIENTSAMECURVATURE = new IFCTRANSITIONCODE("CONTSAMEGRADIENTSAMECURVATURE");
    public static final IFCTRANSITIONCODE DISCONTINUOUS = new IFCTRANSITIONCODE("DISCONTINUOUS");

    /**
     * Creates a new IFCTRANSITIONCODE object.
     *
     * @param s attribute s
     */
    private IFCTRANSITIONCODE(String s) {
        super(s);
    }
}
