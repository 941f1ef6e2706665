/*
 * Holds one tendon type entity. Four attributes are stored here: the predefined type, nominal
 * diameter, cross-section area and sheath diameter. The nine before them go through setters
 * inherited from the reinforcing element type base. The thirteen-argument constructor,
 * setAllAttributes and the start of getAllAttributes all use the same order, indexes 0 to 12, with
 * the four local attributes at 9 to 12. Setters store whatever they are given, including null, and
 * check no value.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IFCTENDONTYPE.
 */
public class IFCTENDONTYPE extends IFCREINFORCINGELEMENTTYPE {

	protected IFCTENDONTYPEENUM predefinedType;

	protected IFCPOSITIVELENGTHMEASURE nominalDiameter;

	/**
	 * Kept separately from the two diameters; no code here derives it from them or checks it
	 * against them.
	 */
	protected IFCAREAMEASURE crossSectionArea;

	protected IFCPOSITIVELENGTHMEASURE sheathDiameter;


	/**
	 * Leaves all thirteen attributes unset.
	 */
	public IFCTENDONTYPE() {}


	public IFCTENDONTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
			List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
			IFCTENDONTYPEENUM predefinedType, IFCPOSITIVELENGTHMEASURE nominalDiameter,
			IFCAREAMEASURE crossSectionArea, IFCPOSITIVELENGTHMEASURE sheathDiameter) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setApplicableOccurrence(applicableOccurrence);
		this.setHasPropertySets(hasPropertySets);
		this.setRepresentationMaps(representationMaps);
		this.setTag(tag);
		this.setElementType(elementType);
		this.setPredefinedType(predefinedType);
		this.setNominalDiameter(nominalDiameter);
		this.setCrossSectionArea(crossSectionArea);
		this.setSheathDiameter(sheathDiameter);
	}


	/**
	 * Needs at least thirteen entries. For example, a ten-entry list sets indexes 0 to 9,
	 * including the predefined type, then throws IndexOutOfBoundsException at index 10, leaving
	 * the three measures unchanged.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
		this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) list.get(5));
		this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>) list.get(6));
		this.setTag((IFCLABEL) list.get(7));
		this.setElementType((IFCLABEL) list.get(8));
		this.setPredefinedType((IFCTENDONTYPEENUM) list.get(9));
		this.setNominalDiameter((IFCPOSITIVELENGTHMEASURE) list.get(10));
		this.setCrossSectionArea((IFCAREAMEASURE) list.get(11));
		this.setSheathDiameter((IFCPOSITIVELENGTHMEASURE) list.get(12));
	}


	/**
	 * Returns a new list of twenty-two entries: the thirteen settable attributes at 0 to 12, then
	 * nine inherited values that setAllAttributes does not read back.
	 */
	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getGlobalId());
		result.add(this.getOwnerHistory());
		result.add(this.getName());
		result.add(this.getDescription());
		result.add(this.getApplicableOccurrence());
		result.add(this.getHasPropertySets());
		result.add(this.getRepresentationMaps());
		result.add(this.getTag());
		result.add(this.getElementType());
		result.add(this.getPredefinedType());
		result.add(this.getNominalDiameter());
		result.add(this.getCrossSectionArea());
		result.add(this.getSheathDiameter());
		result.add(this.getHasAssignments());
		result.add(this.getNests());
		result.add(this.getIsNestedBy());
		result.add(this.getHasContext());
		result.add(this.getIsDecomposedBy());
		result.add(this.getDecomposes());
		result.add(this.getHasAssociations());
		result.add(this.getTypes());
		result.add(this.getReferencedBy());
		return result;
	}


	public void setPredefinedType(IFCTENDONTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}


	public IFCTENDONTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


	/**
	 * Stores the reference as given; passing null clears it.
	 */
	public void setNominalDiameter(IFCPOSITIVELENGTHMEASURE nominalDiameter) {
		this.nominalDiameter = nominalDiameter;
	}


	public IFCPOSITIVELENGTHMEASURE getNominalDiameter() {
		return this.nominalDiameter;
	}


	public void setCrossSectionArea(IFCAREAMEASURE crossSectionArea) {
		this.crossSectionArea = crossSectionArea;
	}


	public IFCAREAMEASURE getCrossSectionArea() {
		return this.crossSectionArea;
	}


	public void setSheathDiameter(IFCPOSITIVELENGTHMEASURE sheathDiameter) {
		this.sheathDiameter = sheathDiameter;
	}


	public IFCPOSITIVELENGTHMEASURE getSheathDiameter() {
		return this.sheathDiameter;
	}

}
