/*
 * Holds a static structural load made of six per-length components, plus the name inherited from
 * the load base: force along X, Y and Z, and moment about X, Y and Z. Values can be set through
 * the full constructor, the individual setters, or setAllAttributes, which reads a positional
 * list. getAllAttributes writes the same seven values back out in the same order, so a list taken
 * from one instance can be passed to another to copy its values. No setter checks its argument, so
 * any component may be left null.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADLINEARFORCE extends IFCSTRUCTURALLOADSTATIC {
    protected IFCLINEARFORCEMEASURE linearForceX;
    protected IFCLINEARFORCEMEASURE linearForceY;
    protected IFCLINEARFORCEMEASURE linearForceZ;
    protected IFCLINEARMOMENTMEASURE linearMomentX;
    protected IFCLINEARMOMENTMEASURE linearMomentY;
    protected IFCLINEARMOMENTMEASURE linearMomentZ;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADLINEARFORCE(){
    }
    
    /**
     * Argument order matches the list slots used by setAllAttributes, so the name is slot 0 and
     * linear moment Z is slot 6.
     */
    public IFCSTRUCTURALLOADLINEARFORCE(IFCLABEL _name, IFCLINEARFORCEMEASURE _linearForceX, IFCLINEARFORCEMEASURE _linearForceY, IFCLINEARFORCEMEASURE _linearForceZ, IFCLINEARMOMENTMEASURE _linearMomentX, IFCLINEARMOMENTMEASURE _linearMomentY, IFCLINEARMOMENTMEASURE _linearMomentZ){
        this.setName(_name);
        this.setLinearForceX(_linearForceX);
        this.setLinearForceY(_linearForceY);
        this.setLinearForceZ(_linearForceZ);
        this.setLinearMomentX(_linearMomentX);
        this.setLinearMomentY(_linearMomentY);
        this.setLinearMomentZ(_linearMomentZ);        
    }

    /**
     * Reads exactly slots 0 to 6. A shorter list makes get throw IndexOutOfBoundsException, and
     * extra trailing entries are ignored. An entry of the wrong type fails its cast with
     * ClassCastException, after the earlier slots have already been stored. A null entry casts
     * without error and clears that component.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setLinearForceX((IFCLINEARFORCEMEASURE)attributes.get(1));
        this.setLinearForceY((IFCLINEARFORCEMEASURE)attributes.get(2));
        this.setLinearForceZ((IFCLINEARFORCEMEASURE)attributes.get(3));
        this.setLinearMomentX((IFCLINEARMOMENTMEASURE)attributes.get(4));
        this.setLinearMomentY((IFCLINEARMOMENTMEASURE)attributes.get(5));
        this.setLinearMomentZ((IFCLINEARMOMENTMEASURE)attributes.get(6));
    }

    /**
     * Builds a new list on every call, so adding or removing entries does not change the fields.
     * Components never set appear as null entries, which keeps the list at seven items.
     */
    public List getAllAttributes(){
        List returnList = new ArrayList();
        returnList.add(this.getName());
        returnList.add(this.getLinearForceX());
        returnList.add(this.getLinearForceY());
        returnList.add(this.getLinearForceZ());
        returnList.add(this.getLinearMomentX());
        returnList.add(this.getLinearMomentY());
        returnList.add(this.getLinearMomentZ());        
        return returnList;
    }
	
	public void setLinearForceX(IFCLINEARFORCEMEASURE v) {
		linearForceX = v;
	}
	
	public IFCLINEARFORCEMEASURE getLinearForceX() {
		return linearForceX;
	}
	
	public void setLinearForceY(IFCLINEARFORCEMEASURE v) {
		linearForceY = v;
	}
	
	public IFCLINEARFORCEMEASURE getLinearForceY() {
		return linearForceY;
	}
	
	public void setLinearForceZ(IFCLINEARFORCEMEASURE v) {
		linearForceZ = v;
	}
	
	public IFCLINEARFORCEMEASURE getLinearForceZ() {
		return linearForceZ;
	}
	
	public void setLinearMomentX(IFCLINEARMOMENTMEASURE v) {
		linearMomentX = v;
	}
	
	public IFCLINEARMOMENTMEASURE getLinearMomentX() {
		return linearMomentX;
	}
	
	public void setLinearMomentY(IFCLINEARMOMENTMEASURE v) {
		linearMomentY = v;
	}
	
	public IFCLINEARMOMENTMEASURE getLinearMomentY() {
		return linearMomentY;
	}
	
	public void setLinearMomentZ(IFCLINEARMOMENTMEASURE v) {
		linearMomentZ = v;
	}
	
	public IFCLINEARMOMENTMEASURE getLinearMomentZ() {
		return linearMomentZ;
	}
	
}
