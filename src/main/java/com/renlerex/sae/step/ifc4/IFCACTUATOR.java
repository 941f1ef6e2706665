/*
 * Holds an actuator occurrence: the attributes inherited through IFCDISTRIBUTIONCONTROLELEMENT
 * plus its own predefinedType. Objects are filled through the constructor or positionally through
 * setAllAttributes, which reads nine values in constructor order. getAllAttributes returns those
 * nine values followed by twenty-eight relationship lists from inherited getters, thirty-seven
 * entries in all. Its output can therefore be fed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCACTUATOR extends IFCDISTRIBUTIONCONTROLELEMENT {

	protected IFCACTUATORTYPEENUM predefinedType;


	public IFCACTUATOR() {
	}

	/**
	 * Each argument goes to its setter in the same order setAllAttributes uses, with
	 * predefinedType stored last.
	 */
	public IFCACTUATOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCACTUATORTYPEENUM predefinedType) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setPredefinedType(predefinedType);
	}


	/**
	 * Index 8 must be an IFCACTUATORTYPEENUM. A wrong type at any index throws ClassCastException,
	 * and a list shorter than nine entries fails at get, while extra entries are ignored.
	 */
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		this.setName((IFCLABEL)list.get(2));
		this.setDescription((IFCTEXT)list.get(3));
		this.setObjectType((IFCLABEL)list.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
		this.setTag((IFCIDENTIFIER)list.get(7));
		this.setPredefinedType((IFCACTUATORTYPEENUM)list.get(8));
	}

	/**
	 * Index 8 is predefinedType and indices 9 to 36 are relationship lists; a fresh ArrayList is
	 * built on each call, so changing it leaves this object untouched.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getObjectType());
		list.add(this.getObjectPlacement());
		list.add(this.getRepresentation());
		list.add(this.getTag());
		list.add(this.getPredefinedType());
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getIsDeclaredBy());
		list.add(this.getDeclares());
		list.add(this.getIsTypedBy());
		list.add(this.getIsDefinedBy());
		list.add(this.getReferencedBy());
		list.add(this.getPositionedRelativeTo());
		list.add(this.getReferencedInStructures());
		list.add(this.getFillsVoids());
		list.add(this.getConnectedTo());
		list.add(this.getIsInterferedByElements());
		list.add(this.getInterferesElements());
		list.add(this.getHasProjections());
		list.add(this.getHasOpenings());
		list.add(this.getIsConnectionRealization());
		list.add(this.getProvidesBoundaries());
		list.add(this.getConnectedFrom());
		list.add(this.getContainedInStructure());
		list.add(this.getHasCoverings());
		list.add(this.getHasSurfaceFeatures());
		list.add(this.getHasPorts());
		list.add(this.getAssignedToFlowElement());
		return list;
	}


	public void setPredefinedType(IFCACTUATORTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCACTUATORTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
