/*
 * Defines the fixed set of sensor-type values for an IFC4 model as shared constants of one class.
 * Each constant is built once, when the class is initialized, by passing its own name to the
 * ENUMERATION superclass. The private constructor keeps the set closed, so other code obtains
 * values only by referring to these fields. Two references to the same entry therefore point at
 * the same object.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * IFC4 class ENUM:IFCSENSORTYPEENUM.
 * Warning! Instances of this class represent only the enumeration elements that exists in the standard.
 * For enumerations with built-in extensibility, a separate check should be used to see if 
 * the instance is one of the enumeration elements that are defined in the schema for this IFC version,
 * or if it is a custom value that has not been defined in the schema.
 */
public class IFCSENSORTYPEENUM extends ENUMERATION
{   

    /**
     * Every entry follows one pattern: a public static final field whose string argument spells
     * exactly the field name, for example CO2SENSOR is built from "CO2SENSOR". A new entry should
     * keep that match so that the name handed to the superclass agrees with the name code refers
     * to.
     */
    public static final IFCSENSORTYPEENUM CO2SENSOR =
        new IFCSENSORTYPEENUM( "CO2SENSOR" );
    public static final IFCSENSORTYPEENUM CONDUCTANCESENSOR =
        new IFCSENSORTYPEENUM( "CONDUCTANCESENSOR" );
    public static final IFCSENSORTYPEENUM CONTACTSENSOR =
        new IFCSENSORTYPEENUM( "CONTACTSENSOR" );
    public static final IFCSENSORTYPEENUM COSENSOR =
        new IFCSENSORTYPEENUM( "COSENSOR" );
    public static final IFCSENSORTYPEENUM EARTHQUAKESENSOR =
        new IFCSENSORTYPEENUM( "EARTHQUAKESENSOR" );
    public static final IFCSENSORTYPEENUM FIRESENSOR =
        new IFCSENSORTYPEENUM( "FIRESENSOR" );
    public static final IFCSENSORTYPEENUM FLOWSENSOR =
        new IFCSENSORTYPEENUM( "FLOWSENSOR" );
    public static final IFCSENSORTYPEENUM FOREIGNOBJECTDETECTIONSENSOR =
        new IFCSENSORTYPEENUM( "FOREIGNOBJECTDETECTIONSENSOR" );
    public static final IFCSENSORTYPEENUM FROSTSENSOR =
        new IFCSENSORTYPEENUM( "FROSTSENSOR" );
    public static final IFCSENSORTYPEENUM GASSENSOR =
        new IFCSENSORTYPEENUM( "GASSENSOR" );
    public static final IFCSENSORTYPEENUM HEATSENSOR =
        new IFCSENSORTYPEENUM( "HEATSENSOR" );
    public static final IFCSENSORTYPEENUM HUMIDITYSENSOR =
        new IFCSENSORTYPEENUM( "HUMIDITYSENSOR" );
    public static final IFCSENSORTYPEENUM IDENTIFIERSENSOR =
        new IFCSENSORTYPEENUM( "IDENTIFIERSENSOR" );
    public static final IFCSENSORTYPEENUM IONCONCENTRATIONSENSOR =
        new IFCSENSORTYPEENUM( "IONCONCENTRATIONSENSOR" );
    public static final IFCSENSORTYPEENUM LEVELSENSOR =
        new IFCSENSORTYPEENUM( "LEVELSENSOR" );
    public static final IFCSENSORTYPEENUM LIGHTSENSOR =
        new IFCSENSORTYPEENUM( "LIGHTSENSOR" );
    public static final IFCSENSORTYPEENUM MOISTURESENSOR =
        new IFCSENSORTYPEENUM( "MOISTURESENSOR" );
    public static final IFCSENSORTYPEENUM MOVEMENTSENSOR =
        new IFCSENSORTYPEENUM( "MOVEMENTSENSOR" );
    public static final IFCSENSORTYPEENUM OBSTACLESENSOR =
        new IFCSENSORTYPEENUM( "OBSTACLESENSOR" );
    public static final IFCSENSORTYPEENUM PHSENSOR =
        new IFCSENSORTYPEENUM( "PHSENSOR" );
    public static final IFCSENSORTYPEENUM PRESSURESENSOR =
        new IFCSENSORTYPEENUM( "PRESSURESENSOR" );
    public static final IFCSENSORTYPEENUM RADIATIONSENSOR =
        new IFCSENSORTYPEENUM( "RADIATIONSENSOR" );
    public static final IFCSENSORTYPEENUM RADIOACTIVITYSENSOR =
        new IFCSENSORTYPEENUM( "RADIOACTIVITYSENSOR" );
    public static final IFCSENSORTYPEENUM RAINSENSOR =
        new IFCSENSORTYPEENUM( "RAINSENSOR" );
    public static final IFCSENSORTYPEENUM SMOKESENSOR =
        new IFCSENSORTYPEENUM( "SMOKESENSOR" );
    public static final IFCSENSORTYPEENUM SNOWDEPTHSENSOR =
        new IFCSENSORTYPEENUM( "SNOWDEPTHSENSOR" );
    public static final IFCSENSORTYPEENUM SOUNDSENSOR =
        new IFCSENSORTYPEENUM( "SOUNDSENSOR" );
    public static final IFCSENSORTYPEENUM TEMPERATURESENSOR =
        new IFCSENSORTYPEENUM( "TEMPERATURESENSOR" );
    public static final IFCSENSORTYPEENUM TRAINSENSOR =
        new IFCSENSORTYPEENUM( "TRAINSENSOR" );
    public static final IFCSENSORTYPEENUM TURNOUTCLOSURESENSOR =
        new IFCSENSORTYPEENUM( "TURNOUTCLOSURESENSOR" );
    public static final IFCSENSORTYPEENUM WHEELSENSOR =
        new IFCSENSORTYPEENUM( "WHEELSENSOR" );
    public static final IFCSENSORTYPEENUM WINDSENSOR =
        new IFCSENSORTYPEENUM( "WINDSENSOR" );
    /**
     * USERDEFINED and NOTDEFINED are ordinary entries here, built the same way as the sensor kinds
     * above, and this class gives them no special handling.
     */
    public static final IFCSENSORTYPEENUM USERDEFINED =
        new IFCSENSORTYPEENUM( "USERDEFINED" );
    public static final IFCSENSORTYPEENUM NOTDEFINED =
        new IFCSENSORTYPEENUM( "NOTDEFINED" );

    /**
     * Private, so only the initializers of this class can call it, which limits the instances to
     * the 34 constants declared above.
     */
    private IFCSENSORTYPEENUM( String arg )
    {
        // Passes the name through unchanged; this class adds no fields of its own, so each entry's
        // state is whatever ENUMERATION keeps from this string.
        super( arg );
    }
}
