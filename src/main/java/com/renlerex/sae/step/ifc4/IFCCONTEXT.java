/*
 * Holds one context entity, with its representation contexts and unit assignment, as typed fields
 * and converts it to and from a positional attribute list. setAllAttributes reads indices 0 to 8;
 * the first four go to inherited setters and the rest are stored in this class. getAllAttributes
 * writes those nine values and then nine inverse lists, 18 entries in all, two of them
 * (IsDefinedBy and Declares) kept in this class. The inverse lists are filled only through their
 * own setters, never by the constructor or by setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCONTEXT extends IFCOBJECTDEFINITION
{
	// ATTRIBUTES
	protected IFCLABEL objectType;
	protected IFCLABEL longName;
	protected IFCLABEL phase;
	/**
	 * Stays null until set; getRepresentationContexts reports null as an empty list.
	 */
	protected java.util.List<IFCREPRESENTATIONCONTEXT> representationContexts = null;
	protected IFCUNITASSIGNMENT unitsInContext;
	// ASSOCIATIONS
	protected java.util.List<IFCRELDEFINESBYPROPERTIES> isDefinedBy = null;
	/**
	 * Inverse list kept only for reading back through getDeclares and getAllAttributes;
	 * setAllAttributes never assigns it.
	 */
	protected java.util.List<IFCRELDECLARES> declares = null;

	// CONSTRUCTORS
	public IFCCONTEXT()
	{
	}

	/**
	 * Argument order matches the decode indices: phase is index 6, representationContexts index 7
	 * and unitsInContext index 8.
	 */
	public IFCCONTEXT(IFCGLOBALLYUNIQUEID globalId, 
	                  IFCOWNERHISTORY ownerHistory, 
	                  IFCLABEL name, 
	                  IFCTEXT description, 
	                  IFCLABEL objectType, 
	                  IFCLABEL longName, 
	                  IFCLABEL phase, 
	                  java.util.List<IFCREPRESENTATIONCONTEXT> representationContexts, 
	                  IFCUNITASSIGNMENT unitsInContext)
	{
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

	// ENCODING/DECODING
	@Override
	public void setAllAttributes(java.util.List attributes)
	{
		// GlobalId
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		// OwnerHistory
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		// Name
		setName((IFCLABEL)attributes.get(2));
		// Description
		setDescription((IFCTEXT)attributes.get(3));
		// ObjectType
		setObjectType((IFCLABEL)attributes.get(4));
		// LongName
		setLongName((IFCLABEL)attributes.get(5));
		// Phase
		setPhase((IFCLABEL)attributes.get(6));
		// RepresentationContexts
		setRepresentationContexts((java.util.List<IFCREPRESENTATIONCONTEXT>)attributes.get(7));
		// UnitsInContext
		setUnitsInContext((IFCUNITASSIGNMENT)attributes.get(8));
	}

	/**
	 * Positions 0 to 8 are the explicit attributes; positions 9 to 17 are inverse lists, with
	 * isDefinedBy at 16 and declares at 17, and decoding this list back sets only positions 0 to
	 * 8.
	 */
	@Override
	public java.util.List getAllAttributes()
	{
		java.util.ArrayList attributes = new java.util.ArrayList();
		// GlobalId
		attributes.add(getGlobalId());
		// OwnerHistory
		attributes.add(getOwnerHistory());
		// Name
		attributes.add(getName());
		// Description
		attributes.add(getDescription());
		// ObjectType
		attributes.add(getObjectType());
		// LongName
		attributes.add(getLongName());
		// Phase
		attributes.add(getPhase());
		// RepresentationContexts
		attributes.add(getRepresentationContexts());
		// UnitsInContext
		attributes.add(getUnitsInContext());
		// HasAssignments
		attributes.add(getHasAssignments());
		// Nests
		attributes.add(getNests());
		// IsNestedBy
		attributes.add(getIsNestedBy());
		// HasContext
		attributes.add(getHasContext());
		// IsDecomposedBy
		attributes.add(getIsDecomposedBy());
		// Decomposes
		attributes.add(getDecomposes());
		// HasAssociations
		attributes.add(getHasAssociations());
		// IsDefinedBy
		attributes.add(getIsDefinedBy());
		// Declares
		attributes.add(getDeclares());
		return attributes;
	}

	// GETTERS/SETTERS
	public void setObjectType(IFCLABEL value) { this.objectType = value; }
	public IFCLABEL getObjectType() { return objectType; }
	public void setLongName(IFCLABEL value) { this.longName = value; }
	public IFCLABEL getLongName() { return longName; }
	public void setPhase(IFCLABEL value) { this.phase = value; }
	public IFCLABEL getPhase() { return phase; }
	public void setRepresentationContexts(java.util.List<IFCREPRESENTATIONCONTEXT> value) { this.representationContexts = value; }
	public java.util.List<IFCREPRESENTATIONCONTEXT> getRepresentationContexts()
	{
		 // An unset list is reported as the immutable Collections.emptyList, so callers must not
		 // add to it; a stored list comes back as the same object, not a copy.
		 if (representationContexts == null) { return java.util.Collections.emptyList(); } else { return representationContexts; }
	}
	public void setUnitsInContext(IFCUNITASSIGNMENT value) { this.unitsInContext = value; }
	public IFCUNITASSIGNMENT getUnitsInContext() { return unitsInContext; }
	// INVERSE ATTRIBUTES
	public void setIsDefinedBy(java.util.List<IFCRELDEFINESBYPROPERTIES> value) { this.isDefinedBy = value; }
	/**
	 * Returns the list given to setIsDefinedBy, or an immutable empty list if none was given.
	 */
	public java.util.List<IFCRELDEFINESBYPROPERTIES> getIsDefinedBy()
	{
		if (isDefinedBy == null) { return java.util.Collections.emptyList(); } else { return isDefinedBy; }
	}
	public void setDeclares(java.util.List<IFCRELDECLARES> value) { this.declares = value; }
	/**
	 * Same null rule as getIsDefinedBy: an unset list reads as an immutable empty list, and a
	 * stored list is returned by reference.
	 */
	public java.util.List<IFCRELDECLARES> getDeclares()
	{
		if (declares == null) { return java.util.Collections.emptyList(); } else { return declares; }
	}
}
