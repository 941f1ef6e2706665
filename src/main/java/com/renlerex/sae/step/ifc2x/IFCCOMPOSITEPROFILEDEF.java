/*
 * Describes a profile made of a vector of other profile definitions plus a label; profile type and
 * name are stored through inherited setters. The constructor and setAllAttributes fill the four
 * values in the same order. getAllAttributes returns exactly those four in that order, so its
 * output can be fed straight back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCCOMPOSITEPROFILEDEF extends IFCPROFILEDEF {

	/**
	 * Empty by default; setProfiles replaces the whole vector rather than merging into it.
	 */
	protected com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR profiles = new com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR();
	protected com.renlerex.sae.step.ifc2x.IFCLABEL label;
	public IFCCOMPOSITEPROFILEDEF() {}
	public IFCCOMPOSITEPROFILEDEF(com.renlerex.sae.step.ifc2x.IFCPROFILETYPEENUM profiletype,com.renlerex.sae.step.ifc2x.IFCLABEL profilename,com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR profiles,com.renlerex.sae.step.ifc2x.IFCLABEL label) {
    
		setProfileType(profiletype);
		setProfileName(profilename);
		setProfiles(profiles);
		setLabel(label);
	}
	/**
	 * Index 0 is the profile type, 1 the name, 2 the profile vector and 3 the label. A shorter
	 * list throws IndexOutOfBoundsException.
	 */
	@Override
	public void setAllAttributes(java.util.List instructionattributes) {
		setProfileType((com.renlerex.sae.step.ifc2x.IFCPROFILETYPEENUM)instructionattributes.get(0)); 
		setProfileName((com.renlerex.sae.step.ifc2x.IFCLABEL)instructionattributes.get(1)); 
		setProfiles((com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR)instructionattributes.get(2)); 
		setLabel((com.renlerex.sae.step.ifc2x.IFCLABEL)instructionattributes.get(3)); 
	}


	@Override
	public java.util.List getAllAttributes() {
		java.util.List allattributes = new java.util.ArrayList(); 
		allattributes.add(this.getProfileType());
		allattributes.add(this.getProfileName());
		allattributes.add(this.getProfiles());
		allattributes.add(this.getLabel());
		return allattributes; 
	}
	public void setProfiles (com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR profiles) {this.profiles = profiles;}
	public com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR getProfiles() {return profiles;}
	public void setLabel (com.renlerex.sae.step.ifc2x.IFCLABEL label) {this.label = label;}
	public com.renlerex.sae.step.ifc2x.IFCLABEL getLabel() {return label;}
}
