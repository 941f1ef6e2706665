/*
 * Describes a mechanical fastener type: a predefined type, nominal diameter and nominal length
 * added to the inherited type attributes. The twelve stored attributes map to list indices 0 to
 * 11, in the same order in the constructor, setAllAttributes and getAllAttributes.
 * getAllAttributes then appends nine related-object getters, for twenty-one entries, none of which
 * setAllAttributes reads back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 MECHANICALFASTENERTYPE.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMECHANICALFASTENERTYPE extends IFCELEMENTCOMPONENTTYPE {
  public IFCMECHANICALFASTENERTYPE() {
    super();
  }

  // Parameter order matches the list indices, so predefinedType comes before the two lengths here,
  // unlike IFCMECHANICALFASTENER, where it is last.
  public IFCMECHANICALFASTENERTYPE(IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCIDENTIFIER applicableOccurrence,
      List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      List<IFCREPRESENTATIONMAP> representationMaps,
      IFCLABEL tag,
      IFCLABEL elementType,
      IFCMECHANICALFASTENERTYPEENUM predefinedType,
      IFCPOSITIVELENGTHMEASURE nominalDiameter,
      IFCPOSITIVELENGTHMEASURE nominalLength) {
    super();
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
    setNominalDiameter(nominalDiameter);
    setNominalLength(nominalLength);

	}

  // A list shorter than twelve entries throws IndexOutOfBoundsException only after the earlier
  // setters have run, which leaves the object partly updated.
  public void setAllAttributes(List attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
    setName((IFCLABEL) attributes.get(2));
    setDescription((IFCTEXT) attributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
    // Positions 5 and 6 are unchecked casts to generic lists, so only the List type is checked
    // here. A wrong element type fails later, when an element is read as IFCPROPERTYSETDEFINITION
    // or IFCREPRESENTATIONMAP.
    setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get(5));
    setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get(6));
    setTag((IFCLABEL) attributes.get(7));
    setElementType((IFCLABEL) attributes.get(8));
    setPredefinedType((IFCMECHANICALFASTENERTYPEENUM) attributes.get(9));
    setNominalDiameter((IFCPOSITIVELENGTHMEASURE) attributes.get(10));
    setNominalLength((IFCPOSITIVELENGTHMEASURE) attributes.get(11));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getApplicableOccurrence());
    attributes.add(getHasPropertySets());
    attributes.add(getRepresentationMaps());
    attributes.add(getTag());
    attributes.add(getElementType());
    attributes.add(getPredefinedType());
    attributes.add(getNominalDiameter());
    attributes.add(getNominalLength());
		// Indices 12 to 20 are getter results with no setter call in setAllAttributes. A new
		// stored attribute must go before this block in both methods to keep positions aligned.
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getTypes());
		attributes.add(getReferencedBy());
    return attributes;
  }

  public void setPredefinedType(IFCMECHANICALFASTENERTYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCMECHANICALFASTENERTYPEENUM getPredefinedType() {
    return this.predefinedType;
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

	// All three fields start null and stay null if setAllAttributes receives null at indices 9 to
	// 11.
	protected IFCMECHANICALFASTENERTYPEENUM predefinedType;
	protected IFCPOSITIVELENGTHMEASURE nominalDiameter;
	protected IFCPOSITIVELENGTHMEASURE nominalLength;
}
