/*
 * Holds one construction resource type entity as typed fields and converts it to and from a
 * positional attribute list. setAllAttributes reads indices 0 to 10, nine of them through
 * inherited setters such as setHasPropertySets and setResourceType, and only baseCosts and
 * baseQuantity are stored in this class. getAllAttributes writes those eleven values first and
 * then nine inverse lists, including Types and ResourceOf, giving 20 entries. The constructor and
 * the decoder both go through the setters, so they fill the same fields in the same order.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCONSTRUCTIONRESOURCETYPE extends IFCTYPERESOURCE
{
	// ATTRIBUTES
	protected java.util.List<IFCAPPLIEDVALUE> baseCosts = null;
	protected IFCPHYSICALQUANTITY baseQuantity;

	// CONSTRUCTORS
	public IFCCONSTRUCTIONRESOURCETYPE()
	{
	}

	/**
	 * Parameter order mirrors the attribute indices: hasPropertySets is index 5, resourceType
	 * index 8, baseCosts index 9 and baseQuantity index 10.
	 */
	public IFCCONSTRUCTIONRESOURCETYPE(IFCGLOBALLYUNIQUEID globalId, 
	                                   IFCOWNERHISTORY ownerHistory, 
	                                   IFCLABEL name, 
	                                   IFCTEXT description, 
	                                   IFCIDENTIFIER applicableOccurrence, 
	                                   java.util.List<IFCPROPERTYSETDEFINITION> hasPropertySets, 
	                                   IFCIDENTIFIER identification, 
	                                   IFCTEXT longDescription, 
	                                   IFCLABEL resourceType, 
	                                   java.util.List<IFCAPPLIEDVALUE> baseCosts, 
	                                   IFCPHYSICALQUANTITY baseQuantity)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setIdentification(identification);
		setLongDescription(longDescription);
		setResourceType(resourceType);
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
		// ApplicableOccurrence
		setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
		// HasPropertySets
		setHasPropertySets((java.util.List<IFCPROPERTYSETDEFINITION>)attributes.get(5));
		// Identification
		setIdentification((IFCIDENTIFIER)attributes.get(6));
		// LongDescription
		setLongDescription((IFCTEXT)attributes.get(7));
		// ResourceType
		setResourceType((IFCLABEL)attributes.get(8));
		// BaseCosts
		setBaseCosts((java.util.List<IFCAPPLIEDVALUE>)attributes.get(9));
		// BaseQuantity
		setBaseQuantity((IFCPHYSICALQUANTITY)attributes.get(10));
	}

	/**
	 * Indices 0 to 10 are the explicit attributes read back by setAllAttributes; indices 11 to 19
	 * are inverse lists that decoding ignores, so only the explicit part round-trips.
	 */
	@Override
	public java.util.List getAllAttributes()
	{
		// A fresh list is built on each call, so callers may reorder or extend it without touching
		// the entity, though its elements are the entity's own objects.
		java.util.ArrayList attributes = new java.util.ArrayList();
		// GlobalId
		attributes.add(getGlobalId());
		// OwnerHistory
		attributes.add(getOwnerHistory());
		// Name
		attributes.add(getName());
		// Description
		attributes.add(getDescription());
		// ApplicableOccurrence
		attributes.add(getApplicableOccurrence());
		// HasPropertySets
		attributes.add(getHasPropertySets());
		// Identification
		attributes.add(getIdentification());
		// LongDescription
		attributes.add(getLongDescription());
		// ResourceType
		attributes.add(getResourceType());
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
		// Types
		attributes.add(getTypes());
		// ResourceOf
		attributes.add(getResourceOf());
		return attributes;
	}

	// GETTERS/SETTERS
	public void setBaseCosts(java.util.List<IFCAPPLIEDVALUE> value) { this.baseCosts = value; }
	public java.util.List<IFCAPPLIEDVALUE> getBaseCosts()
	{
		 // Null becomes an immutable empty list, so add on the result fails with
		 // UnsupportedOperationException; a non-null stored list is returned directly, not copied.
		 if (baseCosts == null) { return java.util.Collections.emptyList(); } else { return baseCosts; }
	}
	public void setBaseQuantity(IFCPHYSICALQUANTITY value) { this.baseQuantity = value; }
	/**
	 * Returns null until a quantity has been set.
	 */
	public IFCPHYSICALQUANTITY getBaseQuantity() { return baseQuantity; }
}
