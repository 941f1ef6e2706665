/*
 * Represents a construction product resource type as twelve ordered attribute values, laid out
 * like the other resource types and differing only in the enum held by predefinedType. Values
 * enter through the individual setters, the full constructor, or setAllAttributes by list
 * position, with the last two calling the setters in one order. getAllAttributes lists the twelve
 * in the same order, then nine more, so list indexes must match between the two.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONPRODUCTRESOURCETYPE extends IFCCONSTRUCTIONRESOURCETYPE {
	/**
	 * Restricted to the product enum; it is null until assigned.
	 */
	protected IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM predefinedType;
	public IFCCONSTRUCTIONPRODUCTRESOURCETYPE() {
	}
	public IFCCONSTRUCTIONPRODUCTRESOURCETYPE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCIDENTIFIER applicableOccurrence,List<IFCPROPERTYSETDEFINITION> hasPropertySets,IFCIDENTIFIER identification,IFCTEXT longDescription,IFCLABEL resourceType,List<IFCAPPLIEDVALUE> baseCosts,IFCPHYSICALQUANTITY baseQuantity,IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM predefinedType){
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setApplicableOccurrence(applicableOccurrence);
		this.setHasPropertySets(hasPropertySets);
		this.setIdentification(identification);
		this.setLongDescription(longDescription);
		this.setResourceType(resourceType);
		this.setBaseCosts(baseCosts);
		this.setBaseQuantity(baseQuantity);
		this.setPredefinedType(predefinedType);
	}

	/**
	 * At least twelve entries are needed: 5 and 9 must be lists, 8 the resourceType label and 11
	 * the enum. Null entries are stored as null and wrongly typed ones throw ClassCastException. A
	 * short list fails midway after the earlier setters already ran, and anything past index 11 is
	 * ignored.
	 */
	public void setAllAttributes(List p_cAttributes) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)p_cAttributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)p_cAttributes.get(1));
		this.setName((IFCLABEL)p_cAttributes.get(2));
		this.setDescription((IFCTEXT)p_cAttributes.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER)p_cAttributes.get(4));
		// Unchecked generic cast: a list of other element types passes here and only fails when
		// its elements are read as IFCPROPERTYSETDEFINITION.
		this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)p_cAttributes.get(5));
		this.setIdentification((IFCIDENTIFIER)p_cAttributes.get(6));
		this.setLongDescription((IFCTEXT)p_cAttributes.get(7));
		this.setResourceType((IFCLABEL)p_cAttributes.get(8));
		this.setBaseCosts((List<IFCAPPLIEDVALUE>)p_cAttributes.get(9));
		this.setBaseQuantity((IFCPHYSICALQUANTITY)p_cAttributes.get(10));
		this.setPredefinedType((IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM)p_cAttributes.get(11));
	}

	/**
	 * Returns a new 21-entry list. Only entries 0 to 11 line up with setAllAttributes, and entries
	 * 12 to 20 come from getters not declared here.
	 */
	public List getAllAttributes() {
		List val = new ArrayList();
		val.add(this.getGlobalId());
		val.add(this.getOwnerHistory());
		val.add(this.getName());
		val.add(this.getDescription());
		val.add(this.getApplicableOccurrence());
		val.add(this.getHasPropertySets());
		val.add(this.getIdentification());
		val.add(this.getLongDescription());
		val.add(this.getResourceType());
		val.add(this.getBaseCosts());
		val.add(this.getBaseQuantity());
		val.add(this.getPredefinedType());
		val.add(this.getHasAssignments());
		val.add(this.getNests());
		val.add(this.getIsNestedBy());
		val.add(this.getHasContext());
		val.add(this.getIsDecomposedBy());
		val.add(this.getDecomposes());
		val.add(this.getHasAssociations());
		val.add(this.getTypes());
		val.add(this.getResourceOf());
		return val;
	}

	public void setPredefinedType(IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM predefinedType){
		this.predefinedType= predefinedType;
	}

	public IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM getPredefinedType(){
		return this.predefinedType;
	}

}
