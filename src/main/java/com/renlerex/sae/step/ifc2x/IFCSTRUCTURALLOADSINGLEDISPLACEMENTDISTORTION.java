/*
 * Extends the single-displacement load with one further value, a curvature measure for distortion,
 * added as the eighth positional attribute. Both list methods are overridden and restate slots 0
 * to 6 of the parent layout before handling slot 7, instead of delegating to the parent. The two
 * classes must therefore keep the same order for those slots.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEDISPLACEMENTDISTORTION extends IFCSTRUCTURALLOADSINGLEDISPLACEMENT {
    protected IFCCURVATUREMEASURE distortion;
    
    /** Void constructor
     * 
     */
    
    public IFCSTRUCTURALLOADSINGLEDISPLACEMENTDISTORTION(){
    }
    
    /**
     * Sets the parent's seven values through the inherited setters before the distortion, in the
     * same order as the list layout.
     */
    public IFCSTRUCTURALLOADSINGLEDISPLACEMENTDISTORTION(IFCLABEL _name, IFCLENGTHMEASURE _displacementX, IFCLENGTHMEASURE _displacementY, IFCLENGTHMEASURE _displacementZ, IFCPLANEANGLEMEASURE _rotationalDisplacementRX, IFCPLANEANGLEMEASURE _rotationalDisplacementRY, IFCPLANEANGLEMEASURE _rotationalDisplacementRZ, IFCCURVATUREMEASURE _distortion){
        this.setName(_name);
        this.setDisplacementX(_displacementX);
        this.setDisplacementY(_displacementY);
        this.setDisplacementZ(_displacementZ);
        this.setRotationalDisplacementRX(_rotationalDisplacementRX);
        this.setRotationalDisplacementRY(_rotationalDisplacementRY);
        this.setRotationalDisplacementRZ(_rotationalDisplacementRZ);
        this.setDistortion(_distortion);        
    }

    /**
     * Requires eight entries. A seven-entry list shaped for the parent type stores the first seven
     * values, then throws IndexOutOfBoundsException on slot 7.
     */
    public void setAllAttributes(List attributes){
        this.setName((IFCLABEL)attributes.get(0));
        this.setDisplacementX((IFCLENGTHMEASURE)attributes.get(1));
        this.setDisplacementY((IFCLENGTHMEASURE)attributes.get(2));
        this.setDisplacementZ((IFCLENGTHMEASURE)attributes.get(3));
        this.setRotationalDisplacementRX((IFCPLANEANGLEMEASURE)attributes.get(4));
        this.setRotationalDisplacementRY((IFCPLANEANGLEMEASURE)attributes.get(5));
        this.setRotationalDisplacementRZ((IFCPLANEANGLEMEASURE)attributes.get(6));
        this.setDistortion((IFCCURVATUREMEASURE)attributes.get(7));
    }

    /**
     * Produces eight entries. Dropping the last one gives a list in the parent's seven-slot
     * layout.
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
        returnList.add(this.getDistortion());        
        return returnList;
    }
	
	public void setDistortion(IFCCURVATUREMEASURE v) {
		distortion = v;
	}
	
	public IFCCURVATUREMEASURE getDistortion() {
		return distortion;
	}
	
}
