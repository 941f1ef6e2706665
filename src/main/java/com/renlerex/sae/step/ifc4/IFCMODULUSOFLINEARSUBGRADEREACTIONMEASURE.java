package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 *The modulus of linear subgrade reaction describes the ratio of resulting pressure in the subgrade /subsoil to the reaction
 *of the subgrade caused by a deflection.
 */
public class IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE, IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT
{
    public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE()
    {
    }

    /**
     * Can also fill the translational subgrade reaction select. Both value constructors pass
     * straight to REAL.
     */
    public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE(String value)
    {
        super(value);
    }

    public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE(double value)
    {
        super(value);
    }

}
