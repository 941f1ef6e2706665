/*
 * Holds a protective device's attribute values and converts them to and from positional lists.
 * setAllAttributes reads indices 0 to 8 through the setters, casting each entry to its declared
 * type. getAllAttributes writes the same nine values in the same order and then appends values
 * from inherited getters, so the two methods agree only on indices 0 to 8.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * n/b An IfcProtectiveDevice provides a means to interrupt the IfcDistributionFlow in case of
 * unexpected conditions in the distribution system.
 */
public
class IFCPROTECTIVEDEVICE extends IFCFLOWCONTROLLER
{
	/**
	 * Stays null after the no-argument constructor until the full constructor, setAllAttributes or
	 * setPredefinedType assigns it.
	 */
	protected IFCPROTECTIVEDEVICETYPEENUM
		predefinedType;

	public IFCPROTECTIVEDEVICE()
	{

	}

	/**
	 * Assigns the nine attributes in the same order that setAllAttributes reads them, so passing
	 * these values as list entries 0 to 8 gives the same state.
	 */
	public IFCPROTECTIVEDEVICE(IFCGLOBALLYUNIQUEID globalId,
							   IFCOWNERHISTORY ownerHistory,
							   IFCLABEL name,
							   IFCTEXT description,
							   IFCLABEL objectType,
							   IFCOBJECTPLACEMENT objectPlacement,
							   IFCPRODUCTREPRESENTATION representation,
							   IFCIDENTIFIER tag,
							   IFCPROTECTIVEDEVICETYPEENUM predefinedType)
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
		// A list with fewer than nine entries throws IndexOutOfBoundsException partway through,
		// and a wrongly typed entry throws ClassCastException; in both cases the setters called
		// before the failure have already taken effect. Entries after index 8 are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setObjectType((IFCLABEL)attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		setTag((IFCIDENTIFIER)attributes.get(7));
		setPredefinedType((IFCPROTECTIVEDEVICETYPEENUM)attributes.get(8));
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
		// Index 8 must match the cast in setAllAttributes; moving this line shifts every later
		// entry.
		attrList.add(getPredefinedType());
		// The remaining 28 entries come from inherited getters and are never read back by
		// setAllAttributes, so a list of 37 round-trips only its first nine values.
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
		attrList.add(getHasControlElements());
		return attrList;
	}

	public void setPredefinedType(IFCPROTECTIVEDEVICETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCPROTECTIVEDEVICETYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
