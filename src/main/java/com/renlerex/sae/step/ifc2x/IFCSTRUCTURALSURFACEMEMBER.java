/*
 * Represents a surface-shaped structural member. It adds a predefined surface type and a thickness
 * to the inherited product attributes. Nine writable attributes travel through the constructor or
 * setAllAttributes in one fixed order. getAllAttributes returns those nine plus nine read-only
 * values, so a round trip restores only the first nine.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>IFCSTRUCTURALSURFACEMEMBER</strong>
 * <p>
 * 
 * 
 */
public class IFCSTRUCTURALSURFACEMEMBER extends IFCSTRUCTURALMEMBER	// SUPERTYPE
																																	// =
																																	// IfcStructur
																																	// alMember;
{
	/**
	 * Both fields start null and are assigned only by their setters. The subclass for varying
	 * surfaces reuses them through the same setters.
	 */
	protected IFCSTRUCTURALSURFACETYPEENUM predefinedType;
	protected IFCPOSITIVELENGTHMEASURE thickness;

	/**
	 * constructor
	 */
	public IFCSTRUCTURALSURFACEMEMBER()
	{
	} // public IFCSTRUCTURALSURFACEMEMBER

	/**
	 * The first seven arguments go to inherited setters; the last two fill this class's fields, in
	 * list order 7 and 8.
	 */
	public IFCSTRUCTURALSURFACEMEMBER(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation, IFCSTRUCTURALSURFACETYPEENUM predefinedType,
		IFCPOSITIVELENGTHMEASURE thickness)
	{

		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setPredefinedType(predefinedType);
		setThickness(thickness);
	} // public IFCSTRUCTURALSURFACEMEMBER

	/**
	 * setAllAttributes
	 */
	@Override
	public void setAllAttributes(List list)
	{

		// Needs at least nine entries; indices beyond 8 are ignored. A null entry clears the
		// matching attribute, and a wrong type throws ClassCastException after the earlier setters
		// have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setPredefinedType((IFCSTRUCTURALSURFACETYPEENUM) list.get(7));
		setThickness((IFCPOSITIVELENGTHMEASURE) list.get(8));
	} // public void setAllAttributes(List list)

	/**
	 * getAllAttributes
	 */
	@Override
	public List getAllAttributes()
	{

		List list = new ArrayList();

		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getPredefinedType());
		list.add(getThickness());
		// Values from index 9 onward come only from getters and are skipped by setAllAttributes.
		list.add(getHasAssignments());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getAssignedStructuralActivity());
		list.add(getReferencesElement());
		list.add(getConnectedBy());

		return list;

	} // public List getAllAttributes()

	/**
	 * setPredefinedType
	 */
	public void setPredefinedType(IFCSTRUCTURALSURFACETYPEENUM predefinedType)
	{

		// Any instance of the type is accepted, including NOTDEFINED, as is null.
		this.predefinedType = predefinedType;
	} // public void
		// setPredefinedType(IFCSTRUCTURALSURFACETYPEENUM
		// predefinedType)

	/**
	 * getPredefinedType
	 */
	public IFCSTRUCTURALSURFACETYPEENUM getPredefinedType()
	{

		return this.predefinedType;
	} // public IFCSTRUCTURALSURFACETYPEENUM
		// getPredefinedType()

	/**
	 * setThickness
	 */
	public void setThickness(IFCPOSITIVELENGTHMEASURE thickness)
	{

		this.thickness = thickness;
	} // public void setThickness(IFCPOSITIVELENGTHMEASURE
		// thickness)

	/**
	 * getThickness
	 */
	public IFCPOSITIVELENGTHMEASURE getThickness()
	{

		return this.thickness;
	} // public IFCPOSITIVELENGTHMEASURE getThickness()

} // public class IFCSTRUCTURALSURFACEMEMBER extends IFCSTRUCTURALMEMBER
