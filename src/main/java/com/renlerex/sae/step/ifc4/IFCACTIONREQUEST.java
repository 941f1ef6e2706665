/*
 * Holds an action request's attributes on top of those inherited from IFCCONTROL. An object is
 * filled either through the full constructor or positionally through setAllAttributes.
 * getAllAttributes returns the same nine values in the same order, followed by twelve relationship
 * lists from inherited getters. Because setAllAttributes reads only the first nine entries, that
 * result can be handed back to it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCACTIONREQUEST extends IFCCONTROL {

	protected IFCACTIONREQUESTTYPEENUM predefinedType;
	protected IFCLABEL status;
	protected IFCTEXT longDescription;


	public IFCACTIONREQUEST() {
	}

	/**
	 * Inherited attributes are set first and this class's own three last, the same order
	 * setAllAttributes follows; the three setters in this class store a null argument as given.
	 */
	public IFCACTIONREQUEST(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, IFCACTIONREQUESTTYPEENUM predefinedType, IFCLABEL status, IFCTEXT longDescription) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setIdentification(identification);
		this.setPredefinedType(predefinedType);
		this.setStatus(status);
		this.setLongDescription(longDescription);
	}


	/**
	 * Each index must hold the matching type or the cast throws ClassCastException, and a list
	 * with fewer than nine entries fails at get; entries past index 8 are ignored.
	 */
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		this.setName((IFCLABEL)list.get(2));
		this.setDescription((IFCTEXT)list.get(3));
		this.setObjectType((IFCLABEL)list.get(4));
		this.setIdentification((IFCIDENTIFIER)list.get(5));
		this.setPredefinedType((IFCACTIONREQUESTTYPEENUM)list.get(6));
		this.setStatus((IFCLABEL)list.get(7));
		this.setLongDescription((IFCTEXT)list.get(8));
	}

	/**
	 * Index 6 is predefinedType and index 9 starts the relationship lists; a new ArrayList is
	 * built on each call, so adding to it does not change this object.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getObjectType());
		list.add(this.getIdentification());
		list.add(this.getPredefinedType());
		list.add(this.getStatus());
		list.add(this.getLongDescription());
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
		list.add(this.getControls());
		return list;
	}


	public void setPredefinedType(IFCACTIONREQUESTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCACTIONREQUESTTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}

	public void setStatus(IFCLABEL status) {
		this.status = status;
	}

	public IFCLABEL getStatus() {
		return this.status;
	}

	public void setLongDescription(IFCTEXT longDescription) {
		this.longDescription = longDescription;
	}

	public IFCTEXT getLongDescription() {
		return this.longDescription;
	}


}
