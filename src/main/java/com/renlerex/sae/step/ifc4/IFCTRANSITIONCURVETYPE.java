package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  TYPE IfcTransitionCurveType = ENUMERATION OF
 *    (BIQUADRATICPARABOLA
 *    ,BLOSSCURVE
 *    ,CLOTHOIDCURVE
 *    ,COSINECURVE
 *    ,CUBICPARABOLA
 *    ,SINECURVE);
 *  END_TYPE;
 *  </pre>
 */
public class IFCTRANSITIONCURVETYPE extends ENUMERATION {
    
    /**
     * Each constant passes its own field name to ENUMERATION. Because the constructor is private,
     * these six are the only instances.
     */
    public static final IFCTRANSITIONCURVETYPE BIQUADRATICPARABOLA = new IFCTRANSITIONCURVETYPE("BIQUADRATICPARABOLA");
    public static final IFCTRANSITIONCURVETYPE BLOSSCURVE = new IFCTRANSITIONCURVETYPE("BLOSSCURVE");
    public static final IFCTRANSITIONCURVETYPE CLOTHOIDCURVE = new IFCTRANSITIONCURVETYPE("CLOTHOIDCURVE");
    public static final IFCTRANSITIONCURVETYPE COSINECURVE = new IFCTRANSITIONCURVETYPE("COSINECURVE");
    public static final IFCTRANSITIONCURVETYPE CUBICPARABOLA = new IFCTRANSITIONCURVETYPE("CUBICPARABOLA");
    public static final IFCTRANSITIONCURVETYPE SINECURVE = new IFCTRANSITIONCURVETYPE("SINECURVE");

    /**
     * Creates a new IFCTRANSITIONCURVETYPE object.
     *
     * @param s attribute s
     */
    private IFCTRANSITIONCURVETYPE(String s) {
        super(s);
    }
}
