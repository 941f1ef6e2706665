/*
 * Types a string value as a simple value, passing construction through to STRING.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCURIREFERENCE extends STRING implements IFCSIMPLEVALUE
{
    public IFCURIREFERENCE()
    {
    }

    public IFCURIREFERENCE(String value)
    {
        super(value);
    }
}
