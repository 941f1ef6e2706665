/*
 * Defines a closed set of thirty unit-name constants, each passing its upper-case name string to
 * the ENUMERATION superclass. The private constructor keeps other classes from creating instances,
 * so these thirty static fields are the only values the class produces. IFCSIUNIT stores one of
 * them, or null, as its name. Constants are declared in alphabetical order and carry no size or
 * conversion data, only the name text.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
* Definition from IFC4 Specification:
* Name of the metric standard based on the International System of units.
*/
public class IFCSIUNITNAME extends ENUMERATION {

    /**
     * Each string equals its field name exactly, and multi-word names use underscores, as in
     * CUBIC_METRE, SQUARE_METRE and DEGREE_CELSIUS. A value's text is therefore the identifier as
     * written here.
     */
    public static final IFCSIUNITNAME AMPERE = new IFCSIUNITNAME("AMPERE");
    public static final IFCSIUNITNAME BECQUEREL = new IFCSIUNITNAME("BECQUEREL" );
    public static final IFCSIUNITNAME CANDELA = new IFCSIUNITNAME("CANDELA" );
    public static final IFCSIUNITNAME COULOMB = new IFCSIUNITNAME("COULOMB" );
    public static final IFCSIUNITNAME CUBIC_METRE = new IFCSIUNITNAME("CUBIC_METRE" );
    public static final IFCSIUNITNAME DEGREE_CELSIUS = new IFCSIUNITNAME("DEGREE_CELSIUS" );
    public static final IFCSIUNITNAME FARAD = new IFCSIUNITNAME("FARAD" );
    public static final IFCSIUNITNAME GRAM = new IFCSIUNITNAME("GRAM" );
    public static final IFCSIUNITNAME GRAY = new IFCSIUNITNAME("GRAY" );
    public static final IFCSIUNITNAME HENRY = new IFCSIUNITNAME("HENRY" );
    public static final IFCSIUNITNAME HERTZ = new IFCSIUNITNAME("HERTZ" );
    public static final IFCSIUNITNAME JOULE = new IFCSIUNITNAME("JOULE" );
    public static final IFCSIUNITNAME KELVIN = new IFCSIUNITNAME("KELVIN" );
    public static final IFCSIUNITNAME LUMEN = new IFCSIUNITNAME("LUMEN" );
    public static final IFCSIUNITNAME LUX = new IFCSIUNITNAME("LUX" );
    public static final IFCSIUNITNAME METRE = new IFCSIUNITNAME("METRE" );
    public static final IFCSIUNITNAME MOLE = new IFCSIUNITNAME("MOLE" );
    public static final IFCSIUNITNAME NEWTON = new IFCSIUNITNAME("NEWTON" );
    public static final IFCSIUNITNAME OHM = new IFCSIUNITNAME("OHM" );
    public static final IFCSIUNITNAME PASCAL = new IFCSIUNITNAME("PASCAL" );
    public static final IFCSIUNITNAME RADIAN = new IFCSIUNITNAME("RADIAN" );
    public static final IFCSIUNITNAME SECOND = new IFCSIUNITNAME("SECOND" );
    public static final IFCSIUNITNAME SIEMENS = new IFCSIUNITNAME("SIEMENS" );
    public static final IFCSIUNITNAME SIEVERT = new IFCSIUNITNAME("SIEVERT" );
    public static final IFCSIUNITNAME SQUARE_METRE = new IFCSIUNITNAME("SQUARE_METRE" );
    public static final IFCSIUNITNAME STERADIAN = new IFCSIUNITNAME("STERADIAN" );
    public static final IFCSIUNITNAME TESLA = new IFCSIUNITNAME("TESLA" );
    public static final IFCSIUNITNAME VOLT = new IFCSIUNITNAME("VOLT" );
    public static final IFCSIUNITNAME WATT = new IFCSIUNITNAME("WATT" );
    public static final IFCSIUNITNAME WEBER = new IFCSIUNITNAME("WEBER" );

    /**
     * Private, so only the static initialisers above call it; each passes its string unchanged to
     * ENUMERATION, which holds the value.
     */
    private IFCSIUNITNAME(String enumValue) {
        super(enumValue);
    }

}
