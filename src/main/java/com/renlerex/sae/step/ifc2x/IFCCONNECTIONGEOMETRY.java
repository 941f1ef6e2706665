/*
 * Adds nothing to SuperRoot; it is the base class that IFCCONNECTIONCURVEGEOMETRY extends.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

public class IFCCONNECTIONGEOMETRY extends SuperRoot
{
    public IFCCONNECTIONGEOMETRY()
    {
    }
}
