/*
 * A real-valued heating value measure that counts as a derived measure value. Each constructor
 * passes its argument, or none, directly to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCHEATINGVALUEMEASURE
     extends REAL 
     implements IFCDERIVEDMEASUREVALUE
{
  
    public IFCHEATINGVALUEMEASURE()
    {
        super();
    }
  
    public IFCHEATINGVALUEMEASURE(String value)
    {
        super(value);
    }

    public IFCHEATINGVALUEMEASURE(double value)
    {
        super(value);
    }

}
