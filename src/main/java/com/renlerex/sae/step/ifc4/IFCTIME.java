/*
 * Wraps a text value as a simple value, built empty or from a string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCTIME extends STRING implements IFCSIMPLEVALUE {

    public IFCTIME()
    {
        super();
    }

    public IFCTIME(String value)
    {
        super(value);
    }
}
