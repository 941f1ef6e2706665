/*
 * Holds one control entity, an object with an identification, and converts it to and from a
 * positional attribute list. setAllAttributes reads six indices, five through inherited setters
 * plus identification at index 5. getAllAttributes writes those six and then twelve inverse lists,
 * ending with Controls, which is stored in this class, 18 entries in all. The controls list is
 * filled only through setControls.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCONTROL extends IFCOBJECT
{
	// ATTRIBUTES
	protected IFCIDENTIFIER identification;
	// ASSOCIATIONS
	protected java.util.List<IFCRELASSIGNSTOCONTROL> controls = null;

	// CONSTRUCTORS
	public IFCCONTROL()
	{
	}

	/**
	 * Argument order matches the decode indices 0 to 5, with identification last at index 5.
	 */
	public IFCCONTROL(IFCGLOBALLYUNIQUEID globalId, 
	                  IFCOWNERHISTORY ownerHistory, 
	                  IFCLABEL name, 
	                  IFCTEXT description, 
	                  IFCLABEL objectType, 
	                  IFCIDENTIFIER identification)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentification(identification);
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
		// Identification
		setIdentification((IFCIDENTIFIER)attributes.get(5));
	}

	/**
	 * Positions 0 to 5 are explicit attributes; positions 6 to 17 are inverse lists that
	 * setAllAttributes never reads, so only the first six survive a round trip.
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
		// Identification
		attributes.add(getIdentification());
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
		// IsDeclaredBy
		attributes.add(getIsDeclaredBy());
		// Declares
		attributes.add(getDeclares());
		// IsTypedBy
		attributes.add(getIsTypedBy());
		// IsDefinedBy
		attributes.add(getIsDefinedBy());
		// Controls
		attributes.add(getControls());
		return attributes;
	}

	// GETTERS/SETTERS
	public void setIdentification(IFCIDENTIFIER value) { this.identification = value; }
	/**
	 * Returns null until setIdentification has stored a value.
	 */
	public IFCIDENTIFIER getIdentification() { return identification; }
	public void setControls(java.util.List<IFCRELASSIGNSTOCONTROL> value) { this.controls = value; }
	public java.util.List<IFCRELASSIGNSTOCONTROL> getControls()
	{
		 // An unset controls list reads as an immutable empty list, so add on it throws
		 // UnsupportedOperationException; a stored list is returned by reference.
		 if (controls == null) { return java.util.Collections.emptyList(); } else { return controls; }
	}
}
