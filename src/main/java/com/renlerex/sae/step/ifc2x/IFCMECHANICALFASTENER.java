package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * STEP data structure.
 */
public class IFCMECHANICALFASTENER extends IFCFASTENER
{
	/**
	 * STEP attribute.
	 */
	protected IFCPOSITIVELENGTHMEASURE nominalDiameter;

	/**
	 * STEP attribute.
	 */
	protected IFCPOSITIVELENGTHMEASURE nominalLength;

	/**
	 * Creates a new object.
	 */
	public IFCMECHANICALFASTENER()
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
	 * @param objectType
	 *            The object type attribute
	 * @param objectPlacement
	 *            The object placement attribute
	 * @param representation
	 *            The object representation attribute
	 * @param tag
	 *            The product tag identification attribute
	 * @param nominalDiameter
	 *            The nominal diameter attribute
	 * @param nominalLength
	 *            The nominal length attribute
	 */
	public IFCMECHANICALFASTENER(final IFCGLOBALLYUNIQUEID globalId,
			final IFCOWNERHISTORY ownerHistory, final IFCLABEL name,
			final IFCTEXT description, final IFCLABEL objectType,
			final IFCOBJECTPLACEMENT objectPlacement,
			final IFCPRODUCTREPRESENTATION representation,
			final IFCIDENTIFIER tag,
			final IFCPOSITIVELENGTHMEASURE nominalDiameter,
			final IFCPOSITIVELENGTHMEASURE nominalLength)
	{
		// The first eight values belong to the inherited product attributes. Only the last two are
		// held by this class.
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setNominalDiameter(nominalDiameter);
		setNominalLength(nominalLength);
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
		// Only the first ten entries are read. The extra entries that getAllAttributes returns are
		// ignored, so passing its result back in still works.
		setGlobalId((IFCGLOBALLYUNIQUEID) atts.get(0));
		setOwnerHistory((IFCOWNERHISTORY) atts.get(1));
		setName((IFCLABEL) atts.get(2));
		setDescription((IFCTEXT) atts.get(3));
		setObjectType((IFCLABEL) atts.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) atts.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) atts.get(6));
		setTag((IFCIDENTIFIER) atts.get(7));
		// Indices 8 and 9 share the type IFCPOSITIVELENGTHMEASURE, so a swapped diameter and
		// length passes the casts without error.
		setNominalDiameter((IFCPOSITIVELENGTHMEASURE) atts.get(8));
		setNominalLength((IFCPOSITIVELENGTHMEASURE) atts.get(9));
	}

	/**
	 * Gets all the STEP attribute values.
	 * 
	 * @return The list of attribute values
	 */
	@Override
	public List getAllAttributes()
	{
		// Returns 28 entries: the ten settable values in setAllAttributes order, then 18 lists
		// from inherited getters. Callers must not assume the list length matches what
		// setAllAttributes takes.
		final List atts = new ArrayList();
		atts.add(getGlobalId());
		atts.add(getOwnerHistory());
		atts.add(getName());
		atts.add(getDescription());
		atts.add(getObjectType());
		atts.add(getObjectPlacement());
		atts.add(getRepresentation());
		atts.add(getTag());
		atts.add(getNominalDiameter());
		atts.add(getNominalLength());
		// These inherited relationship values have no counterpart in setAllAttributes and cannot
		// be set through it.
		atts.add(getHasAssignments());
		atts.add(getIsDecomposedBy());
		atts.add(getDecomposes());
		atts.add(getHasAssociations());
		atts.add(getIsDefinedBy());
		atts.add(getReferencedBy());
		atts.add(getFillsVoids());
		atts.add(getConnectedTo());
		atts.add(getHasCoverings());
		atts.add(getHasProjections());
		atts.add(getHasStructuralMember());
		atts.add(getReferencedInStructures());
		atts.add(getHasPorts());
		atts.add(getHasOpenings());
		atts.add(getIsConnectionRealization());
		atts.add(getProvidesBoundaries());
		atts.add(getConnectedFrom());
		atts.add(getContainedInStructure());

		return atts;
	}

	/**
	 * Set the nominal diameter.
	 * 
	 * @param arg
	 *            The IFCPOSITIVELENGTHMEASURE entity
	 */
	public void setNominalDiameter(final IFCPOSITIVELENGTHMEASURE arg)
	{
		this.nominalDiameter = arg;
	}

	/**
	 * Returns the nominal diameter.
	 * 
	 * @return The IFCPOSITIVELENGTHMEASURE entity
	 */
	public IFCPOSITIVELENGTHMEASURE getNominalDiameter()
	{
		return nominalDiameter;
	}

	/**
	 * Sets the nominal length.
	 * 
	 * @param arg
	 *            The IFCPOSITIVELENGTHMEASURE entity
	 */
	public void setNominalLength(final IFCPOSITIVELENGTHMEASURE arg)
	{
		this.nominalLength = arg;
	}

	/**
	 * Returns the nominal length.
	 * 
	 * @return The IFCPOSITIVELENGTHMEASURE entity
	 */
	public IFCPOSITIVELENGTHMEASURE getNominalLength()
	{
		return nominalLength;
	}
}
