/*
 * Adds an axis placement to the planar extent's X and Y sizes. The three values travel together
 * through the constructor, setAllAttributes and getAllAttributes in the order X size, Y size,
 * placement.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPLANARBOX extends IFCPLANAREXTENT {

    protected IFCAXIS2PLACEMENT placement;

    public IFCPLANARBOX() {
        super();
    }

    public IFCPLANARBOX(IFCLENGTHMEASURE sizeInx, IFCLENGTHMEASURE sizeIny,
              IFCAXIS2PLACEMENT placement) {
        this.setSizeInX(sizeInx);
        this.setSizeInY(sizeIny);
        this.setPlacement(placement);
    }

    /**
     * Reads indices 0 to 2 and ignores later ones, so the five-entry list from getAllAttributes
     * restores all three values. The layer and style entries at 3 and 4 are not read back.
     */
    @Override
    public void setAllAttributes(List attributeList) {
        this.setSizeInX((IFCLENGTHMEASURE) attributeList.get(0));
        this.setSizeInY((IFCLENGTHMEASURE) attributeList.get(1));
        this.setPlacement((IFCAXIS2PLACEMENT) attributeList.get(2));
    }

    @Override
    public List getAllAttributes() {
        List<Object> attributeList = new ArrayList<Object>();
        attributeList.add(this.getSizeInX());
        attributeList.add(this.getSizeInY());
        attributeList.add(this.getPlacement());
        attributeList.add(this.getLayerAssignment());
        attributeList.add(this.getStyledByItem());
        return attributeList;
    }

    public void setPlacement(IFCAXIS2PLACEMENT placement) {
        this.placement = placement;
    }

    public IFCAXIS2PLACEMENT getPlacement() {
        return this.placement;
    }
}
