/*
 * Defines a closed set of sixteen prefix constants, each passing its upper-case name string to the
 * ENUMERATION superclass. The private constructor keeps other classes from creating instances, so
 * the static fields are the only values this class makes. IFCSIUNIT keeps one of these as its
 * prefix.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
* Definition from IFC4 Specification:
* A prefix to the name of a fundamental or derived unit to form a decimal multiple or
* submultiple of the measure unit.
*/
public class IFCSIPREFIX extends ENUMERATION {

    /**
     * Constants are listed in alphabetical order of their names, not by the size of the multiple,
     * so declaration order says nothing about scale.
     */
    public static final IFCSIPREFIX ATTO = new IFCSIPREFIX("ATTO");
    public static final IFCSIPREFIX CENTI = new IFCSIPREFIX("CENTI" );
    public static final IFCSIPREFIX DECA = new IFCSIPREFIX("DECA" );
    public static final IFCSIPREFIX DECI = new IFCSIPREFIX("DECI" );
    public static final IFCSIPREFIX EXA = new IFCSIPREFIX("EXA" );
    public static final IFCSIPREFIX FEMTO = new IFCSIPREFIX("FEMTO" );
    public static final IFCSIPREFIX GIGA = new IFCSIPREFIX("GIGA" );
    public static final IFCSIPREFIX HECTO = new IFCSIPREFIX("HECTO" );
    public static final IFCSIPREFIX KILO = new IFCSIPREFIX("KILO" );
    public static final IFCSIPREFIX MEGA = new IFCSIPREFIX("MEGA" );
    public static final IFCSIPREFIX MICRO = new IFCSIPREFIX("MICRO" );
    public static final IFCSIPREFIX MILLI = new IFCSIPREFIX("MILLI" );
    public static final IFCSIPREFIX NANO = new IFCSIPREFIX("NANO" );
    public static final IFCSIPREFIX PETA = new IFCSIPREFIX("PETA" );
    public static final IFCSIPREFIX PICO = new IFCSIPREFIX("PICO" );
    public static final IFCSIPREFIX TERA = new IFCSIPREFIX("TERA" );

    /**
     * Each constant's string equals its field name, so a value's text matches the identifier used
     * in code.
     */
    private IFCSIPREFIX(String enumValue) {
        super(enumValue);
    }
}
