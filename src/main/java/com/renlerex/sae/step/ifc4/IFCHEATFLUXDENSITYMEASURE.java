/*
 * A real-valued heat flux density measure that can be used wherever a derived measure value is
 * expected. Its three constructors pass an empty value, a text value or a double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCHEATFLUXDENSITYMEASURE
     extends REAL 
     implements IFCDERIVEDMEASUREVALUE
{
  
    public IFCHEATFLUXDENSITYMEASURE()
    {
        super();
    }
  
    public IFCHEATFLUXDENSITYMEASURE(String value)
    {
        super(value);
    }

    public IFCHEATFLUXDENSITYMEASURE(double value)
    {
        super(value);
    }

}
