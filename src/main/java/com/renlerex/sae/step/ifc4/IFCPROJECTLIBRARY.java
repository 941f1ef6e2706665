/*
 * Holds a project library entity with no fields of its own: all nine explicit attributes are
 * stored through setters inherited from its context superclass. The constructor and
 * setAllAttributes fill the same nine attributes in the same order, the latter from a positional
 * list. getAllAttributes returns them in that order and then appends nine relation attributes from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTLIBRARY extends IFCCONTEXT  {
/** IFC entity constructor */
	public IFCPROJECTLIBRARY() {
	}

	public IFCPROJECTLIBRARY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCLABEL longName, IFCLABEL phase, List<IFCREPRESENTATIONCONTEXT> representationContexts, IFCUNITASSIGNMENT unitsInContext) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setLongName(longName);
		setPhase(phase);
		setRepresentationContexts(representationContexts);
		setUnitsInContext(unitsInContext);
	}

	/**
	 * Reads indices 0 to 8 only. A shorter list throws IndexOutOfBoundsException, and an element
	 * of the wrong type throws ClassCastException midway, after the earlier setters have already
	 * applied their values.
	 */
	public void setAllAttributes(List attributes){
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setLongName((IFCLABEL) attributes.get(5));
		setPhase((IFCLABEL) attributes.get(6));
		setRepresentationContexts((List) attributes.get(7));
		setUnitsInContext((IFCUNITASSIGNMENT) attributes.get(8));
	}

	/**
	 * Returns 18 entries, and indices 0-8 match what setAllAttributes reads. Passing this list
	 * back restores the nine explicit attributes, and indices 9-17 are never read.
	 */
	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getGlobalId());
		attrs.add(getOwnerHistory());
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getObjectType());
		attrs.add(getLongName());
		attrs.add(getPhase());
		attrs.add(getRepresentationContexts());
		attrs.add(getUnitsInContext());
		attrs.add(getHasAssignments());
		attrs.add(getNests());
		attrs.add(getIsNestedBy());
		attrs.add(getHasContext());
		attrs.add(getIsDecomposedBy());
		attrs.add(getDecomposes());
		attrs.add(getHasAssociations());
		attrs.add(getIsDefinedBy());
		attrs.add(getDeclares());
		return attrs;
	}}

/* end of IFCPROJECTLIBRARY */
