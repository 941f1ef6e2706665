/*
 * Models a mechanical fastener element: a nominal diameter, nominal length and predefined type on
 * top of the inherited element-component attributes. Its eleven stored attributes travel through a
 * positional list. setAllAttributes reads indices 0 to 10. getAllAttributes writes the same
 * eleven, then appends twenty-six inherited related-object getters, giving thirty-seven entries.
 * Only the first eleven are read back, so passing a getAllAttributes result to setAllAttributes
 * restores the stored attributes and leaves the relationship lists untouched.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 MECHANICALFASTENER.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMECHANICALFASTENER extends IFCELEMENTCOMPONENT {
  public IFCMECHANICALFASTENER() {
    super();
  }

  // Takes the eleven values in the same order as the list positions. It assigns each through its
  // setter after the no-argument super constructor has run.
  public IFCMECHANICALFASTENER(IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCLABEL objectType,
      IFCOBJECTPLACEMENT objectPlacement,
      IFCPRODUCTREPRESENTATION representation,
      IFCIDENTIFIER tag,
      IFCPOSITIVELENGTHMEASURE nominalDiameter,
      IFCPOSITIVELENGTHMEASURE nominalLength,
      IFCMECHANICALFASTENERTYPEENUM predefinedType) {
    super();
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
    setPredefinedType(predefinedType);

	}

  // Indices 8 to 10 are this class's own fields, with predefinedType last.
  // IFCMECHANICALFASTENERTYPE places predefinedType at index 9, ahead of diameter and length, so
  // lists from the two classes are not interchangeable.
  public void setAllAttributes(List attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
    setName((IFCLABEL) attributes.get(2));
    setDescription((IFCTEXT) attributes.get(3));
    setObjectType((IFCLABEL) attributes.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
    setTag((IFCIDENTIFIER) attributes.get(7));
    setNominalDiameter((IFCPOSITIVELENGTHMEASURE) attributes.get(8));
    setNominalLength((IFCPOSITIVELENGTHMEASURE) attributes.get(9));
    setPredefinedType((IFCMECHANICALFASTENERTYPEENUM) attributes.get(10));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getObjectType());
    attributes.add(getObjectPlacement());
    attributes.add(getRepresentation());
    attributes.add(getTag());
    attributes.add(getNominalDiameter());
    attributes.add(getNominalLength());
    attributes.add(getPredefinedType());
		// Indices 11 to 36 come from inherited getters and have no counterpart in
		// setAllAttributes. A new stored attribute must therefore go before index 11 in both
		// methods to keep positions aligned.
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDeclaredBy());
		attributes.add(getDeclares());
		attributes.add(getIsTypedBy());
		attributes.add(getIsDefinedBy());
		attributes.add(getReferencedBy());
		attributes.add(getPositionedRelativeTo());
		attributes.add(getReferencedInStructures());
		attributes.add(getFillsVoids());
		attributes.add(getConnectedTo());
		attributes.add(getIsInterferedByElements());
		attributes.add(getInterferesElements());
		attributes.add(getHasProjections());
		attributes.add(getHasOpenings());
		attributes.add(getIsConnectionRealization());
		attributes.add(getProvidesBoundaries());
		attributes.add(getConnectedFrom());
		attributes.add(getContainedInStructure());
		attributes.add(getHasCoverings());
		attributes.add(getHasSurfaceFeatures());
    return attributes;
  }

  public void setNominalDiameter(IFCPOSITIVELENGTHMEASURE nominalDiameter) {
    this.nominalDiameter = nominalDiameter;
  }

  public IFCPOSITIVELENGTHMEASURE getNominalDiameter() {
    return this.nominalDiameter;
  }

  public void setNominalLength(IFCPOSITIVELENGTHMEASURE nominalLength) {
    this.nominalLength = nominalLength;
  }

  public IFCPOSITIVELENGTHMEASURE getNominalLength() {
    return this.nominalLength;
  }

  public void setPredefinedType(IFCMECHANICALFASTENERTYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCMECHANICALFASTENERTYPEENUM getPredefinedType() {
    return this.predefinedType;
  }

	// The three fields stay null until a constructor or setter assigns them, and a null entry in
	// setAllAttributes leaves them null.
	protected IFCPOSITIVELENGTHMEASURE nominalDiameter;
	protected IFCPOSITIVELENGTHMEASURE nominalLength;
	protected IFCMECHANICALFASTENERTYPEENUM predefinedType;
}
