package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * n/b This declares the type of an IfcProtectiveDevice. All occurrences assigned to this type
 * share at least the same predefined type (or if defined by type then the as related predefined
 * type if none has been given by the instance) and any property that is grouped by property sets
 * assigned by HasPropertySets and / or General characteristics of the type as given by
 * representation maps of HasRepresentation.
 */
public
class IFCPROTECTIVEDEVICETYPE extends IFCFLOWCONTROLLERTYPE
{
	protected IFCPROTECTIVEDEVICETYPEENUM
		predefinedType;

	public IFCPROTECTIVEDEVICETYPE()
	{

	}

	/**
	 * The parameter order is shared with setAllAttributes indices 0 to 9 and with the first ten
	 * entries of getAllAttributes. Reordering any one of the three breaks round-tripping through
	 * the attribute list.
	 */
	public IFCPROTECTIVEDEVICETYPE(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCIDENTIFIER applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> hasPropertySets,
		List<IFCREPRESENTATIONMAP> representationMaps,
		IFCLABEL tag,
		IFCLABEL elementType,
		IFCPROTECTIVEDEVICETYPEENUM predefinedType)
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

	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
		// Both generic list casts are unchecked. A list at index 5 or 6 passes whatever its
		// elements are, and a mismatched element fails only when it is read later.
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)attributes.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)attributes.get(6));
		setTag((IFCLABEL)attributes.get(7));
		setElementType((IFCLABEL)attributes.get(8));
		setPredefinedType((IFCPROTECTIVEDEVICETYPEENUM)attributes.get(9));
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
		// Entries after this one are inverse attributes. They are output only, and
		// setAllAttributes never reads them.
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

	public void setPredefinedType(IFCPROTECTIVEDEVICETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCPROTECTIVEDEVICETYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
