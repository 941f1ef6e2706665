/*
 * Extends the surface member with a vector of subsequent thicknesses and a shape aspect marking
 * where the thickness varies. Its eleven writable attributes keep the parent's nine list positions
 * and append two. getAllAttributes places a derived varying-thickness slot right after them, ahead
 * of the read-only values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>IFCSTRUCTURALSURFACEMEMBERVARYING</strong>
 * <p>
 * 
 * 
 */
public class IFCSTRUCTURALSURFACEMEMBERVARYING extends IFCSTRUCTURALSURFACEMEMBER	// SUPERTYPE
																																										// =
	// IfcStructuralSurf
	// aceMember;
	// (ENTI
	// TY.)
{
	/**
	 * Starts as an empty vector, so a no-argument instance returns a non-null value. The full
	 * constructor and the setter replace it, possibly with null.
	 */
	protected IFCPOSITIVELENGTHMEASURE_VECTOR subsequentThickness = new IFCPOSITIVELENGTHMEASURE_VECTOR();
	protected IFCSHAPEASPECT varyingThicknessLocation;

	/**
	 * constructor
	 */
	public IFCSTRUCTURALSURFACEMEMBERVARYING()
	{
	} // public IFCSTRUCTURALSURFACEMEMBERVARYING

	/**
	 * The argument order matches setAllAttributes. For example, subsequentThickness is index 9 and
	 * varyingThicknessLocation is index 10.
	 */
	public IFCSTRUCTURALSURFACEMEMBERVARYING(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation, IFCSTRUCTURALSURFACETYPEENUM predefinedType,
		IFCPOSITIVELENGTHMEASURE thickness,
		IFCPOSITIVELENGTHMEASURE_VECTOR subsequentThickness,
		IFCSHAPEASPECT varyingThicknessLocation)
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
		setSubsequentThickness(subsequentThickness);
		setVaryingThicknessLocation(varyingThicknessLocation);

	} // public IFCSTRUCTURALSURFACEMEMBERVARYING

	/**
	 * setAllAttributes
	 */
	@Override
	public void setAllAttributes(List list)
	{

		// Reads indices 0 to 10, so the list needs at least eleven entries. A 21-entry list from
		// getAllAttributes works because the extra entries are never read.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setPredefinedType((IFCSTRUCTURALSURFACETYPEENUM) list.get(7));
		setThickness((IFCPOSITIVELENGTHMEASURE) list.get(8));
		// The vector reference is stored as given, so later changes to it through the caller's
		// reference show up in this object.
		setSubsequentThickness((IFCPOSITIVELENGTHMEASURE_VECTOR) list.get(9));
		setVaryingThicknessLocation((IFCSHAPEASPECT) list.get(10));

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
		list.add(getSubsequentThickness());
		list.add(getVaryingThicknessLocation());
		// Slot 11 always holds null from getVaryingThickness. setAllAttributes does not read it
		// back, so passing a list back does not lose anything.
		list.add(getVaryingThickness());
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
	 * setSubsequentThickness
	 */
	public void setSubsequentThickness(
		IFCPOSITIVELENGTHMEASURE_VECTOR subsequentThickness)
	{

		// Replaces the default empty vector outright; null is accepted.
		this.subsequentThickness = subsequentThickness;
	} // public void
		// setSubsequentThickness(IFCPOSITIVELENGTHMEASURE_VECTOR
		// subsequentThickness)

	/**
	 * getSubsequentThickness
	 */
	public IFCPOSITIVELENGTHMEASURE_VECTOR getSubsequentThickness()
	{

		return this.subsequentThickness;
	} // public IFCPOSITIVELENGTHMEASURE_VECTOR
		// getSubsequentThickness()

	/**
	 * setVaryingThicknessLocation
	 */
	public void setVaryingThicknessLocation(IFCSHAPEASPECT varyingThicknessLocation)
	{

		this.varyingThicknessLocation = varyingThicknessLocation;
	} // public void
		// setVaryingThicknessLocation(IFCSHAPEASPECT
		// varyingThicknessLocation)

	/**
	 * getVaryingThicknessLocation
	 */
	public IFCSHAPEASPECT getVaryingThicknessLocation()
	{

		return this.varyingThicknessLocation;
	} // public IFCSHAPEASPECT getVaryingThicknessLocation()

	/**
	 * getVaryingThickness
	 */
	public IFCPOSITIVELENGTHMEASURE_VECTOR getVaryingThickness()
	{

		// not computed; always null
		return null;
	} // public IFCPOSITIVELENGTHMEASURE_VECTOR
		// getVaryingThickness()

} // public class IFCSTRUCTURALSURFACEMEMBERVARYING
	// extends IFCSTRUCTURALSURFACEMEMBER {
