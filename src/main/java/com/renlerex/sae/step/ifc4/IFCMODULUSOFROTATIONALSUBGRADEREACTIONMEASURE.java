package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 *The modulus of rotational subgrade reaction describes the ratio of resulting pressure in the subgrade /subsoil to the
 *reaction of the subgrade caused by a rotation.
 */
public class IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE, IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT
{
    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE()
    {
    }

    /**
     * Can also be used wherever the rotational subgrade reaction select is expected. Both value
     * constructors pass straight to REAL.
     */
    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE(String value)
    {
        super(value);
    }

    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE(double value)
    {
        super(value);
    }

}
