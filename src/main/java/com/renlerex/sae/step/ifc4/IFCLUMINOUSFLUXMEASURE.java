/*
 * Typed real value: each constructor passes its String or double straight to REAL, and the class
 * counts as an IFCDERIVEDMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLUMINOUSFLUXMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{

    public IFCLUMINOUSFLUXMEASURE()
    {
    }

    public IFCLUMINOUSFLUXMEASURE( String value )
    {
        super( value );
    }

    public IFCLUMINOUSFLUXMEASURE( double value )
    {
        super( value );
    }
}
