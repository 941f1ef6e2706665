/*
 * A REAL subtype for electric voltage, built empty, from a string or from a double, and usable as
 * an IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCELECTRICVOLTAGEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCELECTRICVOLTAGEMEASURE()
    {
        super();
    }

    public IFCELECTRICVOLTAGEMEASURE( final String val )
    {
        super( val );
    }

    public IFCELECTRICVOLTAGEMEASURE( final double val )
    {
        super( val );
    }
}
