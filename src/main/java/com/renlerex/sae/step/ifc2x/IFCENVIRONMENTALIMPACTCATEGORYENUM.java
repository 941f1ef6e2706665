package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Closed set of eight impact categories; USERDEFINED and NOTDEFINED are ordinary constants
 * alongside the six fixed ones.
 */
public class IFCENVIRONMENTALIMPACTCATEGORYENUM extends ENUMERATION
{
    /** Enumeration constant for "combinedvalue". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM COMBINEDVALUE = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "COMBINEDVALUE" );
    /** Enumeration constant for "disposal". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM DISPOSAL = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "DISPOSAL" );
    /** Enumeration constant for "extraction". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM EXTRACTION = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "EXTRACTION" );
    /** Enumeration constant for "installation". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM INSTALLATION = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "INSTALLATION" );
    /** Enumeration constant for "manufacture". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM MANUFACTURE = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "MANUFACTURE" );
    /** Enumeration constant for "transportation". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM TRANSPORTATION = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "TRANSPORTATION" );
    /** Enumeration constant for "userdefined". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM USERDEFINED = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "USERDEFINED" );
    /** Enumeration constant for "notdefined". */
    public final static IFCENVIRONMENTALIMPACTCATEGORYENUM NOTDEFINED = new IFCENVIRONMENTALIMPACTCATEGORYENUM( "NOTDEFINED" );

    /**
     * This constructor is private, so only the eight constants above are created through it; each
     * passes its own upper-case name.
     */
    private IFCENVIRONMENTALIMPACTCATEGORYENUM( String enumerationvalue )
    {
        super( enumerationvalue );
    }
}
