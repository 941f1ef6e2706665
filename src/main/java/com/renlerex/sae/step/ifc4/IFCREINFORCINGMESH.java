/*
 * Holds one reinforcing-mesh entity as typed attribute values and converts it to and from a flat
 * positional list. The full constructor and setAllAttributes send every value through a setter:
 * indices 0 to 8 go to inherited setters and 9 to 17 to this class's mesh fields. getAllAttributes
 * writes the same 18 values at the same indices and then appends 26 more values from inherited
 * getters. The index order is the contract shared by all three methods: index 9 is meshLength and
 * index 17 is predefinedType, so moving one attribute in one method without the others shifts
 * every later value.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/***************************************************************
 * IFC4 Entity: IfcReinforcingMesh
 *
 */
public class IFCREINFORCINGMESH extends IFCREINFORCINGELEMENT {

	/**
	 * Mesh dimensions, stored as plain references with no checks, so null is accepted and kept as
	 * is.
	 */
	protected IFCPOSITIVELENGTHMEASURE meshLength;
	protected IFCPOSITIVELENGTHMEASURE meshWidth;
	/**
	 * Nominal bar diameters for the two bar directions; the cross-section areas below are held
	 * separately, and nothing here derives one from the other.
	 */
	protected IFCPOSITIVELENGTHMEASURE longitudinalBarNominalDiameter;
	protected IFCPOSITIVELENGTHMEASURE transverseBarNominalDiameter;
	protected IFCAREAMEASURE longitudinalBarCrossSectionArea;
	protected IFCAREAMEASURE transverseBarCrossSectionArea;
	protected IFCPOSITIVELENGTHMEASURE longitudinalBarSpacing;
	protected IFCPOSITIVELENGTHMEASURE transverseBarSpacing;
	/**
	 * Stored last here, so it sits at index 17 of the attribute list, unlike the type entity,
	 * where it follows the element type at index 9.
	 */
	protected IFCREINFORCINGMESHTYPEENUM predefinedType;

	/**
	 * Leaves every field null until a setter or setAllAttributes fills it.
	 */
	public IFCREINFORCINGMESH() {
	}

	/**
	 * Sets all 18 explicit attributes in list order by calling the setters, so any subclass
	 * override of a setter also runs during construction.
	 */
	public IFCREINFORCINGMESH(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation,
			IFCIDENTIFIER tag,
			IFCLABEL steelGrade,
			IFCPOSITIVELENGTHMEASURE meshLength,
			IFCPOSITIVELENGTHMEASURE meshWidth,
			IFCPOSITIVELENGTHMEASURE longitudinalBarNominalDiameter,
			IFCPOSITIVELENGTHMEASURE transverseBarNominalDiameter,
			IFCAREAMEASURE longitudinalBarCrossSectionArea,
			IFCAREAMEASURE transverseBarCrossSectionArea,
			IFCPOSITIVELENGTHMEASURE longitudinalBarSpacing,
			IFCPOSITIVELENGTHMEASURE transverseBarSpacing,
			IFCREINFORCINGMESHTYPEENUM predefinedType) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setSteelGrade(steelGrade);
		setMeshLength(meshLength);
		setMeshWidth(meshWidth);
		setLongitudinalBarNominalDiameter(longitudinalBarNominalDiameter);
		setTransverseBarNominalDiameter(transverseBarNominalDiameter);
		setLongitudinalBarCrossSectionArea(longitudinalBarCrossSectionArea);
		setTransverseBarCrossSectionArea(transverseBarCrossSectionArea);
		setLongitudinalBarSpacing(longitudinalBarSpacing);
		setTransverseBarSpacing(transverseBarSpacing);
		setPredefinedType(predefinedType);
	}

	/**
	 * Reads positions 0 to 17 and casts each one to its attribute type. A null element stores
	 * null, and an element of the wrong class throws ClassCastException. A list with fewer than 18
	 * entries throws at the first missing index after the earlier setters have already run, which
	 * leaves the entity partly updated. Entries after index 17 are ignored.
	 */
	@Override
	public void setAllAttributes(List attributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setObjectType((IFCLABEL)attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		setTag((IFCIDENTIFIER)attributes.get(7));
		setSteelGrade((IFCLABEL)attributes.get(8));
		setMeshLength((IFCPOSITIVELENGTHMEASURE)attributes.get(9));
		setMeshWidth((IFCPOSITIVELENGTHMEASURE)attributes.get(10));
		setLongitudinalBarNominalDiameter((IFCPOSITIVELENGTHMEASURE)attributes.get(11));
		setTransverseBarNominalDiameter((IFCPOSITIVELENGTHMEASURE)attributes.get(12));
		setLongitudinalBarCrossSectionArea((IFCAREAMEASURE)attributes.get(13));
		setTransverseBarCrossSectionArea((IFCAREAMEASURE)attributes.get(14));
		setLongitudinalBarSpacing((IFCPOSITIVELENGTHMEASURE)attributes.get(15));
		setTransverseBarSpacing((IFCPOSITIVELENGTHMEASURE)attributes.get(16));
		setPredefinedType((IFCREINFORCINGMESHTYPEENUM)attributes.get(17));
	}

	/**
	 * Builds a new list of 44 values: the 18 explicit attributes at the indices setAllAttributes
	 * reads, then 26 values from inherited getters at indices 18 to 43. Passing this list back to
	 * setAllAttributes restores only the first 18.
	 */
	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getSteelGrade());
		list.add(getMeshLength());
		list.add(getMeshWidth());
		list.add(getLongitudinalBarNominalDiameter());
		list.add(getTransverseBarNominalDiameter());
		list.add(getLongitudinalBarCrossSectionArea());
		list.add(getTransverseBarCrossSectionArea());
		list.add(getLongitudinalBarSpacing());
		list.add(getTransverseBarSpacing());
		list.add(getPredefinedType());
		// From here on the values come from inherited getters and follow predefinedType, so none
		// of them is read back by setAllAttributes.
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDeclaredBy());
		list.add(getDeclares());
		list.add(getIsTypedBy());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getPositionedRelativeTo());
		list.add(getReferencedInStructures());
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getIsInterferedByElements());
		list.add(getInterferesElements());
		list.add(getHasProjections());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		list.add(getHasCoverings());
		list.add(getHasSurfaceFeatures());
		return list;
	}

	/**
	 * Like every setter in this class, assigns the reference directly, with no copy and no range
	 * or null check.
	 */
	public void setMeshLength(IFCPOSITIVELENGTHMEASURE meshLength) {
		this.meshLength = meshLength;
	}

	public IFCPOSITIVELENGTHMEASURE getMeshLength() {
		return meshLength;
	}

	public void setMeshWidth(IFCPOSITIVELENGTHMEASURE meshWidth) {
		this.meshWidth = meshWidth;
	}

	public IFCPOSITIVELENGTHMEASURE getMeshWidth() {
		return meshWidth;
	}

	public void setLongitudinalBarNominalDiameter(IFCPOSITIVELENGTHMEASURE longitudinalBarNominalDiameter) {
		this.longitudinalBarNominalDiameter = longitudinalBarNominalDiameter;
	}

	public IFCPOSITIVELENGTHMEASURE getLongitudinalBarNominalDiameter() {
		return longitudinalBarNominalDiameter;
	}

	public void setTransverseBarNominalDiameter(IFCPOSITIVELENGTHMEASURE transverseBarNominalDiameter) {
		this.transverseBarNominalDiameter = transverseBarNominalDiameter;
	}

	public IFCPOSITIVELENGTHMEASURE getTransverseBarNominalDiameter() {
		return transverseBarNominalDiameter;
	}

	public void setLongitudinalBarCrossSectionArea(IFCAREAMEASURE longitudinalBarCrossSectionArea) {
		this.longitudinalBarCrossSectionArea = longitudinalBarCrossSectionArea;
	}

	public IFCAREAMEASURE getLongitudinalBarCrossSectionArea() {
		return longitudinalBarCrossSectionArea;
	}

	public void setTransverseBarCrossSectionArea(IFCAREAMEASURE transverseBarCrossSectionArea) {
		this.transverseBarCrossSectionArea = transverseBarCrossSectionArea;
	}

	public IFCAREAMEASURE getTransverseBarCrossSectionArea() {
		return transverseBarCrossSectionArea;
	}

	public void setLongitudinalBarSpacing(IFCPOSITIVELENGTHMEASURE longitudinalBarSpacing) {
		this.longitudinalBarSpacing = longitudinalBarSpacing;
	}

	public IFCPOSITIVELENGTHMEASURE getLongitudinalBarSpacing() {
		return longitudinalBarSpacing;
	}

	public void setTransverseBarSpacing(IFCPOSITIVELENGTHMEASURE transverseBarSpacing) {
		this.transverseBarSpacing = transverseBarSpacing;
	}

	public IFCPOSITIVELENGTHMEASURE getTransverseBarSpacing() {
		return transverseBarSpacing;
	}

	/**
	 * Stores the enumeration constant at index 17; null is kept, and no default is put in its
	 * place.
	 */
	public void setPredefinedType(IFCREINFORCINGMESHTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCREINFORCINGMESHTYPEENUM getPredefinedType() {
		return predefinedType;
	}

}
