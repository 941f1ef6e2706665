/*
 * A string-backed identifier that can be used wherever a simple value is expected. Both
 * constructors pass through to STRING.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCIDENTIFIER
     extends STRING 
     implements IFCSIMPLEVALUE
{
  
    public IFCIDENTIFIER()
    {
        super();
    }
  
    public IFCIDENTIFIER(String value)
    {
        super(value);
    }

}
