/*
 * Typed real value: each constructor forwards its String or double to REAL, and the class is an
 * IFCMEASUREVALUE rather than a derived one.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLUMINOUSINTENSITYMEASURE
    extends REAL
    implements IFCMEASUREVALUE
{

    public IFCLUMINOUSINTENSITYMEASURE()
    {
    }

    public IFCLUMINOUSINTENSITYMEASURE( String value )
    {
        super( value );
    }

    public IFCLUMINOUSINTENSITYMEASURE( double value )
    {
        super( value );
    }
}
