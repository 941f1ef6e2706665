/*
 * Holds a structural action: seven inherited product values, the applied load and its
 * global-or-local frame, and two fields declared here, a destabilizing flag and the reaction that
 * caused the action. The eleven values share one order across the full constructor,
 * setAllAttributes and the first eleven entries of getAllAttributes. getAllAttributes then appends
 * seven values from inherited getters, for eighteen entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

public class IFCSTRUCTURALACTION extends IFCSTRUCTURALACTIVITY
{

	// attributes 

	protected BOOLEAN destabilizingLoad;
	/**
	 * Keeps the reference handed to setCausedBy rather than a copy; it stays null when no causing
	 * reaction is set.
	 */
	protected IFCSTRUCTURALREACTION causedBy;

	// constructors 

	public IFCSTRUCTURALACTION()
	{
	}

	/**
	 * Passes the arguments to their setters in parameter order, without checks.
	 */
	public IFCSTRUCTURALACTION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCSTRUCTURALLOAD appliedLoad, IFCGLOBALORLOCALENUM globalOrLocal, BOOLEAN destabilizingLoad, IFCSTRUCTURALREACTION causedBy)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setAppliedLoad(appliedLoad);
		setGlobalOrLocal(globalOrLocal);
		setDestabilizingLoad(destabilizingLoad);
		setCausedBy(causedBy);
	}

	// methods 

	@Override
	public void setAllAttributes(java.util.List arguments)
	{
		// Index 9 must be a BOOLEAN and index 10 an IFCSTRUCTURALREACTION. A short list or a wrong
		// type throws after the earlier setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) arguments.get(0));
		setOwnerHistory((IFCOWNERHISTORY) arguments.get(1));
		setName((IFCLABEL) arguments.get(2));
		setDescription((IFCTEXT) arguments.get(3));
		setObjectType((IFCLABEL) arguments.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) arguments.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) arguments.get(6));
		setAppliedLoad((IFCSTRUCTURALLOAD) arguments.get(7));
		setGlobalOrLocal((IFCGLOBALORLOCALENUM) arguments.get(8));
		setDestabilizingLoad((BOOLEAN) arguments.get(9));
		setCausedBy((IFCSTRUCTURALREACTION) arguments.get(10));
	}

	@Override
	public java.util.List getAllAttributes()
	{
		java.util.ArrayList myArguments = new java.util.ArrayList();
		myArguments.add(getGlobalId());
		myArguments.add(getOwnerHistory());
		myArguments.add(getName());
		myArguments.add(getDescription());
		myArguments.add(getObjectType());
		myArguments.add(getObjectPlacement());
		myArguments.add(getRepresentation());
		myArguments.add(getAppliedLoad());
		myArguments.add(getGlobalOrLocal());
		// Indexes 9 and 10 return the two fields declared here, so a list from this method can be
		// passed back to setAllAttributes, which ignores entries 11 to 17.
		myArguments.add(getDestabilizingLoad());
		myArguments.add(getCausedBy());
		myArguments.add(getHasAssignments());
		myArguments.add(getIsDecomposedBy());
		myArguments.add(getDecomposes());
		myArguments.add(getHasAssociations());
		myArguments.add(getIsDefinedBy());
		myArguments.add(getReferencedBy());
		myArguments.add(getAssignedToStructuralItem());
		return myArguments;
	}

	// accessor methods 

	public void setDestabilizingLoad(BOOLEAN destabilizingLoad)
	{
		this.destabilizingLoad = destabilizingLoad;
	}

	public BOOLEAN getDestabilizingLoad()
	{
		return destabilizingLoad;
	}

	public void setCausedBy(IFCSTRUCTURALREACTION causedBy)
	{
		this.causedBy = causedBy;
	}

	public IFCSTRUCTURALREACTION getCausedBy()
	{
		return causedBy;
	}


}
