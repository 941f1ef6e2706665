/*
 * Adds no attributes of its own; its attribute list holds only the inherited layer assignment and
 * styled-by-item links, in that order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTOPOLOGICALREPRESENTATIONITEM extends IFCREPRESENTATIONITEM
{
    public IFCTOPOLOGICALREPRESENTATIONITEM()
    {
        super();
    }

    public List getAllAttributes()
    {
        List val = new ArrayList();
        val.add(this.getLayerAssignment());
        val.add(this.getStyledByItem());
        return val;
    }
}
