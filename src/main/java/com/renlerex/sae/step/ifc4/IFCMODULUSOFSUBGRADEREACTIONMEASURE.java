package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 *The modulus of subgrade reaction describes the ratio of resulting pressure in the subgrade /subsoil to the reaction of the
 *subgrade caused by a deflection.
 */
public class IFCMODULUSOFSUBGRADEREACTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE, IFCMODULUSOFSUBGRADEREACTIONSELECT
{
    public IFCMODULUSOFSUBGRADEREACTIONMEASURE()
    {
    }

    /**
     * Can also be used wherever the subgrade reaction select is expected. Both value constructors
     * pass straight to REAL.
     */
    public IFCMODULUSOFSUBGRADEREACTIONMEASURE(String value)
    {
        super(value);
    }

    public IFCMODULUSOFSUBGRADEREACTIONMEASURE(double value)
    {
        super(value);
    }

}
