/*
 * Typed real value: the String and double constructors delegate to REAL unchanged, and the class
 * implements IFCDERIVEDMEASUREVALUE to fit that slot.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCMAGNETICFLUXDENSITYMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{

    public IFCMAGNETICFLUXDENSITYMEASURE()
    {
    }

    public IFCMAGNETICFLUXDENSITYMEASURE( String value )
    {
        super( value );
    }

    public IFCMAGNETICFLUXDENSITYMEASURE( double value )
    {
        super( value );
    }
}
