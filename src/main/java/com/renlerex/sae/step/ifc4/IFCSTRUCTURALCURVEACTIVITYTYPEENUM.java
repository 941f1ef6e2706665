/*
 * Defines the fixed set of curve activity type values as shared constants, each built by passing
 * its own name string to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Represents an IFC TYPE DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCURVEACTIVITYTYPEENUM extends ENUMERATION
{
    /**
     * Each constant's string is its own field name, which is the text the ENUMERATION base
     * receives.
     */
    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM CONST = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("CONST");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM DISCRETE = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("DISCRETE");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM EQUIDISTANT = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("EQUIDISTANT");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM LINEAR = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("LINEAR");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM PARABOLA = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("PARABOLA");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM POLYGONAL = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("POLYGONAL");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM SINUS = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("SINUS");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM USERDEFINED = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("USERDEFINED");

    public static final IFCSTRUCTURALCURVEACTIVITYTYPEENUM NOTDEFINED = new IFCSTRUCTURALCURVEACTIVITYTYPEENUM("NOTDEFINED");

    /**
     * Creates the enumerator with the given value.
     */
    private IFCSTRUCTURALCURVEACTIVITYTYPEENUM(String enumerator)
    {
        // The constructor is private, so code outside this class cannot make further values, and
        // each use of a constant such as LINEAR refers to the one object declared here.
        super(enumerator);
    }

}
