/*
 * Reports the item's layer assignments and styled-by-item values, both inherited, as a two-entry
 * attribute list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//Supertype
public class IFCGEOMETRICREPRESENTATIONITEM extends IFCREPRESENTATIONITEM
{
    public IFCGEOMETRICREPRESENTATIONITEM()
    {

    }


    public List getAllAttributes()
    {
        List v = new ArrayList();
        v.add(getLayerAssignments());
        v.add(getStyledByItem());

        return v;
    }
}
