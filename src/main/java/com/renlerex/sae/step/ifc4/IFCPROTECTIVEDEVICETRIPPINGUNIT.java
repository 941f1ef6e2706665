/*
 * Holds a tripping unit's attribute values and converts them to and from positional lists.
 * setAllAttributes reads indices 0 to 8 through the setters, casting each entry to its declared
 * type. getAllAttributes emits those nine values in the same order and then appends values from
 * inherited getters. Both methods must agree on the index of each of the first nine attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * n/b An IfcProtectiveDeviceTrippingUnit provides the means to trip assigned switches of a
 * protective device.
 */
public
class IFCPROTECTIVEDEVICETRIPPINGUNIT extends IFCDISTRIBUTIONCONTROLELEMENT
{
	/**
	 * Stays null after the no-argument constructor until the full constructor, setAllAttributes or
	 * setPredefinedType assigns it.
	 */
	protected IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM
		predefinedType;

	public IFCPROTECTIVEDEVICETRIPPINGUNIT()
	{

	}

	/**
	 * Assigns the nine attributes in list order, so the resulting state equals a setAllAttributes
	 * call with these values at indices 0 to 8.
	 */
	public IFCPROTECTIVEDEVICETRIPPINGUNIT(IFCGLOBALLYUNIQUEID globalId,
										   IFCOWNERHISTORY ownerHistory,
										   IFCLABEL name,
										   IFCTEXT description,
										   IFCLABEL objectType,
										   IFCOBJECTPLACEMENT objectPlacement,
										   IFCPRODUCTREPRESENTATION representation,
										   IFCIDENTIFIER tag,
										   IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM predefinedType)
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

	@Override
	public void setAllAttributes(List attributes)
	{
		// A list shorter than nine entries throws IndexOutOfBoundsException, and a mistyped entry
		// throws ClassCastException; either way, earlier setters have already run, leaving the
		// object partly updated. Extra entries past index 8 are not read.
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setObjectType((IFCLABEL)attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		setTag((IFCIDENTIFIER)attributes.get(7));
		setPredefinedType((IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM)attributes.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		List attrList = new ArrayList();
		attrList.add(getGlobalId());
		attrList.add(getOwnerHistory());
		attrList.add(getName());
		attrList.add(getDescription());
		attrList.add(getObjectType());
		attrList.add(getObjectPlacement());
		attrList.add(getRepresentation());
		attrList.add(getTag());
		// Index 8 must stay aligned with the enum cast in setAllAttributes.
		attrList.add(getPredefinedType());
		// The 28 trailing values come from inherited getters and are never consumed by
		// setAllAttributes; the final entry is getAssignedToFlowElement, which makes this list of
		// 37 differ in its last slot from the protective device's list.
		attrList.add(getHasAssignments());
		attrList.add(getNests());
		attrList.add(getIsNestedBy());
		attrList.add(getHasContext());
		attrList.add(getIsDecomposedBy());
		attrList.add(getDecomposes());
		attrList.add(getHasAssociations());
		attrList.add(getIsDeclaredBy());
		attrList.add(getDeclares());
		attrList.add(getIsTypedBy());
		attrList.add(getIsDefinedBy());
		attrList.add(getReferencedBy());
		attrList.add(getPositionedRelativeTo());
		attrList.add(getReferencedInStructures());
		attrList.add(getFillsVoids());
		attrList.add(getConnectedTo());
		attrList.add(getIsInterferedByElements());
		attrList.add(getInterferesElements());
		attrList.add(getHasProjections());
		attrList.add(getHasOpenings());
		attrList.add(getIsConnectionRealization());
		attrList.add(getProvidesBoundaries());
		attrList.add(getConnectedFrom());
		attrList.add(getContainedInStructure());
		attrList.add(getHasCoverings());
		attrList.add(getHasSurfaceFeatures());
		attrList.add(getHasPorts());
		attrList.add(getAssignedToFlowElement());
		return attrList;
	}

	public void setPredefinedType(IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
