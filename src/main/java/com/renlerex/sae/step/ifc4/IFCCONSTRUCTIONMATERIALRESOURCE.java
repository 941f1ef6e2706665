/*
 * Represents a construction material resource as eleven ordered attribute values that can be set
 * singly, through the full constructor, or by position from a list. Both bulk paths call the
 * setters in one fixed order. getAllAttributes returns the eleven values in that same order before
 * twelve more, so list positions must stay aligned between reading and writing.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONMATERIALRESOURCE extends IFCCONSTRUCTIONRESOURCE {
	/**
	 * Declared here, unlike the other ten attributes, which go through setters not declared in
	 * this class; it is null until assigned.
	 */
	protected IFCCONSTRUCTIONMATERIALRESOURCETYPEENUM predefinedType;
	public IFCCONSTRUCTIONMATERIALRESOURCE() {
	}
	public IFCCONSTRUCTIONMATERIALRESOURCE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL objectType,IFCIDENTIFIER identification,IFCTEXT longDescription,IFCRESOURCETIME usage,List<IFCAPPLIEDVALUE> baseCosts,IFCPHYSICALQUANTITY baseQuantity,IFCCONSTRUCTIONMATERIALRESOURCETYPEENUM predefinedType){
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setIdentification(identification);
		this.setLongDescription(longDescription);
		this.setUsage(usage);
		this.setBaseCosts(baseCosts);
		this.setBaseQuantity(baseQuantity);
		this.setPredefinedType(predefinedType);
	}

	/**
	 * Index 10 must hold the enum for predefinedType and index 7 the IFCRESOURCETIME for usage. A
	 * null entry is stored as null and a wrongly typed one throws ClassCastException. A list
	 * shorter than eleven stops partway after the earlier setters ran, and extra entries are
	 * ignored.
	 */
	public void setAllAttributes(List p_cAttributes) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)p_cAttributes.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)p_cAttributes.get(1));
		this.setName((IFCLABEL)p_cAttributes.get(2));
		this.setDescription((IFCTEXT)p_cAttributes.get(3));
		this.setObjectType((IFCLABEL)p_cAttributes.get(4));
		this.setIdentification((IFCIDENTIFIER)p_cAttributes.get(5));
		this.setLongDescription((IFCTEXT)p_cAttributes.get(6));
		this.setUsage((IFCRESOURCETIME)p_cAttributes.get(7));
		// Unchecked generic cast: the element types are not verified here, only when the list's
		// elements are later read as IFCAPPLIEDVALUE.
		this.setBaseCosts((List<IFCAPPLIEDVALUE>)p_cAttributes.get(8));
		this.setBaseQuantity((IFCPHYSICALQUANTITY)p_cAttributes.get(9));
		this.setPredefinedType((IFCCONSTRUCTIONMATERIALRESOURCETYPEENUM)p_cAttributes.get(10));
	}

	/**
	 * Returns a new 23-entry list. Entries 11 to 22 are read from getters not declared here, and
	 * setAllAttributes skips them.
	 */
	public List getAllAttributes() {
		List val = new ArrayList();
		val.add(this.getGlobalId());
		val.add(this.getOwnerHistory());
		val.add(this.getName());
		val.add(this.getDescription());
		val.add(this.getObjectType());
		val.add(this.getIdentification());
		val.add(this.getLongDescription());
		val.add(this.getUsage());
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
		val.add(this.getIsDeclaredBy());
		val.add(this.getDeclares());
		val.add(this.getIsTypedBy());
		val.add(this.getIsDefinedBy());
		val.add(this.getResourceOf());
		return val;
	}

	public void setPredefinedType(IFCCONSTRUCTIONMATERIALRESOURCETYPEENUM predefinedType){
		this.predefinedType= predefinedType;
	}

	public IFCCONSTRUCTIONMATERIALRESOURCETYPEENUM getPredefinedType(){
		return this.predefinedType;
	}

}
