/*
 * Defines six fixed B-spline curve form constants, each built once with its own field name as its
 * string. The private constructor stops outside code from adding further forms. IFCBSPLINECURVE
 * stores one of these in its curveForm field.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBSPLINECURVEFORM
    extends ENUMERATION
{
    public static final IFCBSPLINECURVEFORM CIRCULAR_ARC
        = new IFCBSPLINECURVEFORM("CIRCULAR_ARC");
    public static final IFCBSPLINECURVEFORM ELLIPTIC_ARC
        = new IFCBSPLINECURVEFORM("ELLIPTIC_ARC");
    public static final IFCBSPLINECURVEFORM HYPERBOLIC_ARC
        = new IFCBSPLINECURVEFORM("HYPERBOLIC_ARC");
    public static final IFCBSPLINECURVEFORM PARABOLIC_ARC
        = new IFCBSPLINECURVEFORM("PARABOLIC_ARC");
    public static final IFCBSPLINECURVEFORM POLYLINE_FORM
        = new IFCBSPLINECURVEFORM("POLYLINE_FORM");
    public static final IFCBSPLINECURVEFORM UNSPECIFIED
        = new IFCBSPLINECURVEFORM("UNSPECIFIED");
       
    /**
     * Passes the name unchanged to ENUMERATION; POLYLINE_FORM, for example, carries
     * "POLYLINE_FORM".
     */
    private IFCBSPLINECURVEFORM(String val) {
        super(val);
    }
}
