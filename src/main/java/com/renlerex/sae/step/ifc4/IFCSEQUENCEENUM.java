package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * IFC4 class ENUM:IFCSEQUENCEENUM.
 * Warning! Instances of this class represent only the enumeration elements that exists in the standard.
 * For enumerations with built-in extensibility, a separate check should be used to see if
 * the instance is one of the enumeration elements that are defined in the schema for this IFC version,
 * or if it is a custom value that has not been defined in the schema.
 */
public class IFCSEQUENCEENUM extends ENUMERATION
{
    /**
     * As in the other enumerations, each constant's string equals its field name, underscore
     * included.
     */
    public static final IFCSEQUENCEENUM FINISH_FINISH
        = new IFCSEQUENCEENUM( "FINISH_FINISH" );
    public static final IFCSEQUENCEENUM FINISH_START
        = new IFCSEQUENCEENUM( "FINISH_START" );
    public static final IFCSEQUENCEENUM START_FINISH
        = new IFCSEQUENCEENUM( "START_FINISH" );
    public static final IFCSEQUENCEENUM START_START
        = new IFCSEQUENCEENUM( "START_START" );
    public static final IFCSEQUENCEENUM USERDEFINED
        = new IFCSEQUENCEENUM( "USERDEFINED" );
    public static final IFCSEQUENCEENUM NOTDEFINED
        = new IFCSEQUENCEENUM( "NOTDEFINED" );

    /**
     * Private, so these six constants are the only instances available to other classes.
     */
    private IFCSEQUENCEENUM( String arg )
    {
        super( arg );
    }
}
