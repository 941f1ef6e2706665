/*
 * Integer-valued attribute type, built either empty or from a string passed unchanged to INTEGER.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCCARDINALPOINTREFERENCE extends INTEGER
{
    public IFCCARDINALPOINTREFERENCE()
    {
    }
    public IFCCARDINALPOINTREFERENCE( String aValue )
    {
        super( aValue );
    }
}
