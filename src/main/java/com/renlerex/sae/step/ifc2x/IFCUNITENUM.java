/*
 * Defines the closed set of unit-type values as public constants of an ENUMERATION subclass, each
 * built from a string identical to its constant name. Because the constructor is private, these
 * thirty constants are the only instances code outside the class can obtain, so callers choose a
 * value by referring to a constant rather than creating one.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * An enumeration of the predefined unit types.
 *
 */
public class IFCUNITENUM extends ENUMERATION {

    /**
     * The string handed to each constructor is the value stored by ENUMERATION; it matches the
     * field name letter for letter, so keep the two in step when adding a constant.
     */
    public static final IFCUNITENUM ABSORBEDDOSEUNIT = new IFCUNITENUM("ABSORBEDDOSEUNIT");
    public static final IFCUNITENUM AMOUNTOFSUBSTANCEUNIT = new IFCUNITENUM("AMOUNTOFSUBSTANCEUNIT");
    public static final IFCUNITENUM AREAUNIT = new IFCUNITENUM("AREAUNIT");
    public static final IFCUNITENUM DOSEEQUIVALENTUNIT = new IFCUNITENUM("DOSEEQUIVALENTUNIT");
    public static final IFCUNITENUM ELECTRICCAPACITANCEUNIT = new IFCUNITENUM("ELECTRICCAPACITANCEUNIT");
    public static final IFCUNITENUM ELECTRICCHARGEUNIT = new IFCUNITENUM("ELECTRICCHARGEUNIT");
    public static final IFCUNITENUM ELECTRICCONDUCTANCEUNIT = new IFCUNITENUM("ELECTRICCONDUCTANCEUNIT");
    public static final IFCUNITENUM ELECTRICCURRENTUNIT = new IFCUNITENUM("ELECTRICCURRENTUNIT");
    public static final IFCUNITENUM ELECTRICRESISTANCEUNIT = new IFCUNITENUM("ELECTRICRESISTANCEUNIT");
    public static final IFCUNITENUM ELECTRICVOLTAGEUNIT = new IFCUNITENUM("ELECTRICVOLTAGEUNIT");
    public static final IFCUNITENUM ENERGYUNIT = new IFCUNITENUM("ENERGYUNIT");
    public static final IFCUNITENUM FORCEUNIT = new IFCUNITENUM("FORCEUNIT");
    public static final IFCUNITENUM FREQUENCYUNIT = new IFCUNITENUM("FREQUENCYUNIT");
    public static final IFCUNITENUM ILLUMINANCEUNIT = new IFCUNITENUM("ILLUMINANCEUNIT");
    public static final IFCUNITENUM INDUCTANCEUNIT = new IFCUNITENUM("INDUCTANCEUNIT");
    public static final IFCUNITENUM LENGTHUNIT = new IFCUNITENUM("LENGTHUNIT");
    public static final IFCUNITENUM LUMINOUSFLUXUNIT = new IFCUNITENUM("LUMINOUSFLUXUNIT");
    public static final IFCUNITENUM LUMINOUSINTENSITYUNIT = new IFCUNITENUM("LUMINOUSINTENSITYUNIT");
    public static final IFCUNITENUM MAGNETICFLUXDENSITYUNIT = new IFCUNITENUM("MAGNETICFLUXDENSITYUNIT");
    public static final IFCUNITENUM MAGNETICFLUXUNIT = new IFCUNITENUM("MAGNETICFLUXUNIT");
    public static final IFCUNITENUM MASSUNIT = new IFCUNITENUM("MASSUNIT");
    public static final IFCUNITENUM PLANEANGLEUNIT = new IFCUNITENUM("PLANEANGLEUNIT");
    public static final IFCUNITENUM POWERUNIT = new IFCUNITENUM("POWERUNIT");
    public static final IFCUNITENUM PRESSUREUNIT = new IFCUNITENUM("PRESSUREUNIT");
    public static final IFCUNITENUM RADIOACTIVITYUNIT = new IFCUNITENUM("RADIOACTIVITYUNIT");
    public static final IFCUNITENUM SOLIDANGLEUNIT = new IFCUNITENUM("SOLIDANGLEUNIT");
    /**
     * Split over two lines only for length; it follows the same pattern as the other constants.
     */
    public static final IFCUNITENUM THERMODYNAMICTEMPERATUREUNIT =
            new IFCUNITENUM("THERMODYNAMICTEMPERATUREUNIT");
    public static final IFCUNITENUM TIMEUNIT = new IFCUNITENUM("TIMEUNIT");
    public static final IFCUNITENUM VOLUMEUNIT = new IFCUNITENUM("VOLUMEUNIT");
    /**
     * USERDEFINED comes last and, unlike the other constants, names no physical quantity.
     */
    public static final IFCUNITENUM USERDEFINED = new IFCUNITENUM("USERDEFINED");

    /**
     * Private so that no new values can be created outside this class; the argument is passed
     * straight to ENUMERATION.
     */
    private IFCUNITENUM(String aValue) {
        super(aValue);
    }
}
