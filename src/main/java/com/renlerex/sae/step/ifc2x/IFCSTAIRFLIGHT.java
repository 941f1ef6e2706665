/*
 * Holds the attributes of a single stair flight: eight inherited element values plus the riser
 * count, tread count, riser height and tread length, the four fields declared here. The twelve
 * values travel in one fixed order through the full constructor, setAllAttributes and the head of
 * getAllAttributes. getAllAttributes then adds eighteen values from inherited getters, for thirty
 * entries in all. The setters store counts and sizes as given, with no range checks, so keeping
 * counts and sizes consistent is left to callers.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCSTAIRFLIGHT extends IFCBUILDINGELEMENT
{

	// attributes 

	protected INTEGER numberOfRiser;
	/**
	 * All four flight fields stay null after the no-argument constructor until their setters run,
	 * so an unset height is null rather than zero.
	 */
	protected INTEGER numberOfTreads;
	protected IFCPOSITIVELENGTHMEASURE riserHeight;
	protected IFCPOSITIVELENGTHMEASURE treadLength;

	// constructors 

	public IFCSTAIRFLIGHT()
	{
	}

	/**
	 * Stores the twelve arguments through their setters; none is checked, so null or out-of-range
	 * values are kept.
	 */
	public IFCSTAIRFLIGHT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, INTEGER numberOfRiser, INTEGER numberOfTreads, IFCPOSITIVELENGTHMEASURE riserHeight, IFCPOSITIVELENGTHMEASURE treadLength)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setNumberOfRiser(numberOfRiser);
		setNumberOfTreads(numberOfTreads);
		setRiserHeight(riserHeight);
		setTreadLength(treadLength);
	}

	// methods 

	@Override
	public void setAllAttributes(java.util.List arguments)
	{
		// Expects at least twelve entries in constructor parameter order, with indexes 8 to 11
		// carrying the four fields declared here. A short list or a mistyped entry throws after
		// the preceding setters have already run.
		setGlobalId((IFCGLOBALLYUNIQUEID) arguments.get(0));
		setOwnerHistory((IFCOWNERHISTORY) arguments.get(1));
		setName((IFCLABEL) arguments.get(2));
		setDescription((IFCTEXT) arguments.get(3));
		setObjectType((IFCLABEL) arguments.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) arguments.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) arguments.get(6));
		setTag((IFCIDENTIFIER) arguments.get(7));
		setNumberOfRiser((INTEGER) arguments.get(8));
		setNumberOfTreads((INTEGER) arguments.get(9));
		setRiserHeight((IFCPOSITIVELENGTHMEASURE) arguments.get(10));
		setTreadLength((IFCPOSITIVELENGTHMEASURE) arguments.get(11));
	}

	@Override
	public java.util.List getAllAttributes()
	{
		// Index 10 holds the riser height and index 11 the tread length, matching what
		// setAllAttributes reads. Indexes 12 to 29 come from inherited getters and are not read
		// back.
		java.util.ArrayList myArguments = new java.util.ArrayList();
		myArguments.add(getGlobalId());
		myArguments.add(getOwnerHistory());
		myArguments.add(getName());
		myArguments.add(getDescription());
		myArguments.add(getObjectType());
		myArguments.add(getObjectPlacement());
		myArguments.add(getRepresentation());
		myArguments.add(getTag());
		myArguments.add(getNumberOfRiser());
		myArguments.add(getNumberOfTreads());
		myArguments.add(getRiserHeight());
		myArguments.add(getTreadLength());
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

	public void setNumberOfRiser(INTEGER numberOfRiser)
	{
		this.numberOfRiser = numberOfRiser;
	}

	public INTEGER getNumberOfRiser()
	{
		return numberOfRiser;
	}

	public void setNumberOfTreads(INTEGER numberOfTreads)
	{
		this.numberOfTreads = numberOfTreads;
	}

	public INTEGER getNumberOfTreads()
	{
		return numberOfTreads;
	}

	public void setRiserHeight(IFCPOSITIVELENGTHMEASURE riserHeight)
	{
		this.riserHeight = riserHeight;
	}

	public IFCPOSITIVELENGTHMEASURE getRiserHeight()
	{
		return riserHeight;
	}

	public void setTreadLength(IFCPOSITIVELENGTHMEASURE treadLength)
	{
		this.treadLength = treadLength;
	}

	public IFCPOSITIVELENGTHMEASURE getTreadLength()
	{
		return treadLength;
	}


}
