/*
 * Holds the location point for placement types. The location is read from index 0 of an attribute
 * list and written out with dimension, layer assignment and style entries after it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPLACEMENT extends IFCGEOMETRICREPRESENTATIONITEM {

    protected IFCPOINT location;

    public IFCPLACEMENT() {
    }

    public IFCPLACEMENT(IFCPOINT location) {
        this.setLocation(location);
    }

    @Override
    public void setAllAttributes(List attributeList) {
        this.setLocation((IFCPOINT) attributeList.get(0));
    }

    @Override
    public List getAllAttributes() {
        List<Object> attributeList = new ArrayList<Object>();
        attributeList.add(this.getLocation());
        attributeList.add(this.getDim());
        attributeList.add(this.getLayerAssignment());
        attributeList.add(this.getStyledByItem());
        return attributeList;
    }

    public void setLocation(IFCPOINT location) {
        this.location = location;
    }

    /**
     * This overload for IFCCARTESIANPOINT stores into the same IFCPOINT field, so either setter
     * replaces the value set by the other.
     */
    public void setLocation(IFCCARTESIANPOINT location) {
        this.location = location;
    }

    public IFCPOINT getLocation() {
        return this.location;
    }

    /**
     * Always returns null here, so index 1 of getAllAttributes is null unless a subclass overrides
     * this.
     */
    public IFCDIMENSIONCOUNT getDim() {
        return null;
    }
}
