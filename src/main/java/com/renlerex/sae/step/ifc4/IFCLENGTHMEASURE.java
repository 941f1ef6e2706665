/*
 * A real-valued length that also implements four select interfaces, so the same value can fill any
 * attribute typed by one of them. All three constructors simply forward to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCLENGTHMEASURE extends REAL
    implements IFCBENDINGPARAMETERSELECT, IFCCURVEMEASURESELECT, IFCMEASUREVALUE, IFCSIZESELECT
{

    public IFCLENGTHMEASURE()
    {
        super();
    }

    public IFCLENGTHMEASURE(String repr)
    {
        super(repr);
    }

    public IFCLENGTHMEASURE(double wrappedValue)
    {
        super(wrappedValue);
    }

}
