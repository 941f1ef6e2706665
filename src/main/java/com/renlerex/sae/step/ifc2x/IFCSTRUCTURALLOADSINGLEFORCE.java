/*
 * Represents a static structural load made of three force components and three torque components
 * about X, Y and Z, together with the inherited name. The full constructor, setAllAttributes and
 * getAllAttributes all use one seven-slot order: the name, forces X, Y and Z, then moments X, Y
 * and Z. The warping subclass builds on that order and adds an eighth slot after moment Z.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEFORCE extends IFCSTRUCTURALLOADSTATIC {
    protected IFCFORCEMEASURE forceX;
    protected IFCFORCEMEASURE forceY;
    protected IFCFORCEMEASURE forceZ;
    /**
     * Moments use the torque measure type and fill list slots 4 to 6.
     */
    protected IFCTORQUEMEASURE momentX;
    protected IFCTORQUEMEASURE momentY;
    protected IFCTORQUEMEASURE momentZ;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADSINGLEFORCE(){
    }
    
    public IFCSTRUCTURALLOADSINGLEFORCE(IFCLABEL _name, IFCFORCEMEASURE _forceX, IFCFORCEMEASURE _forceY, IFCFORCEMEASURE _forceZ, IFCTORQUEMEASURE _momentX, IFCTORQUEMEASURE _momentY, IFCTORQUEMEASURE _momentZ){
        this.setName(_name);
        this.setForceX(_forceX);
        this.setForceY(_forceY);
        this.setForceZ(_forceZ);
        this.setMomentX(_momentX);
        this.setMomentY(_momentY);
        this.setMomentZ(_momentZ);        
    }

    /**
     * Reads slots 0 to 6 in order. A list with fewer entries throws IndexOutOfBoundsException
     * partway through, and an entry of the wrong type throws ClassCastException. In both cases the
     * earlier fields have already been overwritten.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setForceX((IFCFORCEMEASURE)attributes.get(1));
        this.setForceY((IFCFORCEMEASURE)attributes.get(2));
        this.setForceZ((IFCFORCEMEASURE)attributes.get(3));
        this.setMomentX((IFCTORQUEMEASURE)attributes.get(4));
        this.setMomentY((IFCTORQUEMEASURE)attributes.get(5));
        this.setMomentZ((IFCTORQUEMEASURE)attributes.get(6));
    }

    /**
     * Returns a new list each time with all seven slots present, null where a component was never
     * set.
     */
    public List getAllAttributes(){
        List returnList = new ArrayList();
        returnList.add(this.getName());
        returnList.add(this.getForceX());
        returnList.add(this.getForceY());
        returnList.add(this.getForceZ());
        returnList.add(this.getMomentX());
        returnList.add(this.getMomentY());
        returnList.add(this.getMomentZ());        
        return returnList;
    }
	
	public void setForceX(IFCFORCEMEASURE v) {
		forceX = v;
	}
	
	public IFCFORCEMEASURE getForceX() {
		return forceX;
	}
	
	public void setForceY(IFCFORCEMEASURE v) {
		forceY = v;
	}
	
	public IFCFORCEMEASURE getForceY() {
		return forceY;
	}
	
	public void setForceZ(IFCFORCEMEASURE v) {
		forceZ = v;
	}
	
	public IFCFORCEMEASURE getForceZ() {
		return forceZ;
	}
	
	public void setMomentX(IFCTORQUEMEASURE v) {
		momentX = v;
	}

	public IFCTORQUEMEASURE getMomentX() {
		return momentX;
	}
	
	public void setMomentY(IFCTORQUEMEASURE v) {
		momentY = v;
	}
	
	public IFCTORQUEMEASURE getMomentY() {
		return momentY;
	}
	
	public void setMomentZ(IFCTORQUEMEASURE v) {
		momentZ = v;
	}
	
	public IFCTORQUEMEASURE getMomentZ() {
		return momentZ;
	}
	
}
