/*
 * Represents an equipment resource type as twelve ordered attribute values that can be set one by
 * one, all at once through the constructor, or by position from a list. Both bulk paths call the
 * same setters in the same order. getAllAttributes returns those twelve values in that order,
 * followed by nine more, so the list positions are the contract between reader and writer.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONEQUIPMENTRESOURCETYPE extends IFCCONSTRUCTIONRESOURCETYPE {
	/**
	 * The one attribute declared here; it stays null until set, for example after the no-argument
	 * constructor.
	 */
	protected IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM predefinedType;
	public IFCCONSTRUCTIONEQUIPMENTRESOURCETYPE() {
	}
	public IFCCONSTRUCTIONEQUIPMENTRESOURCETYPE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCIDENTIFIER applicableOccurrence,List<IFCPROPERTYSETDEFINITION> hasPropertySets,IFCIDENTIFIER identification,IFCTEXT longDescription,IFCLABEL resourceType,List<IFCAPPLIEDVALUE> baseCosts,IFCPHYSICALQUANTITY baseQuantity,IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM predefinedType){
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
	 * Index 11 must hold the enum for predefinedType, and indexes 0 to 10 hold the inherited
	 * attributes. A null entry is stored as null and a wrongly typed one throws
	 * ClassCastException. A list shorter than twelve fails partway, after the earlier setters have
	 * run, and entries past index 11 are ignored.
	 */
	public void setAllAttributes(List p_cAttributes) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)p_cAttributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)p_cAttributes.get(1));
		this.setName((IFCLABEL)p_cAttributes.get(2));
		this.setDescription((IFCTEXT)p_cAttributes.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER)p_cAttributes.get(4));
		this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)p_cAttributes.get(5));
		this.setIdentification((IFCIDENTIFIER)p_cAttributes.get(6));
		this.setLongDescription((IFCTEXT)p_cAttributes.get(7));
		this.setResourceType((IFCLABEL)p_cAttributes.get(8));
		this.setBaseCosts((List<IFCAPPLIEDVALUE>)p_cAttributes.get(9));
		this.setBaseQuantity((IFCPHYSICALQUANTITY)p_cAttributes.get(10));
		this.setPredefinedType((IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM)p_cAttributes.get(11));
	}

	/**
	 * Returns a new 21-entry list. Entries 12 to 20 come from getters not declared here, and
	 * setAllAttributes does not read them back.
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

	public void setPredefinedType(IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM predefinedType){
		this.predefinedType= predefinedType;
	}

	public IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM getPredefinedType(){
		return this.predefinedType;
	}

}
