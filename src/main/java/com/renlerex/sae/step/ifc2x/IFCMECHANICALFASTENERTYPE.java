package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * STEP data structure.
 */
public class IFCMECHANICALFASTENERTYPE extends IFCFASTENERTYPE
{
	/**
	 * Creates a new object.
	 */
	public IFCMECHANICALFASTENERTYPE()
	{
	}

	/**
	 * Creates a new object with the specified values.
	 * 
	 * @param globalId
	 *            The globally unique id
	 * @param ownerHistory
	 *            The instance it is associated with
	 * @param name
	 *            The name attribute
	 * @param description
	 *            The description attribute
	 * @param applicableOccurrence
	 *            The applicable occurrence attribute
	 * @param propertySets
	 *            The property sets
	 * @param representationMaps
	 *            The representation maps
	 * @param tag
	 *            The tag identification of the element type
	 * @param elementType
	 *            The element type
	 */
	public IFCMECHANICALFASTENERTYPE(final IFCGLOBALLYUNIQUEID globalId,
			final IFCOWNERHISTORY ownerHistory, final IFCLABEL name,
			final IFCTEXT description, final IFCLABEL applicableOccurrence,
			final IFCPROPERTYSETDEFINITION_VECTOR propertySets,
			final IFCREPRESENTATIONMAP_VECTOR representationMaps,
			final IFCLABEL tag, final IFCLABEL elementType)
	{
		// This class adds no fields, so every value here goes to inherited setters. The property
		// sets land in the field named HasPropertySets.
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(propertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
	}

	/**
	 * Sets all the STEP attribute values.
	 * 
	 * @param atts
	 *            The list of attribute values
	 */
	@Override
	public void setAllAttributes(final List atts)
	{
		// Reads nine entries in the constructor's parameter order. The five extra entries from
		// getAllAttributes are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) atts.get(0));
		setOwnerHistory((IFCOWNERHISTORY) atts.get(1));
		setName((IFCLABEL) atts.get(2));
		setDescription((IFCTEXT) atts.get(3));
		setApplicableOccurrence((IFCLABEL) atts.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) atts.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) atts.get(6));
		// Tag and element type are both IFCLABEL, as is index 4, so the casts cannot catch a swap
		// among them.
		setTag((IFCLABEL) atts.get(7));
		setElementType((IFCLABEL) atts.get(8));
	}

	/**
	 * Gets all the STEP attribute values.
	 * 
	 * @return The list of attribute values
	 */
	@Override
	public List getAllAttributes()
	{
		// Returns 14 entries: the nine settable values, then five inherited relationship values
		// that only this getter reports.
		final List atts = new ArrayList();
		atts.add(getGlobalId());
		atts.add(getOwnerHistory());
		atts.add(getName());
		atts.add(getDescription());
		atts.add(getApplicableOccurrence());
		atts.add(getHasPropertySets());
		atts.add(getRepresentationMaps());
		atts.add(getTag());
		atts.add(getElementType());
		atts.add(getHasAssignments());
		atts.add(getIsDecomposedBy());
		atts.add(getDecomposes());
		atts.add(getHasAssociations());
		atts.add(getObjectTypeOf());

		return atts;
	}
}
