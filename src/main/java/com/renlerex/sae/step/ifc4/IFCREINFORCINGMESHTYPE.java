/*
 * Holds one reinforcing-mesh type entity and converts it to and from a flat positional list. The
 * full constructor and setAllAttributes send each value through a setter: indices 0 to 8 go to
 * inherited setters and 9 to 19 to this class's fields. getAllAttributes writes those 20 values in
 * the same order and appends 9 more from inherited getters. Unlike the occurrence entity,
 * predefinedType comes first among the mesh fields at index 9, and the list ends with a bending
 * shape code and a list of bending parameters. Because the bending-parameter getter never returns
 * null, a null field comes back changed after a round trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***************************************************************
 * IFC4 Entity: IfcReinforcingMeshType
 */
public class IFCREINFORCINGMESHTYPE extends IFCREINFORCINGELEMENTTYPE {

	/**
	 * First of this class's own attributes, so it maps to index 9, directly after elementType.
	 */
	protected IFCREINFORCINGMESHTYPEENUM predefinedType;
	protected IFCPOSITIVELENGTHMEASURE meshLength;
	protected IFCPOSITIVELENGTHMEASURE meshWidth;
	protected IFCPOSITIVELENGTHMEASURE longitudinalBarNominalDiameter;
	protected IFCPOSITIVELENGTHMEASURE transverseBarNominalDiameter;
	protected IFCAREAMEASURE longitudinalBarCrossSectionArea;
	protected IFCAREAMEASURE transverseBarCrossSectionArea;
	protected IFCPOSITIVELENGTHMEASURE longitudinalBarSpacing;
	protected IFCPOSITIVELENGTHMEASURE transverseBarSpacing;
	/**
	 * Label at index 18, stored without checks.
	 */
	protected IFCLABEL bendingShapeCode;
	/**
	 * Starts null. getBendingParameters turns that into an empty list, so callers cannot tell an
	 * unset value from an empty one.
	 */
	protected List<IFCBENDINGPARAMETERSELECT> bendingParameters = null;

	/**
	 * Leaves all fields null until a setter or setAllAttributes fills them.
	 */
	public IFCREINFORCINGMESHTYPE() {
	}

	/**
	 * Applies the 20 explicit attributes through the setters in list order. The bendingParameters
	 * argument is kept by reference, so later changes to the caller's list show up in this entity.
	 */
	public IFCREINFORCINGMESHTYPE(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCIDENTIFIER applicableOccurrence,
			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
			List<IFCREPRESENTATIONMAP> representationMaps,
			IFCLABEL tag,
			IFCLABEL elementType,
			IFCREINFORCINGMESHTYPEENUM predefinedType,
			IFCPOSITIVELENGTHMEASURE meshLength,
			IFCPOSITIVELENGTHMEASURE meshWidth,
			IFCPOSITIVELENGTHMEASURE longitudinalBarNominalDiameter,
			IFCPOSITIVELENGTHMEASURE transverseBarNominalDiameter,
			IFCAREAMEASURE longitudinalBarCrossSectionArea,
			IFCAREAMEASURE transverseBarCrossSectionArea,
			IFCPOSITIVELENGTHMEASURE longitudinalBarSpacing,
			IFCPOSITIVELENGTHMEASURE transverseBarSpacing,
			IFCLABEL bendingShapeCode,
			List<IFCBENDINGPARAMETERSELECT> bendingParameters) {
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
		setMeshLength(meshLength);
		setMeshWidth(meshWidth);
		setLongitudinalBarNominalDiameter(longitudinalBarNominalDiameter);
		setTransverseBarNominalDiameter(transverseBarNominalDiameter);
		setLongitudinalBarCrossSectionArea(longitudinalBarCrossSectionArea);
		setTransverseBarCrossSectionArea(transverseBarCrossSectionArea);
		setLongitudinalBarSpacing(longitudinalBarSpacing);
		setTransverseBarSpacing(transverseBarSpacing);
		setBendingShapeCode(bendingShapeCode);
		setBendingParameters(bendingParameters);
	}

	/**
	 * Reads indices 0 to 19. Positions 5, 6 and 19 are cast to a raw List, so the element types
	 * inside them are not checked here, and a wrong element type only surfaces when a caller reads
	 * an element. A short list throws once get reaches a missing index, after the earlier setters
	 * have run.
	 */
	@Override
	public void setAllAttributes(List attributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
		setHasPropertySets((List)attributes.get(5));
		setRepresentationMaps((List)attributes.get(6));
		setTag((IFCLABEL)attributes.get(7));
		setElementType((IFCLABEL)attributes.get(8));
		setPredefinedType((IFCREINFORCINGMESHTYPEENUM)attributes.get(9));
		setMeshLength((IFCPOSITIVELENGTHMEASURE)attributes.get(10));
		setMeshWidth((IFCPOSITIVELENGTHMEASURE)attributes.get(11));
		setLongitudinalBarNominalDiameter((IFCPOSITIVELENGTHMEASURE)attributes.get(12));
		setTransverseBarNominalDiameter((IFCPOSITIVELENGTHMEASURE)attributes.get(13));
		setLongitudinalBarCrossSectionArea((IFCAREAMEASURE)attributes.get(14));
		setTransverseBarCrossSectionArea((IFCAREAMEASURE)attributes.get(15));
		setLongitudinalBarSpacing((IFCPOSITIVELENGTHMEASURE)attributes.get(16));
		setTransverseBarSpacing((IFCPOSITIVELENGTHMEASURE)attributes.get(17));
		setBendingShapeCode((IFCLABEL)attributes.get(18));
		setBendingParameters((List)attributes.get(19));
	}

	/**
	 * Returns a new list of 29 values: the 20 explicit attributes at the indices setAllAttributes
	 * reads, then 9 inherited values at indices 20 to 28. If bendingParameters was never set,
	 * index 19 holds an empty list rather than null. Feeding this list to setAllAttributes
	 * therefore turns a null field into that empty immutable list.
	 */
	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getApplicableOccurrence());
		list.add(getHasPropertySets());
		list.add(getRepresentationMaps());
		list.add(getTag());
		list.add(getElementType());
		list.add(getPredefinedType());
		list.add(getMeshLength());
		list.add(getMeshWidth());
		list.add(getLongitudinalBarNominalDiameter());
		list.add(getTransverseBarNominalDiameter());
		list.add(getLongitudinalBarCrossSectionArea());
		list.add(getTransverseBarCrossSectionArea());
		list.add(getLongitudinalBarSpacing());
		list.add(getTransverseBarSpacing());
		list.add(getBendingShapeCode());
		list.add(getBendingParameters());
		// Appended after the explicit attributes; setAllAttributes does not read these back.
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getTypes());
		list.add(getReferencedBy());
		return list;
	}

	/**
	 * Same field as index 9 of the attribute list; the value is stored as given, null included.
	 */
	public void setPredefinedType(IFCREINFORCINGMESHTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCREINFORCINGMESHTYPEENUM getPredefinedType() {
		return predefinedType;
	}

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

	public void setBendingShapeCode(IFCLABEL bendingShapeCode) {
		this.bendingShapeCode = bendingShapeCode;
	}

	public IFCLABEL getBendingShapeCode() {
		return bendingShapeCode;
	}

	/**
	 * Stores the given reference, null included. No copy is made, so the entity and the caller
	 * share one list.
	 */
	public void setBendingParameters(List<IFCBENDINGPARAMETERSELECT> bendingParameters) {
		this.bendingParameters = bendingParameters;
	}

	/**
	 * When unset, returns Collections.emptyList(), which is immutable and throws
	 * UnsupportedOperationException on add. Otherwise it returns the stored list itself, so edits
	 * made through the result change this entity.
	 */
	public List<IFCBENDINGPARAMETERSELECT> getBendingParameters() {
		if (bendingParameters == null) {
			return Collections.emptyList();
		} else {
			return bendingParameters;
		}
	}

}
