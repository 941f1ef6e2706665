/*
 * Holds a string typed as a simple value. IFCTEXTFONTNAME_VECTOR invokes its (String, Vector)
 * constructor reflectively.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.Vector;

public class IFCTEXTFONTNAME extends com.renlerex.ifc.ifc.STRING implements IFCSIMPLEVALUE
{
    public IFCTEXTFONTNAME()
    {
    }

    public IFCTEXTFONTNAME(String _value)
    {
        super(_value);
    }

    public IFCTEXTFONTNAME(String _value, Vector objects)
    {
        super(_value, objects);
    }
}
