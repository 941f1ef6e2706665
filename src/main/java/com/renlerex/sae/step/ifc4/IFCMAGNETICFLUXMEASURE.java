/*
 * Typed real value: each constructor passes its String or double on to REAL, and the class is an
 * IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCMAGNETICFLUXMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{

    public IFCMAGNETICFLUXMEASURE()
    {
    }

    public IFCMAGNETICFLUXMEASURE( String value )
    {
        super( value );
    }

    public IFCMAGNETICFLUXMEASURE( double value )
    {
        super( value );
    }
}
