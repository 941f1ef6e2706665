/*
 * Holds the attributes of a stair element and converts them to and from a positional list. The
 * full constructor and setAllAttributes both set nine values in one fixed order, with the stair
 * shape kind last; that shape kind is the only field declared here. getAllAttributes returns those
 * nine first, then eighteen values from inherited getters, giving twenty-seven entries in all.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCSTAIR extends IFCBUILDINGELEMENT
{

	// attributes 

	protected IFCSTAIRTYPEENUM shapeType;

	// constructors 

	public IFCSTAIR()
	{
	}

	/**
	 * Stores each argument through its setter without any checks, so any of them may be null.
	 */
	public IFCSTAIR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCSTAIRTYPEENUM shapeType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setShapeType(shapeType);
	}

	// methods 

	@Override
	public void setAllAttributes(java.util.List arguments)
	{
		// Reads slots 0 to 8 only, so the list needs at least nine entries of the matching types.
		// Otherwise get or the cast throws partway through, after the earlier setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) arguments.get(0));
		setOwnerHistory((IFCOWNERHISTORY) arguments.get(1));
		setName((IFCLABEL) arguments.get(2));
		setDescription((IFCTEXT) arguments.get(3));
		setObjectType((IFCLABEL) arguments.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) arguments.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) arguments.get(6));
		setTag((IFCIDENTIFIER) arguments.get(7));
		setShapeType((IFCSTAIRTYPEENUM) arguments.get(8));
	}

	/**
	 * Builds a fresh list on every call, so adding or removing entries does not change this
	 * object.
	 */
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
		myArguments.add(getTag());
		// Index 8 mirrors the slot that setAllAttributes reads for the shape type; the entries
		// after it are not read back.
		myArguments.add(getShapeType());
		myArguments.add(getHasAssignments());
		myArguments.add(getIsDecomposedBy());
		myArguments.add(getDecomposes());
		myArguments.add(getHasAssociations());
		myArguments.add(getIsDefinedBy());
		myArguments.add(getReferencedBy());
		myArguments.add(getFillsVoids());
		myArguments.add(getConnectedTo());
		myArguments.add(getHasCoverings());
		myArguments.add(getHasProjections());
		myArguments.add(getHasStructuralMember());
		myArguments.add(getReferencedInStructures());
		myArguments.add(getHasPorts());
		myArguments.add(getHasOpenings());
		myArguments.add(getIsConnectionRealization());
		myArguments.add(getProvidesBoundaries());
		myArguments.add(getConnectedFrom());
		myArguments.add(getContainedInStructure());
		return myArguments;
	}

	// accessor methods 

	public void setShapeType(IFCSTAIRTYPEENUM shapeType)
	{
		this.shapeType = shapeType;
	}

	public IFCSTAIRTYPEENUM getShapeType()
	{
		return shapeType;
	}


}
