package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Closed set of six energy-sequence constants.
 */
public class IFCENERGYSEQUENCEENUM extends ENUMERATION
{
    /** Enumeration constant for "primary". */
    public final static IFCENERGYSEQUENCEENUM PRIMARY = new IFCENERGYSEQUENCEENUM( "PRIMARY" );
    /** Enumeration constant for "secondary". */
    public final static IFCENERGYSEQUENCEENUM SECONDARY = new IFCENERGYSEQUENCEENUM( "SECONDARY" );
    /** Enumeration constant for "tertiary". */
    public final static IFCENERGYSEQUENCEENUM TERTIARY = new IFCENERGYSEQUENCEENUM( "TERTIARY" );
    /** Enumeration constant for "auxiliary". */
    public final static IFCENERGYSEQUENCEENUM AUXILIARY = new IFCENERGYSEQUENCEENUM( "AUXILIARY" );
    /** Enumeration constant for "userdefined". */
    public final static IFCENERGYSEQUENCEENUM USERDEFINED = new IFCENERGYSEQUENCEENUM( "USERDEFINED" );
    /** Enumeration constant for "notdefined". */
    public final static IFCENERGYSEQUENCEENUM NOTDEFINED = new IFCENERGYSEQUENCEENUM( "NOTDEFINED" );

    /**
     * This constructor is private, so the constants above are the only instances it creates; each
     * passes its own upper-case name.
     */
    private IFCENERGYSEQUENCEENUM( String enumerationvalue )
    {
        super( enumerationvalue );
    }
}
