/*
 * Wraps a string value so it can be passed wherever a measure value or a size selection is
 * accepted.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

@SuppressWarnings("all")
public class IFCDESCRIPTIVEMEASURE extends STRING implements IFCMEASUREVALUE, IFCSIZESELECT
{
    public IFCDESCRIPTIVEMEASURE()
    {
    }

    public IFCDESCRIPTIVEMEASURE(String value)
    {
        super(value);
    }
}
