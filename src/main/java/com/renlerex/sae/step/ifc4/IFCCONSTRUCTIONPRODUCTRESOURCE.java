/*
 * Represents a construction product resource as eleven ordered attribute values, with the same
 * positional layout as the material resource apart from the enum type of predefinedType. The
 * constructor and setAllAttributes assign through the setters in one order. getAllAttributes reads
 * the eleven back in that order and appends twelve more, so index positions tie the two list
 * methods together.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONPRODUCTRESOURCE extends IFCCONSTRUCTIONRESOURCE {
	/**
	 * The only field of this class; it stays null after the no-argument constructor until one of
	 * the setting paths assigns it.
	 */
	protected IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM predefinedType;
	public IFCCONSTRUCTIONPRODUCTRESOURCE() {
	}
	public IFCCONSTRUCTIONPRODUCTRESOURCE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL objectType,IFCIDENTIFIER identification,IFCTEXT longDescription,IFCRESOURCETIME usage,List<IFCAPPLIEDVALUE> baseCosts,IFCPHYSICALQUANTITY baseQuantity,IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM predefinedType){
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
	 * Positions are fixed: 4 is objectType, 7 is usage, 8 is the cost list and 10 is
	 * predefinedType. Null entries pass their casts and are stored as null. A mistyped entry
	 * throws ClassCastException, and a list shorter than eleven fails after the preceding setters
	 * have run. Any entries beyond index 10 are ignored.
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
		// The cast to a generic list is unchecked, so wrongly typed elements are not caught at
		// this point.
		this.setBaseCosts((List<IFCAPPLIEDVALUE>)p_cAttributes.get(8));
		this.setBaseQuantity((IFCPHYSICALQUANTITY)p_cAttributes.get(9));
		this.setPredefinedType((IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM)p_cAttributes.get(10));
	}

	/**
	 * Creates a new 23-entry list per call. setAllAttributes reads only entries 0 to 10, and
	 * entries 11 to 22 come from getters outside this class.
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

	public void setPredefinedType(IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM predefinedType){
		this.predefinedType= predefinedType;
	}

	public IFCCONSTRUCTIONPRODUCTRESOURCETYPEENUM getPredefinedType(){
		return this.predefinedType;
	}

}
