package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a thickness to the inherited open-profile attributes profileType, profileName and curve.
 */
public class IFCCENTERLINEPROFILEDEF extends IFCARBITRARYOPENPROFILEDEF {
	protected IFCPOSITIVELENGTHMEASURE thickness;

	public IFCCENTERLINEPROFILEDEF() {		
	}

	public IFCCENTERLINEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCBOUNDEDCURVE curve, IFCPOSITIVELENGTHMEASURE thickness) {
		this.setProfileType(profileType);
		this.setProfileName(profileName);
		this.setCurve(curve);
		this.setThickness(thickness);
	}

	/**
	 * Sets all attributes in the proper order to the entity
	 * @param attributes to be added to the entity
	 */
	public void setAllAttributes(List attributes) {
		// Needs four elements, indexes 0 to 3. The cast at index 2 requires an IFCBOUNDEDCURVE, so
		// any other element there throws ClassCastException.
		this.setProfileType((IFCPROFILETYPEENUM)attributes.get(0));
		this.setProfileName((IFCLABEL)attributes.get(1));
		this.setCurve((IFCBOUNDEDCURVE)attributes.get(2));
		this.setThickness((IFCPOSITIVELENGTHMEASURE)attributes.get(3));
	}

	/**
	 * Returns a list consisting of all the attributes 
	 * in the  in the defined order
	 * @return a list of all the attributes in the correct order 
	 */
	public List getAllAttributes() {
		List allAttributes = new ArrayList();
		allAttributes.add(getProfileType());
		allAttributes.add(getProfileName());
		allAttributes.add(getCurve());
		allAttributes.add(getThickness());
		// The two trailing entries follow thickness, so the list has six elements and thickness
		// sits at index 3.
		allAttributes.add(getHasExternalReference());
		allAttributes.add(getHasProperties());
		return allAttributes;
	}

	/**
	 * Sets the attribute thickness
	 * @param thickness attribute of type IFCPOSITIVELENGTHMEASURE 
	 */
	public void setThickness(IFCPOSITIVELENGTHMEASURE thickness) {
		this.thickness = thickness;
	}

	/**
	 * Returns the value of the attribute thickness
	 * @return thickness of type IFCPOSITIVELENGTHMEASURE
	 */
	public IFCPOSITIVELENGTHMEASURE getThickness() {
		return this.thickness;
	}


}
