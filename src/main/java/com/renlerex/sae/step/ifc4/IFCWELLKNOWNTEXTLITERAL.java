/*
 * String-based literal; the String constructor forwards its input to STRING's constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCWELLKNOWNTEXTLITERAL extends STRING
{
    public IFCWELLKNOWNTEXTLITERAL()
    {
    }

    public IFCWELLKNOWNTEXTLITERAL(
                String input)
    {
        super(input);
    }
}
