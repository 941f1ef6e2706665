package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 *The molecular mass of a substance, more exactly its molecular weight, is a physical property directly related to the
 *structure of the atoms elements contained in that substance.
 */
public class IFCMOLECULARWEIGHTMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCMOLECULARWEIGHTMEASURE()
    {
    }

    /**
     * The text and double constructors differ only in the form handed to REAL. No unit or range is
     * applied here.
     */
    public IFCMOLECULARWEIGHTMEASURE(String value)
    {
        super(value);
    }

    public IFCMOLECULARWEIGHTMEASURE(double value)
    {
        super(value);
    }

}
