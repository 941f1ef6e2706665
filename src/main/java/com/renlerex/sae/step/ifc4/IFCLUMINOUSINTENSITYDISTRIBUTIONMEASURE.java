/*
 * Typed real value: the String and double constructors hand their argument unchanged to REAL, and
 * the class is usable anywhere an IFCDERIVEDMEASUREVALUE is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{

    public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE()
    {
    }

    public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE( String value )
    {
        super( value );
    }

    public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE( double value )
    {
        super( value );
    }
}
