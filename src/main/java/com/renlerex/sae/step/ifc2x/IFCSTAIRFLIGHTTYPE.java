/*
 * Holds the type-level attributes of a stair flight and moves them to and from a positional list.
 * Ten values share one order across the full constructor, setAllAttributes and the first ten
 * entries of getAllAttributes, which then appends five more values from inherited getters. The
 * only field added here is the predefined flight shape, drawn from the constants of
 * IFCSTAIRFLIGHTTYPEENUM.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCSTAIRFLIGHTTYPE extends IFCBUILDINGELEMENTTYPE
{

	// attributes 

	protected IFCSTAIRFLIGHTTYPEENUM predefinedType;

	// constructors 

	public IFCSTAIRFLIGHTTYPE()
	{
	}

	/**
	 * Each setter runs once; nothing is validated, so nulls are stored.
	 */
	public IFCSTAIRFLIGHTTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCSTAIRFLIGHTTYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(predefinedType);
	}

	// methods 

	@Override
	public void setAllAttributes(java.util.List arguments)
	{
		// Slot 9 must hold an IFCSTAIRFLIGHTTYPEENUM. A list shorter than ten entries, or one
		// holding a wrong type, throws after the earlier setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) arguments.get(0));
		setOwnerHistory((IFCOWNERHISTORY) arguments.get(1));
		setName((IFCLABEL) arguments.get(2));
		setDescription((IFCTEXT) arguments.get(3));
		setApplicableOccurrence((IFCLABEL) arguments.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) arguments.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) arguments.get(6));
		setTag((IFCLABEL) arguments.get(7));
		setElementType((IFCLABEL) arguments.get(8));
		setPredefinedType((IFCSTAIRFLIGHTTYPEENUM) arguments.get(9));
	}

	@Override
	public java.util.List getAllAttributes()
	{
		java.util.ArrayList myArguments = new java.util.ArrayList();
		myArguments.add(getGlobalId());
		myArguments.add(getOwnerHistory());
		myArguments.add(getName());
		myArguments.add(getDescription());
		myArguments.add(getApplicableOccurrence());
		myArguments.add(getHasPropertySets());
		myArguments.add(getRepresentationMaps());
		myArguments.add(getTag());
		myArguments.add(getElementType());
		// Index 9 matches the predefined type slot read by setAllAttributes; indexes 10 to 14 are
		// not read back.
		myArguments.add(getPredefinedType());
		myArguments.add(getHasAssignments());
		myArguments.add(getIsDecomposedBy());
		myArguments.add(getDecomposes());
		myArguments.add(getHasAssociations());
		myArguments.add(getObjectTypeOf());
		return myArguments;
	}

	// accessor methods 

	public void setPredefinedType(IFCSTAIRFLIGHTTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCSTAIRFLIGHTTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}


}
