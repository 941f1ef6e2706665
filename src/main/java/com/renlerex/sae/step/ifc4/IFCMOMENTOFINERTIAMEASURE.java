/*
 * Types a real value as a moment of inertia; the string and double constructors pass straight to
 * REAL with no checks.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * A real value measuring a moment of inertia.
 */
public class IFCMOMENTOFINERTIAMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE
{
    public IFCMOMENTOFINERTIAMEASURE()
    {
    }

    public IFCMOMENTOFINERTIAMEASURE(String value)
    {
        super(value);
    }

    public IFCMOMENTOFINERTIAMEASURE(double value)
    {
        super(value);
    }

}
