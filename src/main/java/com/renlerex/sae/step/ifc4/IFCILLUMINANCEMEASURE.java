/*
 * A real-valued illuminance measure typed as a derived measure value. Its constructors pass an
 * empty, text or double value to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCILLUMINANCEMEASURE
     extends REAL 
     implements IFCDERIVEDMEASUREVALUE
{
  
    public IFCILLUMINANCEMEASURE()
    {
        super();
    }
  
    public IFCILLUMINANCEMEASURE(String value)
    {
        super(value);
    }

    public IFCILLUMINANCEMEASURE(double value)
    {
        super(value);
    }

}
