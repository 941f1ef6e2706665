/*
 * Describes a static structural load as a prescribed displacement: three translations as length
 * measures and three rotations as plane-angle measures, plus the inherited name. The seven values
 * follow one fixed positional layout, shared by the full constructor, setAllAttributes and
 * getAllAttributes. The name comes first, then translations X, Y and Z, then rotations RX, RY and
 * RZ. The distortion subclass extends this layout with an eighth slot and overrides both list
 * methods, so a change to the slot order here has to be mirrored there.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEDISPLACEMENT extends IFCSTRUCTURALLOADSTATIC {
    protected IFCLENGTHMEASURE displacementX;
    protected IFCLENGTHMEASURE displacementY;
    protected IFCLENGTHMEASURE displacementZ;
    /**
     * Rotations about X, Y and Z use the plane-angle measure type and fill list slots 4 to 6,
     * after the three translations.
     */
    protected IFCPLANEANGLEMEASURE rotationalDisplacementRX;
    protected IFCPLANEANGLEMEASURE rotationalDisplacementRY;
    protected IFCPLANEANGLEMEASURE rotationalDisplacementRZ;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADSINGLEDISPLACEMENT(){
    }
    
    public IFCSTRUCTURALLOADSINGLEDISPLACEMENT(IFCLABEL _name, IFCLENGTHMEASURE _displacementX, IFCLENGTHMEASURE _displacementY, IFCLENGTHMEASURE _displacementZ, IFCPLANEANGLEMEASURE _rotationalDisplacementRX, IFCPLANEANGLEMEASURE _rotationalDisplacementRY, IFCPLANEANGLEMEASURE _rotationalDisplacementRZ){
        this.setName(_name);
        this.setDisplacementX(_displacementX);
        this.setDisplacementY(_displacementY);
        this.setDisplacementZ(_displacementZ);
        this.setRotationalDisplacementRX(_rotationalDisplacementRX);
        this.setRotationalDisplacementRY(_rotationalDisplacementRY);
        this.setRotationalDisplacementRZ(_rotationalDisplacementRZ);        
    }

    /**
     * Slots 1 to 3 are cast to length measures and slots 4 to 6 to plane-angle measures. A value
     * of another type in any slot fails with ClassCastException when that slot is reached, after
     * the earlier slots are stored. A list of fewer than seven entries throws
     * IndexOutOfBoundsException.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setDisplacementX((IFCLENGTHMEASURE)attributes.get(1));
        this.setDisplacementY((IFCLENGTHMEASURE)attributes.get(2));
        this.setDisplacementZ((IFCLENGTHMEASURE)attributes.get(3));
        this.setRotationalDisplacementRX((IFCPLANEANGLEMEASURE)attributes.get(4));
        this.setRotationalDisplacementRY((IFCPLANEANGLEMEASURE)attributes.get(5));
        this.setRotationalDisplacementRZ((IFCPLANEANGLEMEASURE)attributes.get(6));
    }

    /**
     * Returns a new seven-entry list in the order setAllAttributes expects. Components never set
     * appear as null.
     */
    public List getAllAttributes(){
        List returnList = new ArrayList();
        returnList.add(this.getName());
        returnList.add(this.getDisplacementX());
        returnList.add(this.getDisplacementY());
        returnList.add(this.getDisplacementZ());
        returnList.add(this.getRotationalDisplacementRX());
        returnList.add(this.getRotationalDisplacementRY());
        returnList.add(this.getRotationalDisplacementRZ());        
        return returnList;
    }
	
	public void setDisplacementX(IFCLENGTHMEASURE v) {
		displacementX = v;
	}
	
	public IFCLENGTHMEASURE getDisplacementX() {
		return displacementX;
	}
	
	public void setDisplacementY(IFCLENGTHMEASURE v) {
		displacementY = v;
	}
	
	public IFCLENGTHMEASURE getDisplacementY() {
		return displacementY;
	}
	
	public void setDisplacementZ(IFCLENGTHMEASURE v) {
		displacementZ = v;
	}
	
	public IFCLENGTHMEASURE getDisplacementZ() {
		return displacementZ;
	}
	
	public void setRotationalDisplacementRX(IFCPLANEANGLEMEASURE v) {
		rotationalDisplacementRX = v;
	}
	
	public IFCPLANEANGLEMEASURE getRotationalDisplacementRX() {
		return rotationalDisplacementRX;
	}
	
	public void setRotationalDisplacementRY(IFCPLANEANGLEMEASURE v) {
		rotationalDisplacementRY = v;
	}
	
	public IFCPLANEANGLEMEASURE getRotationalDisplacementRY() {
		return rotationalDisplacementRY;
	}
	
	public void setRotationalDisplacementRZ(IFCPLANEANGLEMEASURE v) {
		rotationalDisplacementRZ = v;
	}
	
	public IFCPLANEANGLEMEASURE getRotationalDisplacementRZ() {
		return rotationalDisplacementRZ;
	}
	
}
