/*
 * Holds a static structural load given as planar force components along X, Y and Z, alongside the
 * inherited name. setAllAttributes and getAllAttributes share a four-slot positional layout: the
 * name first, then X, Y and Z. The output of one can therefore be passed to the other.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADPLANARFORCE extends IFCSTRUCTURALLOADSTATIC {
    protected IFCPLANARFORCEMEASURE planarForceX;
    protected IFCPLANARFORCEMEASURE planarForceY;
    protected IFCPLANARFORCEMEASURE planarForceZ;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADPLANARFORCE(){
    }
    
    public IFCSTRUCTURALLOADPLANARFORCE(IFCLABEL _name, IFCPLANARFORCEMEASURE _planarForceX, IFCPLANARFORCEMEASURE _planarForceY, IFCPLANARFORCEMEASURE _planarForceZ){
        this.setName(_name);
        this.setPlanarForceX(_planarForceX);
        this.setPlanarForceY(_planarForceY);
        this.setPlanarForceZ(_planarForceZ);
    }

    /**
     * Needs at least four entries. A short list throws IndexOutOfBoundsException, and a mistyped
     * entry throws ClassCastException, with any slots before it already set.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setPlanarForceX((IFCPLANARFORCEMEASURE)attributes.get(1));
        this.setPlanarForceY((IFCPLANARFORCEMEASURE)attributes.get(2));
        this.setPlanarForceZ((IFCPLANARFORCEMEASURE)attributes.get(3));
    }

    /**
     * Always returns four entries in a new list, with null for components never set.
     */
    public List getAllAttributes(){
        List returnList = new ArrayList();
        returnList.add(this.getName());
        returnList.add(this.getPlanarForceX());
        returnList.add(this.getPlanarForceY());
        returnList.add(this.getPlanarForceZ());
        return returnList;
    }
	
	public void setPlanarForceX(IFCPLANARFORCEMEASURE v) {
		planarForceX = v;
	}
	
	public IFCPLANARFORCEMEASURE getPlanarForceX() {
		return planarForceX;
	}
	
	public void setPlanarForceY(IFCPLANARFORCEMEASURE v) {
		planarForceY = v;
	}
	
	public IFCPLANARFORCEMEASURE getPlanarForceY() {
		return planarForceY;
	}
	
	public void setPlanarForceZ(IFCPLANARFORCEMEASURE v) {
		planarForceZ = v;
	}
	
	public IFCPLANARFORCEMEASURE getPlanarForceZ() {
		return planarForceZ;
	}
	
}
