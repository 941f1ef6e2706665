package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcProtectiveDeviceTrippingUnitType	This declares the type of an IfcProtectiveDeviceTrippingUnit. All occurrences assigned to this type share at least the
 *  same predefined type (or if defined by type then the related predefined type if none has been given by the instance). However, additionally, those that
 *   are assigned to the type shall also comply by any property that is grouped by property sets assigned by HasPropertySets and / or General characteristics of the type as given by representation maps of HasRepresentation.
 */
public
class IFCPROTECTIVEDEVICETRIPPINGUNITTYPE extends
	IFCDISTRIBUTIONCONTROLELEMENTTYPE
{
	protected IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM
		predefinedType;

	public IFCPROTECTIVEDEVICETRIPPINGUNITTYPE()
	{

	}

	/**
	 * The tag here is an IFCLABEL, unlike the IFCIDENTIFIER tag of the occurrence class, so a
	 * value cannot be passed unchanged between the two.
	 */
	public IFCPROTECTIVEDEVICETRIPPINGUNITTYPE(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		List<IFCREPRESENTATIONMAP> representationMaps,
		IFCLABEL tag,
		IFCLABEL elementType,
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM predefinedType)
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

	/**
	 * Reads ten explicit attributes at indices 0 to 9, in constructor order. A shorter list throws
	 * IndexOutOfBoundsException, and extra entries are ignored.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
		// This cast to a generic List is unchecked: only the list itself is checked, so wrong
		// element types pass here and fail later when an element is read. The same holds for index
		// 6.
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attributes.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)attributes.get(6));
		setTag((IFCLABEL)attributes.get(7));
		setElementType((IFCLABEL)attributes.get(8));
		setPredefinedType((IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM)attributes.get(9));
	}

	@Override
	public List getAllAttributes()
	{
		List attrList = new ArrayList();
		attrList.add(getGlobalId());
		attrList.add(getOwnerHistory());
		attrList.add(getName());
		attrList.add(getDescription());
		attrList.add(getApplicableOccurrence());
		attrList.add(getHasPropertySets());
		attrList.add(getRepresentationMaps());
		attrList.add(getTag());
		attrList.add(getElementType());
		// Index 9 is the last entry setAllAttributes reads. The nine entries after it are inverse
		// attributes and do not round-trip.
		attrList.add(getPredefinedType());
		attrList.add(getHasAssignments());
		attrList.add(getNests());
		attrList.add(getIsNestedBy());
		attrList.add(getHasContext());
		attrList.add(getIsDecomposedBy());
		attrList.add(getDecomposes());
		attrList.add(getHasAssociations());
		attrList.add(getTypes());
		attrList.add(getReferencedBy());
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
