/*
 * Holds fuel data for one material as four measures on top of the inherited material link. The
 * constructor, setAllAttributes and getAllAttributes share one five-position order, with the
 * material first. Unlike the element classes, the list carries no trailing inherited values, so a
 * list from getAllAttributes can be passed straight back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFUELPROPERTIES extends IFCMATERIALPROPERTIES {

	public IFCFUELPROPERTIES() {
		super();
	}

	public IFCFUELPROPERTIES(IFCMATERIAL theMaterial, IFCTHERMODYNAMICTEMPERATUREMEASURE theCombustionTemperature, IFCPOSITIVERATIOMEASURE theCarbonContent,
	                         IFCHEATINGVALUEMEASURE theLowerHeatingValue, IFCHEATINGVALUEMEASURE theHigherHeatingValue) {
		super();
		setMaterial(theMaterial);
		setCombustionTemperature(theCombustionTemperature);
		setCarbonContent(theCarbonContent);
		setLowerHeatingValue(theLowerHeatingValue);
		setHigherHeatingValue(theHigherHeatingValue);
	}

	@Override
	public void setAllAttributes(List theAttributes) {
		setMaterial((IFCMATERIAL) theAttributes.get(0));
		setCombustionTemperature((IFCTHERMODYNAMICTEMPERATUREMEASURE) theAttributes.get(1));
		setCarbonContent((IFCPOSITIVERATIOMEASURE) theAttributes.get(2));
		setLowerHeatingValue((IFCHEATINGVALUEMEASURE) theAttributes.get(3));
		setHigherHeatingValue((IFCHEATINGVALUEMEASURE) theAttributes.get(4));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attrList = new ArrayList();
		attrList.add(getMaterial());
		attrList.add(getCombustionTemperature());
		attrList.add(getCarbonContent());
		attrList.add(getLowerHeatingValue());
		attrList.add(getHigherHeatingValue());
		return attrList;
	}

	public void setCombustionTemperature(IFCTHERMODYNAMICTEMPERATUREMEASURE theCombustionTemperature) {
		combustionTemperature = theCombustionTemperature;
	}
	public IFCTHERMODYNAMICTEMPERATUREMEASURE getCombustionTemperature() {
		return combustionTemperature;
	}
	public void setCarbonContent(IFCPOSITIVERATIOMEASURE theCarbonContent) {
		carbonContent = theCarbonContent;
	}
	public IFCPOSITIVERATIOMEASURE getCarbonContent() {
		return carbonContent;
	}
	public void setLowerHeatingValue(IFCHEATINGVALUEMEASURE theLowerHeatingValue) {
		lowerHeatingValue = theLowerHeatingValue;
	}
	public IFCHEATINGVALUEMEASURE getLowerHeatingValue() {
		return lowerHeatingValue;
	}
	public void setHigherHeatingValue(IFCHEATINGVALUEMEASURE theHigherHeatingValue) {
		higherHeatingValue = theHigherHeatingValue;
	}
	public IFCHEATINGVALUEMEASURE getHigherHeatingValue() {
		return higherHeatingValue;
	}

	/**
	 * Protected, so subclasses may read these four values without the getters.
	 */
	protected IFCTHERMODYNAMICTEMPERATUREMEASURE combustionTemperature;
	protected IFCPOSITIVERATIOMEASURE carbonContent;
	protected IFCHEATINGVALUEMEASURE lowerHeatingValue;
	protected IFCHEATINGVALUEMEASURE higherHeatingValue;
}
