/*
 * Text value type, built on STRING, accepted wherever IFCMEASUREVALUE or IFCSIZESELECT is
 * expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCDESCRIPTIVEMEASURE extends STRING implements IFCMEASUREVALUE, IFCSIZESELECT
{
    public IFCDESCRIPTIVEMEASURE()
    {
    }

    public IFCDESCRIPTIVEMEASURE(String arg)
    {
        super(arg);
    }
}
