/*
 * Holds a box as one corner point plus three positive length measures. The values come in through
 * the constructor, the setters or setAllAttributes from a positional list. getAllAttributes
 * reports them in the same first four positions and then appends the inherited getDim,
 * getLayerAssignment and getStyledByItem values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDINGBOX
    extends IFCGEOMETRICREPRESENTATIONITEM
{   
    /** IFCCARTESIANPOINT */
    protected IFCCARTESIANPOINT corner;
    
    /** IFCPOSITIVELENGTHMEASURE */
    protected IFCPOSITIVELENGTHMEASURE xDim;
    
    /** IFCPOSITIVELENGTHMEASURE */
    protected IFCPOSITIVELENGTHMEASURE yDim;
    
    /** IFCPOSITIVELENGTHMEASURE */
    protected IFCPOSITIVELENGTHMEASURE zDim;
    
    public IFCBOUNDINGBOX() {}

    public IFCBOUNDINGBOX(IFCCARTESIANPOINT corner,
                          IFCPOSITIVELENGTHMEASURE xDim,
                          IFCPOSITIVELENGTHMEASURE yDim,
                          IFCPOSITIVELENGTHMEASURE zDim) {
        setCorner(corner);
        setXDim(xDim);
        setYDim(yDim);
        setZDim(zDim);
    }

    /**
     * Reads indices 0 to 3 as corner, x, y and z, and ignores any entries after them. A shorter
     * list throws IndexOutOfBoundsException, and an element of the wrong type throws
     * ClassCastException.
     */
    public void setAllAttributes(List list) {
        setCorner((IFCCARTESIANPOINT)list.get(0));
        setXDim((IFCPOSITIVELENGTHMEASURE)list.get(1));
        setYDim((IFCPOSITIVELENGTHMEASURE)list.get(2));
        setZDim((IFCPOSITIVELENGTHMEASURE)list.get(3));
    }

    /**
     * Returns seven entries. The first four match the layout setAllAttributes reads, so this list
     * can be passed straight back to it.
     */
    public List getAllAttributes() {
        List list = new ArrayList();
        
        list.add(getCorner());
        list.add(getXDim());
        list.add(getYDim());
        list.add(getZDim());
        list.add(getDim());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        
        return list;
    }

    public void setCorner(IFCCARTESIANPOINT corner) {
        this.corner = corner;
    }

    public IFCCARTESIANPOINT getCorner() {
        return corner;
    }

    public void setXDim(IFCPOSITIVELENGTHMEASURE xDim) {
        this.xDim = xDim;
    }

    public IFCPOSITIVELENGTHMEASURE getXDim() {
        return xDim;
    }

    public void setYDim(IFCPOSITIVELENGTHMEASURE yDim) {
        this.yDim = yDim;
    }

    public IFCPOSITIVELENGTHMEASURE getYDim() {
        return yDim;
    }

    public void setZDim(IFCPOSITIVELENGTHMEASURE zDim) {
        this.zDim = zDim;
    }

    public IFCPOSITIVELENGTHMEASURE getZDim() {
        return zDim;
    }

    /**
     * Fixed at null, so index 4 of getAllAttributes is always null for a bounding box.
     */
    public IFCDIMENSIONCOUNT getDim() {
        return null;
    }
}
