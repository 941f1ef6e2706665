/*
 * Holds one construction resource entity as typed fields and converts it to and from a positional
 * attribute list. setAllAttributes fills ten explicit attributes from indices 0 to 9, six of them
 * through setters inherited from the superclass. getAllAttributes writes the same ten first, then
 * appends twelve inverse relationship lists read through inherited getters, 22 entries in all. The
 * full constructor and setAllAttributes both route every value through the setters, so a setter
 * override in a subclass also applies during construction and decoding.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCONSTRUCTIONRESOURCE extends IFCRESOURCE
{
	// ATTRIBUTES
	protected IFCRESOURCETIME usage;
	/**
	 * Stays null until a setter stores a list; getBaseCosts turns null into an empty list, so
	 * readers of the getter never receive null.
	 */
	protected java.util.List<IFCAPPLIEDVALUE> baseCosts = null;
	protected IFCPHYSICALQUANTITY baseQuantity;

	// CONSTRUCTORS
	public IFCCONSTRUCTIONRESOURCE()
	{
	}

	/**
	 * Arguments follow the same order as the indices setAllAttributes reads: for example usage is
	 * index 7, baseCosts index 8 and baseQuantity index 9.
	 */
	public IFCCONSTRUCTIONRESOURCE(IFCGLOBALLYUNIQUEID globalId, 
	                               IFCOWNERHISTORY ownerHistory, 
	                               IFCLABEL name, 
	                               IFCTEXT description, 
	                               IFCLABEL objectType, 
	                               IFCIDENTIFIER identification, 
	                               IFCTEXT longDescription, 
	                               IFCRESOURCETIME usage, 
	                               java.util.List<IFCAPPLIEDVALUE> baseCosts, 
	                               IFCPHYSICALQUANTITY baseQuantity)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentification(identification);
		setLongDescription(longDescription);
		setUsage(usage);
		setBaseCosts(baseCosts);
		setBaseQuantity(baseQuantity);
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
		// LongDescription
		setLongDescription((IFCTEXT)attributes.get(6));
		// Usage
		setUsage((IFCRESOURCETIME)attributes.get(7));
		// BaseCosts
		setBaseCosts((java.util.List<IFCAPPLIEDVALUE>)attributes.get(8));
		// BaseQuantity
		setBaseQuantity((IFCPHYSICALQUANTITY)attributes.get(9));
	}

	/**
	 * Positions 0 to 9 match setAllAttributes; positions 10 to 21 hold inverse lists that
	 * setAllAttributes never reads, so passing this list back in restores only the first ten
	 * values.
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
		// LongDescription
		attributes.add(getLongDescription());
		// Usage
		attributes.add(getUsage());
		// BaseCosts
		attributes.add(getBaseCosts());
		// BaseQuantity
		attributes.add(getBaseQuantity());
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
		// ResourceOf
		attributes.add(getResourceOf());
		return attributes;
	}

	// GETTERS/SETTERS
	public void setUsage(IFCRESOURCETIME value) { this.usage = value; }
	public IFCRESOURCETIME getUsage() { return usage; }
	public void setBaseCosts(java.util.List<IFCAPPLIEDVALUE> value) { this.baseCosts = value; }
	public java.util.List<IFCAPPLIEDVALUE> getBaseCosts()
	{
		 // The Collections.emptyList fallback is immutable, so calling add on it throws
		 // UnsupportedOperationException; a stored list is returned as is, so changes made through
		 // it change this entity.
		 if (baseCosts == null) { return java.util.Collections.emptyList(); } else { return baseCosts; }
	}
	public void setBaseQuantity(IFCPHYSICALQUANTITY value) { this.baseQuantity = value; }
	/**
	 * No fallback here: returns null until setBaseQuantity has stored a value.
	 */
	public IFCPHYSICALQUANTITY getBaseQuantity() { return baseQuantity; }
}
