/*
 * Stores a rectangle size as two length measures and maps them to and from a positional list, with
 * X at index 0 and Y at index 1. IFCPLANARBOX keeps those two indices and appends its placement
 * after them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPLANAREXTENT extends IFCGEOMETRICREPRESENTATIONITEM {

    protected IFCLENGTHMEASURE sizeInX;
    protected IFCLENGTHMEASURE sizeInY;

    public IFCPLANAREXTENT() {
        super();
    }

    public IFCPLANAREXTENT(IFCLENGTHMEASURE sizeInx, IFCLENGTHMEASURE sizeIny) {
        this.setSizeInX(sizeInx);
        this.setSizeInY(sizeIny);
    }

    /**
     * Needs at least two entries, otherwise get throws; a null entry clears that size.
     */
    @Override
    public void setAllAttributes(List attributeList) {
        this.setSizeInX((IFCLENGTHMEASURE) attributeList.get(0));
        this.setSizeInY((IFCLENGTHMEASURE) attributeList.get(1));
    }

    /**
     * Returns four entries: the two sizes, then the layer assignment and styled-by-item values,
     * which setAllAttributes does not read.
     */
    @Override
    public List getAllAttributes() {
        List<Object> attributeList = new ArrayList<Object>();
        attributeList.add(this.getSizeInX());
        attributeList.add(this.getSizeInY());
        attributeList.add(this.getLayerAssignment());
        attributeList.add(this.getStyledByItem());
        return attributeList;
    }

    public void setSizeInX(IFCLENGTHMEASURE sizeInx) {
        this.sizeInX = sizeInx;
    }

    public IFCLENGTHMEASURE getSizeInX() {
        return this.sizeInX;
    }

    public void setSizeInY(IFCLENGTHMEASURE sizeIny) {
        this.sizeInY = sizeIny;
    }

    public IFCLENGTHMEASURE getSizeInY() {
        return this.sizeInY;
    }
}
