/*
 * Another stateless REAL subtype tagged as IFCDERIVEDMEASUREVALUE; its empty, String and double
 * constructors all delegate to REAL unchanged.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCSECTIONALAREAINTEGRALMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{

    /**
     * Constructors
     */
    public IFCSECTIONALAREAINTEGRALMEASURE()
    {
        super();
    }

    public IFCSECTIONALAREAINTEGRALMEASURE(String value )
    {
        super(value);
    }

    public IFCSECTIONALAREAINTEGRALMEASURE(double value )
    {
        super(value);
    }
}
