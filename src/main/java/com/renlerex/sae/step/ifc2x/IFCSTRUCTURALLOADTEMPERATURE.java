/*
 * Holds a static structural load made of three thermodynamic temperature measures,
 * deltaT_Constant, deltaT_Y and deltaT_Z, plus the inherited name. The full constructor,
 * setAllAttributes and getAllAttributes share a four-slot order: the name first and the three
 * temperature values in slots 1 to 3. Each setter stores its argument unchecked, so null is
 * accepted for any value.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADTEMPERATURE extends IFCSTRUCTURALLOADSTATIC {
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE deltaT_Constant;
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE deltaT_Y;
    protected IFCTHERMODYNAMICTEMPERATUREMEASURE deltaT_Z;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADTEMPERATURE(){
    }
    
    public IFCSTRUCTURALLOADTEMPERATURE(IFCLABEL _name, IFCTHERMODYNAMICTEMPERATUREMEASURE _deltaT_Constant, IFCTHERMODYNAMICTEMPERATUREMEASURE _deltaT_Y, IFCTHERMODYNAMICTEMPERATUREMEASURE _deltaT_Z){
        this.setName(_name);
        this.setDeltaT_Constant(_deltaT_Constant);
        this.setDeltaT_Y(_deltaT_Y);
        this.setDeltaT_Z(_deltaT_Z);        
    }

    /**
     * Needs four entries; fewer throws IndexOutOfBoundsException. A value of another type in slots
     * 1 to 3 throws ClassCastException after the earlier slots are stored.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setDeltaT_Constant((IFCTHERMODYNAMICTEMPERATUREMEASURE)attributes.get(1));
        this.setDeltaT_Y((IFCTHERMODYNAMICTEMPERATUREMEASURE)attributes.get(2));
        this.setDeltaT_Z((IFCTHERMODYNAMICTEMPERATUREMEASURE)attributes.get(3));
    }

    /**
     * Always yields four entries in a new list, null for values never set, in the order
     * setAllAttributes reads them.
     */
    public List getAllAttributes(){
        List returnList = new ArrayList();
        returnList.add(this.getName());
        returnList.add(this.getDeltaT_Constant());
        returnList.add(this.getDeltaT_Y());
        returnList.add(this.getDeltaT_Z());        
        return returnList;
    }
	
	public void setDeltaT_Constant(IFCTHERMODYNAMICTEMPERATUREMEASURE v) {
		deltaT_Constant = v;
	}
	
	public IFCTHERMODYNAMICTEMPERATUREMEASURE getDeltaT_Constant() {
		return deltaT_Constant;
	}
	
	public void setDeltaT_Y(IFCTHERMODYNAMICTEMPERATUREMEASURE v) {
		deltaT_Y = v;
	}
	
	public IFCTHERMODYNAMICTEMPERATUREMEASURE getDeltaT_Y() {
		return deltaT_Y;
	}
	
	public void setDeltaT_Z(IFCTHERMODYNAMICTEMPERATUREMEASURE v) {
		deltaT_Z = v;
	}
	
	public IFCTHERMODYNAMICTEMPERATUREMEASURE getDeltaT_Z() {
		return deltaT_Z;
	}
	
}
