package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for point lists, whose attribute list holds the dimension, the layer assignment and the
 * styled-by-item value, in that order.
 */
public class IFCCARTESIANPOINTLIST extends IFCGEOMETRICREPRESENTATIONITEM
{
    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getDim());
        attributes.add(this.getLayerAssignment());
        attributes.add(this.getStyledByItem());
        return attributes;
    }
    /**
     * Returns null here; neither the 2D nor the 3D subclass replaces it, so their attribute lists
     * start with null.
     */
    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
}
