/*
 * A real-valued section modulus measure that counts as a derived measure value; both constructors
 * hand the string or double straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCSECTIONMODULUSMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCSECTIONMODULUSMEASURE()
    {
    }

    public IFCSECTIONMODULUSMEASURE(String SAEP_value)
    {
        super(SAEP_value);
    }

    public IFCSECTIONMODULUSMEASURE(double SAEP_value)
    {
        super(SAEP_value);
    }
}
