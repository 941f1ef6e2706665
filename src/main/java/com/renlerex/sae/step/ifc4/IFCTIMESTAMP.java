/*
 * Wraps an integer as a simple value, built empty or from its string form.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCTIMESTAMP extends INTEGER implements IFCSIMPLEVALUE {

    public IFCTIMESTAMP()
    {
        super();
    }

    public IFCTIMESTAMP(String value)
    {
        super(value);
    }
}
