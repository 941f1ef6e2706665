/*
 * Adds a warping moment to the single force load as an eighth positional attribute, after the
 * three forces and three moments. Its full constructor and both list methods repeat the parent's
 * seven slots explicitly and then handle slot 7. The parent's slot order must therefore stay in
 * step with this class.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEFORCEWARPING extends IFCSTRUCTURALLOADSINGLEFORCE {
    protected IFCWARPINGMOMENTMEASURE warpingMoment;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADSINGLEFORCEWARPING(){
    }
    
    public IFCSTRUCTURALLOADSINGLEFORCEWARPING(IFCLABEL _name, IFCFORCEMEASURE _forceX, IFCFORCEMEASURE _forceY, IFCFORCEMEASURE _forceZ, IFCTORQUEMEASURE _momentX, IFCTORQUEMEASURE _momentY, IFCTORQUEMEASURE _momentZ, IFCWARPINGMOMENTMEASURE _warpingMoment){
        this.setName(_name);
        this.setForceX(_forceX);
        this.setForceY(_forceY);
        this.setForceZ(_forceZ);
        this.setMomentX(_momentX);
        this.setMomentY(_momentY);
        this.setMomentZ(_momentZ);
        this.setWarpingMoment(_warpingMoment);        
    }

    /**
     * A list shaped for the parent load, with only seven entries, sets those seven fields and then
     * throws IndexOutOfBoundsException at slot 7.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setForceX((IFCFORCEMEASURE)attributes.get(1));
        this.setForceY((IFCFORCEMEASURE)attributes.get(2));
        this.setForceZ((IFCFORCEMEASURE)attributes.get(3));
        this.setMomentX((IFCTORQUEMEASURE)attributes.get(4));
        this.setMomentY((IFCTORQUEMEASURE)attributes.get(5));
        this.setMomentZ((IFCTORQUEMEASURE)attributes.get(6));
        this.setWarpingMoment((IFCWARPINGMOMENTMEASURE)attributes.get(7));
    }

    /**
     * Returns eight entries: the parent's seven followed by the warping moment, which is null if
     * never set.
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
        returnList.add(this.getWarpingMoment());        
        return returnList;
    }
	
	public void setWarpingMoment(IFCWARPINGMOMENTMEASURE v) {
		warpingMoment = v;
	}
	
	public IFCWARPINGMOMENTMEASURE getWarpingMoment() {
		return warpingMoment;
	}
	
}
