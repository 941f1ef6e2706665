/*
 * Defines the six B-spline curve form values as shared constants, each one built by handing its
 * own name string to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration Type IfcBSplineCurveForm.
 */
public class IFCBSPLINECURVEFORM extends ENUMERATION {

    /**
     * Each constant's string equals its field name, so the text kept by the base matches the
     * constant's name.
     */
    public static final IFCBSPLINECURVEFORM POLYLINE_FORM = new IFCBSPLINECURVEFORM("POLYLINE_FORM");
    public static final IFCBSPLINECURVEFORM CIRCULAR_ARC = new IFCBSPLINECURVEFORM("CIRCULAR_ARC");
    public static final IFCBSPLINECURVEFORM ELLIPTIC_ARC = new IFCBSPLINECURVEFORM("ELLIPTIC_ARC");
    public static final IFCBSPLINECURVEFORM PARABOLIC_ARC = new IFCBSPLINECURVEFORM("PARABOLIC_ARC");
    public static final IFCBSPLINECURVEFORM HYPERBOLIC_ARC = new IFCBSPLINECURVEFORM("HYPERBOLIC_ARC");
    public static final IFCBSPLINECURVEFORM UNSPECIFIED = new IFCBSPLINECURVEFORM("UNSPECIFIED");

    /**
     * Private, so code outside this class can only use the six constants above.
     */
    private IFCBSPLINECURVEFORM(String value)
    {
        super(value);
    }

}
