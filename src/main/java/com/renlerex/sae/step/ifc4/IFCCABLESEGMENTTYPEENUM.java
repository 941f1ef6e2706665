/*
 * Defines the fixed set of predefined kinds that a cable segment or cable segment type can carry.
 * There are twelve shared constants, and the private constructor keeps code outside the class from
 * creating others.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCABLESEGMENTTYPEENUM extends ENUMERATION
{
    /**
     * Private, so new kinds can only be added as further constants here; each constant's string
     * goes to the ENUMERATION superclass unchanged.
     */
    private IFCCABLESEGMENTTYPEENUM( String aValue )
    {
        super( aValue );
    }
    /**
     * Each constant is created once when the class initializes, so every field holding it refers
     * to the same instance.
     */
    public static final IFCCABLESEGMENTTYPEENUM BUSBARSEGMENT = new IFCCABLESEGMENTTYPEENUM( "BUSBARSEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM CABLESEGMENT = new IFCCABLESEGMENTTYPEENUM( "CABLESEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM CONDUCTORSEGMENT = new IFCCABLESEGMENTTYPEENUM( "CONDUCTORSEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM CONTACTWIRESEGMENT = new IFCCABLESEGMENTTYPEENUM( "CONTACTWIRESEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM CORESEGMENT = new IFCCABLESEGMENTTYPEENUM( "CORESEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM FIBERSEGMENT = new IFCCABLESEGMENTTYPEENUM( "FIBERSEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM FIBERTUBE = new IFCCABLESEGMENTTYPEENUM( "FIBERTUBE" );
    public static final IFCCABLESEGMENTTYPEENUM OPTICALCABLESEGMENT = new IFCCABLESEGMENTTYPEENUM( "OPTICALCABLESEGMENT" );
    public static final IFCCABLESEGMENTTYPEENUM STITCHWIRE = new IFCCABLESEGMENTTYPEENUM( "STITCHWIRE" );
    public static final IFCCABLESEGMENTTYPEENUM WIREPAIRSEGMENT = new IFCCABLESEGMENTTYPEENUM( "WIREPAIRSEGMENT" );
    /**
     * USERDEFINED and NOTDEFINED follow the ten specific kinds.
     */
    public static final IFCCABLESEGMENTTYPEENUM USERDEFINED = new IFCCABLESEGMENTTYPEENUM( "USERDEFINED" );
    public static final IFCCABLESEGMENTTYPEENUM NOTDEFINED = new IFCCABLESEGMENTTYPEENUM( "NOTDEFINED" );
}
