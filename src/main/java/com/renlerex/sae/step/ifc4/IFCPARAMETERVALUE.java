/*
 * Wraps a real number, built from a string or a double through the imported REAL base, so it can
 * serve as a curve measure, a measure value or a trimming select.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCPARAMETERVALUE extends REAL implements IFCCURVEMEASURESELECT, 
    IFCMEASUREVALUE, 
    IFCTRIMMINGSELECT 
{
    public IFCPARAMETERVALUE()
    {
    }

    public IFCPARAMETERVALUE(String value)
    {
        super(value);
    }

    public IFCPARAMETERVALUE(double value)
    {
        super(value);
    }
}
