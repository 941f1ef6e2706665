/*
 * Wraps a string usable as a metric value or simple value, forwarding both constructor forms to
 * STRING.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.Vector;

public class IFCTEXT extends com.renlerex.ifc.ifc.STRING implements IFCMETRICVALUESELECT, IFCSIMPLEVALUE
{
    public IFCTEXT()
    {
    }

    public IFCTEXT(String _value)
    {
        super(_value);
    }

    public IFCTEXT(String _value, Vector objects)
    {
        super(_value, objects);
    }
}
