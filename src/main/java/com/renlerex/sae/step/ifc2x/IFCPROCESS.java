/*
 * Represents a process object that adds three inverse relationship vectors to the inherited object
 * attributes and converts itself to and from positional attribute lists. Only the five explicit
 * attributes are read by setAllAttributes. getAllAttributes appends the inherited and own inverse
 * vectors after them, giving thirteen entries.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcProcess                   
 */
public class IFCPROCESS extends IFCOBJECT {
	/**
	 * These start null rather than empty, so readers must handle null until a setter assigns them.
	 */
	protected IFCRELASSIGNSTOPROCESS_VECTOR operatesOn = null;
	protected IFCRELSEQUENCE_VECTOR isSuccessorFrom = null;
	protected IFCRELSEQUENCE_VECTOR isPredecessorTo = null;

	public IFCPROCESS() {}

	public IFCPROCESS(IFCGLOBALLYUNIQUEID globalID, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCLABEL objectType) {
		setGlobalId(globalID);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
		// Expects at least five entries in the order globalId, ownerHistory, name, description,
		// objectType. IFCPROCEDURE repeats these steps rather than calling this method.
		setGlobalId((IFCGLOBALLYUNIQUEID) reflectionList.get(0));
		setOwnerHistory((IFCOWNERHISTORY) reflectionList.get(1));
		setName((IFCLABEL) reflectionList.get(2));
		setDescription((IFCTEXT) reflectionList.get(3));
		setObjectType((IFCLABEL) reflectionList.get(4));
	}

	@Override
	public List getAllAttributes() {
		ArrayList reflectionList = new ArrayList();

		reflectionList.add(getGlobalId());
		reflectionList.add(getOwnerHistory());
		reflectionList.add(getName());
		reflectionList.add(getDescription());
		reflectionList.add(getObjectType());

		reflectionList.add(getHasAssignments());
		reflectionList.add(getIsDecomposedBy());
		reflectionList.add(getDecomposes());
		reflectionList.add(getHasAssociations());
		reflectionList.add(getIsDefinedBy());
		// Indexes 10 to 12 hold this class's own inverse vectors, after the five inherited inverse
		// getters at 5 to 9.
		reflectionList.add(getOperatesOn());
		reflectionList.add(getIsSuccessorFrom());
		reflectionList.add(getIsPredecessorTo());

		return reflectionList;
	}
	
	public void setOperatesOn(IFCRELASSIGNSTOPROCESS_VECTOR operatesOn) {
		this.operatesOn = operatesOn;
	}
	
	public IFCRELASSIGNSTOPROCESS_VECTOR getOperatesOn() {
		return operatesOn;
	}

	public void setIsSuccessorFrom(IFCRELSEQUENCE_VECTOR isSuccessorFrom) {
		this.isSuccessorFrom = isSuccessorFrom;
	}

	public IFCRELSEQUENCE_VECTOR getIsSuccessorFrom() {
		return isSuccessorFrom;
	}

	public void setIsPredecessorTo(IFCRELSEQUENCE_VECTOR isPredecessorTo) {
		this.isPredecessorTo = isPredecessorTo;
	}

	public IFCRELSEQUENCE_VECTOR getIsPredecessorTo() {
		return isPredecessorTo;
	}
}
