/*
 * Holds a project order entity. Three attributes live in fields here: a predefined type, a status
 * and a long description. Six more are set through setters inherited from its control superclass.
 * The constructor and setAllAttributes apply all nine values in the same order. getAllAttributes
 * lists them in that order before twelve relation attributes from inherited getters, so positions
 * 0-8 line up between reading and writing.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTORDER extends IFCCONTROL  {
    /**
     * None of the three fields has a default. Each stays null until a constructor, its setter or
     * setAllAttributes assigns it, and its getter returns that null as is.
     */
    protected IFCPROJECTORDERTYPEENUM predefinedType;
    protected IFCLABEL status;
    protected IFCTEXT longDescription;
/** IFC entity constructor */
	public IFCPROJECTORDER() {
	}

	public IFCPROJECTORDER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, IFCPROJECTORDERTYPEENUM predefinedType, IFCLABEL status, IFCTEXT longDescription) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentification(identification);
		setPredefinedType(predefinedType);
		setStatus(status);
		setLongDescription(longDescription);
	}

	/**
	 * Expects at least nine elements. Index 6 must be an IFCPROJECTORDERTYPEENUM, index 7 an
	 * IFCLABEL and index 8 an IFCTEXT, or the cast throws after the earlier setters have already
	 * run.
	 */
	public void setAllAttributes(List attributes){
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setIdentification((IFCIDENTIFIER) attributes.get(5));
		setPredefinedType((IFCPROJECTORDERTYPEENUM) attributes.get(6));
		setStatus((IFCLABEL) attributes.get(7));
		setLongDescription((IFCTEXT) attributes.get(8));
	}

	/**
	 * Returns 21 entries: the nine explicit attributes at 0-8, then twelve relation attributes at
	 * 9-20 that setAllAttributes never reads.
	 */
	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getGlobalId());
		attrs.add(getOwnerHistory());
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getObjectType());
		attrs.add(getIdentification());
		attrs.add(getPredefinedType());
		attrs.add(getStatus());
		attrs.add(getLongDescription());
		attrs.add(getHasAssignments());
		attrs.add(getNests());
		attrs.add(getIsNestedBy());
		attrs.add(getHasContext());
		attrs.add(getIsDecomposedBy());
		attrs.add(getDecomposes());
		attrs.add(getHasAssociations());
		attrs.add(getIsDeclaredBy());
		attrs.add(getDeclares());
		attrs.add(getIsTypedBy());
		attrs.add(getIsDefinedBy());
		attrs.add(getControls());
		return attrs;
	}


	public void setPredefinedType(IFCPROJECTORDERTYPEENUM value){
		predefinedType = value;
	}

	public IFCPROJECTORDERTYPEENUM getPredefinedType(){
		return predefinedType;
	}


	public void setStatus(IFCLABEL value){
		status = value;
	}

	public IFCLABEL getStatus(){
		return status;
	}


	public void setLongDescription(IFCTEXT value){
		longDescription = value;
	}

	public IFCTEXT getLongDescription(){
		return longDescription;
	}}

/* end of IFCPROJECTORDER */
