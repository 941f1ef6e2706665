/*
 * Models a procedure as a process with three extra attributes and converts it to and from
 * positional attribute lists. setAllAttributes takes the eight explicit values in order, the five
 * inherited ones first. getAllAttributes returns those eight followed by eight inverse
 * relationship vectors, so the two lists differ in length.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcProcedure                          
 *
 * ATTRIBUTES: 
 *	ProcedureID     :	The identifier of the procedure. 
 *	ProcedureType   :	Type of  the procedure. 
 *	UserDefinedProcedureType :  Description of the procedure, if the predefined type USERDEFINED
 *                          was selected.
 */
public class IFCPROCEDURE extends IFCPROCESS {
	/**
	 * The three fields start null, and the constructor and setAllAttributes assign them only
	 * through their setters.
	 */
	protected IFCIDENTIFIER procedureID;
	protected IFCPROCEDURETYPEENUM procedureType;
	protected IFCLABEL userDefinedProcedureType;

	public IFCPROCEDURE() {}

	public IFCPROCEDURE(IFCGLOBALLYUNIQUEID globalID, IFCOWNERHISTORY ownerHistory,
			IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER procedureID, 
			IFCPROCEDURETYPEENUM procedureType, IFCLABEL userDefinedProcedureType) {
		setGlobalId(globalID);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setProcedureID(procedureID);
		setProcedureType(procedureType);
		setUserDefinedProcedureType(userDefinedProcedureType);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
		// Sets the inherited attributes itself instead of calling super.setAllAttributes. Indexes
		// 0 to 7 must match the constructor's argument order, and a list shorter than eight throws
		// IndexOutOfBoundsException.
		setGlobalId((IFCGLOBALLYUNIQUEID) reflectionList.get(0));
		setOwnerHistory((IFCOWNERHISTORY) reflectionList.get(1));
		setName((IFCLABEL) reflectionList.get(2));
		setDescription((IFCTEXT) reflectionList.get(3));
		setObjectType((IFCLABEL) reflectionList.get(4));
		setProcedureID((IFCIDENTIFIER) reflectionList.get(5));
		setProcedureType((IFCPROCEDURETYPEENUM) reflectionList.get(6));
		setUserDefinedProcedureType((IFCLABEL) reflectionList.get(7));
	}

	@Override
	public List getAllAttributes() {
		ArrayList reflectionList = new ArrayList();

		reflectionList.add(getGlobalId());
		reflectionList.add(getOwnerHistory());
		reflectionList.add(getName());
		reflectionList.add(getDescription());
		reflectionList.add(getObjectType());
		reflectionList.add(getProcedureID());
		reflectionList.add(getProcedureType());
		reflectionList.add(getUserDefinedProcedureType());

		// Indexes 8 to 15 are inverse attributes, and the last three default to null in
		// IFCPROCESS. setAllAttributes ignores them, so feeding this list back restores only the
		// first eight.
		reflectionList.add(getHasAssignments());
		reflectionList.add(getIsDecomposedBy());
		reflectionList.add(getDecomposes());
		reflectionList.add(getHasAssociations());
		reflectionList.add(getIsDefinedBy());
		reflectionList.add(getOperatesOn());
		reflectionList.add(getIsSuccessorFrom());
		reflectionList.add(getIsPredecessorTo());

		return reflectionList;
	}

	public void setProcedureID(IFCIDENTIFIER procedureID) {
		this.procedureID = procedureID;
	}

	public IFCIDENTIFIER getProcedureID() {
		return procedureID;
	}

	public void setProcedureType(IFCPROCEDURETYPEENUM procedureType) {
		this.procedureType = procedureType;
	}

	public IFCPROCEDURETYPEENUM getProcedureType() {
		return procedureType;
	}

	/**
	 * Nothing ties this label to procedureType being USERDEFINED; any combination is stored as
	 * given.
	 */
	public void setUserDefinedProcedureType(IFCLABEL userDefinedProcedureType) {
		this.userDefinedProcedureType = userDefinedProcedureType;
	}

	public IFCLABEL getUserDefinedProcedureType() {
		return userDefinedProcedureType;
	}
}
