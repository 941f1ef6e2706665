/*
 * Describes a toroidal surface by a 3D placement and two positive length radii. It is loaded from
 * a three-element list and reported as a six-element list that adds the dimension before the
 * values and the style links after them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTOROIDALSURFACE extends IFCELEMENTARYSURFACE
{
    protected IFCPOSITIVELENGTHMEASURE majorRadius;
    protected IFCPOSITIVELENGTHMEASURE minorRadius;

    public IFCTOROIDALSURFACE()
    {
        super();
    }

    public IFCTOROIDALSURFACE(IFCAXIS2PLACEMENT3D position, IFCPOSITIVELENGTHMEASURE majorRadius,
        IFCPOSITIVELENGTHMEASURE minorRadius)
    {
        super();
        this.setPosition(position);
        this.setMajorRadius(majorRadius);
        this.setMinorRadius(minorRadius);
    }

    /**
     * Index 0 must hold a 3D placement, index 1 the major radius and index 2 the minor radius; any
     * other type throws ClassCastException.
     */
    public void setAllAttributes(List allAttr)
    {
        this.setPosition((IFCAXIS2PLACEMENT3D)allAttr.get(0));
        this.setMajorRadius((IFCPOSITIVELENGTHMEASURE)allAttr.get(1));
        this.setMinorRadius((IFCPOSITIVELENGTHMEASURE)allAttr.get(2));
    }

    /**
     * The dimension comes first, so the position, major radius and minor radius sit at indices 1
     * to 3, one further than setAllAttributes reads them. Layer assignment and styled-by-item
     * follow.
     */
    public List getAllAttributes()
    {
        List val = new ArrayList(6);
        val.add(this.getDim());
        val.add(this.getPosition());
        val.add(this.getMajorRadius());
        val.add(this.getMinorRadius());
        val.add(this.getLayerAssignment());
        val.add(this.getStyledByItem());
        return val;
    }

    public void setMajorRadius(IFCPOSITIVELENGTHMEASURE majorRadius)
    {
        this.majorRadius = majorRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getMajorRadius()
    {
        return this.majorRadius;
    }

    public void setMinorRadius(IFCPOSITIVELENGTHMEASURE minorRadius)
    {
        this.minorRadius = minorRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getMinorRadius()
    {
        return this.minorRadius;
    }
}
