/*
 * Plain numeric measure usable as an IFCMEASUREVALUE; each constructor forwards its argument, if
 * any, unchanged to NUMBER.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.NUMBER;

public class IFCNUMERICMEASURE
    extends NUMBER
    implements IFCMEASUREVALUE
{

    public IFCNUMERICMEASURE()
    {
        super();
    }

    public IFCNUMERICMEASURE(String s)
    {
        super(s);
    }

    public IFCNUMERICMEASURE(double d)
    {
        super(d);
    }

}
