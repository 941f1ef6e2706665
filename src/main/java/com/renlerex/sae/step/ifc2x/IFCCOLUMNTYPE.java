/*
 * Holds the attributes of a column type entity: ten explicit values plus the predefined column
 * kind stored here. The constructor and setAllAttributes fill them through setters in one
 * positional order, with setAllAttributes reading list indexes 0 to 9 in the same order as the
 * constructor parameters. getAllAttributes returns those ten values in that order, then five more
 * from inherited relationship getters. Its list is therefore longer than the one setAllAttributes
 * reads.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCCOLUMNTYPE extends IFCBUILDINGELEMENTTYPE {

	/**
	 * The only field this class adds; setPredefinedType writes it, and it sits at index 9 in both
	 * the input and the output attribute lists.
	 */
	protected com.renlerex.sae.step.ifc2x.IFCCOLUMNTYPEENUM predefinedType;
	public IFCCOLUMNTYPE() {}
	public IFCCOLUMNTYPE(com.renlerex.sae.step.ifc2x.IFCGLOBALLYUNIQUEID globalid,com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY ownerhistory,com.renlerex.sae.step.ifc2x.IFCLABEL name,com.renlerex.sae.step.ifc2x.IFCTEXT description,com.renlerex.sae.step.ifc2x.IFCLABEL applicableoccurance,com.renlerex.sae.step.ifc2x.IFCPROPERTYSETDEFINITION_VECTOR hasproperties,com.renlerex.sae.step.ifc2x.IFCREPRESENTATIONMAP_VECTOR representationmaps,com.renlerex.sae.step.ifc2x.IFCLABEL tag,com.renlerex.sae.step.ifc2x.IFCLABEL elementtype,com.renlerex.sae.step.ifc2x.IFCCOLUMNTYPEENUM predefinedtype) {
    
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableoccurance);
		setHasPropertySets(hasproperties);
		setRepresentationMaps(representationmaps);
		setTag(tag);
		setElementType(elementtype);
		setPredefinedType(predefinedtype);
	}
	/**
	 * Casts each element by position. A list shorter than ten elements throws
	 * IndexOutOfBoundsException, and an element of another type throws ClassCastException. A null
	 * element passes the cast and is stored as null.
	 */
	@Override
	public void setAllAttributes(java.util.List instructionattributes) {
		setGlobalId((com.renlerex.sae.step.ifc2x.IFCGLOBALLYUNIQUEID)instructionattributes.get(0)); 
		setOwnerHistory((com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY)instructionattributes.get(1)); 
		setName((com.renlerex.sae.step.ifc2x.IFCLABEL)instructionattributes.get(2)); 
		setDescription((com.renlerex.sae.step.ifc2x.IFCTEXT)instructionattributes.get(3)); 
		setApplicableOccurrence((com.renlerex.sae.step.ifc2x.IFCLABEL)instructionattributes.get(4)); 
		setHasPropertySets((com.renlerex.sae.step.ifc2x.IFCPROPERTYSETDEFINITION_VECTOR)instructionattributes.get(5)); 
		setRepresentationMaps((com.renlerex.sae.step.ifc2x.IFCREPRESENTATIONMAP_VECTOR)instructionattributes.get(6)); 
		setTag((com.renlerex.sae.step.ifc2x.IFCLABEL)instructionattributes.get(7)); 
		setElementType((com.renlerex.sae.step.ifc2x.IFCLABEL)instructionattributes.get(8)); 
		setPredefinedType((com.renlerex.sae.step.ifc2x.IFCCOLUMNTYPEENUM)instructionattributes.get(9)); 
	}


	/**
	 * Builds a new list on each call. Positions 0 to 9 mirror setAllAttributes and positions 10 to
	 * 14 add inherited relationship values. Passing this list back to setAllAttributes reads only
	 * its first ten entries.
	 */
	@Override
	public java.util.List getAllAttributes() {
		java.util.List allattributes = new java.util.ArrayList(); 
		allattributes.add(this.getGlobalId());
		allattributes.add(this.getOwnerHistory());
		allattributes.add(this.getName());
		allattributes.add(this.getDescription());
		allattributes.add(this.getApplicableOccurrence());
		allattributes.add(this.getHasPropertySets());
		allattributes.add(this.getRepresentationMaps());
		allattributes.add(this.getTag());
		allattributes.add(this.getElementType());
		allattributes.add(this.getPredefinedType());
		allattributes.add(this.getHasAssignments());
		allattributes.add(this.getIsDecomposedBy());
		allattributes.add(this.getDecomposes());
		allattributes.add(this.getHasAssociations());
		allattributes.add(this.getObjectTypeOf());
		return allattributes; 
	}
	public void setPredefinedType (com.renlerex.sae.step.ifc2x.IFCCOLUMNTYPEENUM predefinedtype) {this.predefinedType = predefinedtype;}
	public com.renlerex.sae.step.ifc2x.IFCCOLUMNTYPEENUM getPredefinedType() {return predefinedType;}
}
