/*
 * Wraps a real number as a modulus of elasticity; all three constructors only delegate to REAL, so
 * parsing and storage happen there.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * A real value measuring a modulus of elasticity.
 */
public class IFCMODULUSOFELASTICITYMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCMODULUSOFELASTICITYMEASURE()
    {
    }

    public IFCMODULUSOFELASTICITYMEASURE(String value)
    {
        super(value);
    }

    public IFCMODULUSOFELASTICITYMEASURE(double value)
    {
        super(value);
    }

}
