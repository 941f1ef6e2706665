/*
 * Describes a cylindrical surface by its 3D placement and radius, and converts these to and from
 * positional attribute lists. The placement setter comes from IFCELEMENTARYSURFACE.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCYLINDRICALSURFACE extends com.renlerex.sae.step.ifc4.IFCELEMENTARYSURFACE {

    protected com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE radius;

    public IFCCYLINDRICALSURFACE() {
    }

    public IFCCYLINDRICALSURFACE(com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT3D position,
            com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE radius) {
        setPosition(position);
        setRadius(radius);
    }

    /**
     * Reads position at index 0 and radius at index 1. A shorter list or a wrong type throws.
     */
    @Override
    public void setAllAttributes(List list) {
        setPosition((com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT3D) list.get(0));
        setRadius((com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE) list.get(1));
    }

    /**
     * Returns five entries with getDim() first, so the position moves to index 1 and the radius to
     * index 2, one step later than setAllAttributes expects.
     */
    @Override
    public List getAllAttributes() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(getDim());
        list.add(getPosition());
        list.add(getRadius());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        return list;
    }

    public void setRadius(com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE radius) {
        this.radius = radius;
    }

    public com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE getRadius() {
        return radius;
    }

}
