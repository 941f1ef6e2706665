/*
 * A REAL subtype for electric resistance, built empty, from a string or from a double, and usable
 * as an IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICRESISTANCEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICRESISTANCEMEASURE()
    {
        super();
    }

    public IFCELECTRICRESISTANCEMEASURE( final String val )
    {
        super( val );
    }

    public IFCELECTRICRESISTANCEMEASURE( final double val )
    {
        super( val );
    }
}
