/*
 * Typed measure value that wraps a real number; it can be built empty, from text, or from a
 * double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSECTIONMODULUSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
    public IFCSECTIONMODULUSMEASURE() {
    }
    
    public IFCSECTIONMODULUSMEASURE(final String s) {
        super(s);
    }
    
    public IFCSECTIONMODULUSMEASURE(final double n) {
        super(n);
    }
}
