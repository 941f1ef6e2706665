/*
 * Holds the type-level attributes of a stack terminal and moves them to and from a positional
 * list. The full constructor, setAllAttributes and the first ten entries of getAllAttributes all
 * use the same ten values in the same order. getAllAttributes then appends five more values from
 * inherited getters. The only field declared here is the predefined kind, taken from the constants
 * of IFCSTACKTERMINALTYPEENUM; every other value is stored through inherited setters.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCSTACKTERMINALTYPE extends IFCFLOWTERMINALTYPE
{

	// attributes 

	protected IFCSTACKTERMINALTYPEENUM predefinedType;

	// constructors 

	public IFCSTACKTERMINALTYPE()
	{
	}

	/**
	 * Calls each setter once, in parameter order; no argument is checked, so nulls are stored as
	 * given.
	 */
	public IFCSTACKTERMINALTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCSTACKTERMINALTYPEENUM predefinedType)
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
		// Slot i must hold the value for constructor parameter i. A list with fewer than ten
		// entries raises IndexOutOfBoundsException, and a mistyped entry raises
		// ClassCastException, after the earlier setters have already run.
		setGlobalId((IFCGLOBALLYUNIQUEID) arguments.get(0));
		setOwnerHistory((IFCOWNERHISTORY) arguments.get(1));
		setName((IFCLABEL) arguments.get(2));
		setDescription((IFCTEXT) arguments.get(3));
		setApplicableOccurrence((IFCLABEL) arguments.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) arguments.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) arguments.get(6));
		setTag((IFCLABEL) arguments.get(7));
		setElementType((IFCLABEL) arguments.get(8));
		setPredefinedType((IFCSTACKTERMINALTYPEENUM) arguments.get(9));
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
		myArguments.add(getPredefinedType());
		// Entries from index 10 on are not read back by setAllAttributes.
		myArguments.add(getHasAssignments());
		myArguments.add(getIsDecomposedBy());
		myArguments.add(getDecomposes());
		myArguments.add(getHasAssociations());
		myArguments.add(getObjectTypeOf());
		return myArguments;
	}

	// accessor methods 

	public void setPredefinedType(IFCSTACKTERMINALTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCSTACKTERMINALTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}


}
