/*
 * Holds one controller element as typed fields and converts it to and from a positional attribute
 * list. Only predefinedType is stored in this class; the other eight explicit attributes, such as
 * placement, representation and tag, go through inherited setters and getters. setAllAttributes
 * reads indices 0 to 8, and getAllAttributes writes those nine and then 28 inverse relationship
 * lists, all read through inherited getters, giving 37 entries. The constructor and the decoder
 * call the same setters in the same order, so both fill the same fields.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCONTROLLER extends IFCDISTRIBUTIONCONTROLELEMENT
{
	// ATTRIBUTES
	protected IFCCONTROLLERTYPEENUM predefinedType;

	// CONSTRUCTORS
	public IFCCONTROLLER()
	{
	}

	/**
	 * Parameter order is the decode order: objectPlacement is index 5, representation index 6, tag
	 * index 7 and predefinedType index 8.
	 */
	public IFCCONTROLLER(IFCGLOBALLYUNIQUEID globalId, 
	                     IFCOWNERHISTORY ownerHistory, 
	                     IFCLABEL name, 
	                     IFCTEXT description, 
	                     IFCLABEL objectType, 
	                     IFCOBJECTPLACEMENT objectPlacement, 
	                     IFCPRODUCTREPRESENTATION representation, 
	                     IFCIDENTIFIER tag, 
	                     IFCCONTROLLERTYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setPredefinedType(predefinedType);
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
		// ObjectPlacement
		setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		// Representation
		setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		// Tag
		setTag((IFCIDENTIFIER)attributes.get(7));
		// PredefinedType
		setPredefinedType((IFCCONTROLLERTYPEENUM)attributes.get(8));
	}

	/**
	 * Positions 0 to 8 are the explicit attributes read back by setAllAttributes; positions 9 to
	 * 36 are inverse lists that setAllAttributes does not read, ending with AssignedToFlowElement
	 * at 36.
	 */
	@Override
	public java.util.List getAllAttributes()
	{
		// The list is new on every call; its entries are the entity's own objects and lists, not
		// copies.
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
		// ObjectPlacement
		attributes.add(getObjectPlacement());
		// Representation
		attributes.add(getRepresentation());
		// Tag
		attributes.add(getTag());
		// PredefinedType
		attributes.add(getPredefinedType());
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
		// ReferencedBy
		attributes.add(getReferencedBy());
		// PositionedRelativeTo
		attributes.add(getPositionedRelativeTo());
		// ReferencedInStructures
		attributes.add(getReferencedInStructures());
		// FillsVoids
		attributes.add(getFillsVoids());
		// ConnectedTo
		attributes.add(getConnectedTo());
		// IsInterferedByElements
		attributes.add(getIsInterferedByElements());
		// InterferesElements
		attributes.add(getInterferesElements());
		// HasProjections
		attributes.add(getHasProjections());
		// HasOpenings
		attributes.add(getHasOpenings());
		// IsConnectionRealization
		attributes.add(getIsConnectionRealization());
		// ProvidesBoundaries
		attributes.add(getProvidesBoundaries());
		// ConnectedFrom
		attributes.add(getConnectedFrom());
		// ContainedInStructure
		attributes.add(getContainedInStructure());
		// HasCoverings
		attributes.add(getHasCoverings());
		// HasSurfaceFeatures
		attributes.add(getHasSurfaceFeatures());
		// HasPorts
		attributes.add(getHasPorts());
		// AssignedToFlowElement
		attributes.add(getAssignedToFlowElement());
		return attributes;
	}

	// GETTERS/SETTERS
	public void setPredefinedType(IFCCONTROLLERTYPEENUM value) { this.predefinedType = value; }
	/**
	 * Returns null until a predefined type has been set, unlike the list getters, which substitute
	 * an empty list.
	 */
	public IFCCONTROLLERTYPEENUM getPredefinedType() { return predefinedType; }
}
