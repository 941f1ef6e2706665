/*
 * Relates one material to a list of others with an expression label, and converts its five stored
 * attributes to and from a positional list. getAllAttributes returns exactly the five entries that
 * setAllAttributes reads, in the same order, so its output can be fed straight back. Null
 * relatedMaterials reads as an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC4 MATERIALRELATIONSHIP.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMATERIALRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP {
  public IFCMATERIALRELATIONSHIP() {
    super();
  }

  public IFCMATERIALRELATIONSHIP(IFCLABEL name,
      IFCTEXT description,
      IFCMATERIAL relatingMaterial,
      List<IFCMATERIAL> relatedMaterials,
      IFCLABEL materialExpression) {
    super();
    setName(name);
    setDescription(description);
    setRelatingMaterial(relatingMaterial);
    setRelatedMaterials(relatedMaterials);
    setMaterialExpression(materialExpression);

	}

  public void setAllAttributes(List attributes) {
    setName((IFCLABEL) attributes.get(0));
    setDescription((IFCTEXT) attributes.get(1));
    setRelatingMaterial((IFCMATERIAL) attributes.get(2));
    // The unchecked cast verifies only that position 3 is a List, not the types of its elements.
    setRelatedMaterials((List<IFCMATERIAL>) attributes.get(3));
    setMaterialExpression((IFCLABEL) attributes.get(4));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getRelatingMaterial());
    attributes.add(getRelatedMaterials());
    attributes.add(getMaterialExpression());
    return attributes;
  }

  public void setRelatingMaterial(IFCMATERIAL relatingMaterial) {
    this.relatingMaterial = relatingMaterial;
  }

  public IFCMATERIAL getRelatingMaterial() {
    return this.relatingMaterial;
  }

  public void setRelatedMaterials(List<IFCMATERIAL> relatedMaterials) {
    this.relatedMaterials = relatedMaterials;
  }

  // While the field is null this returns an immutable empty list, so adding to the result throws
  // UnsupportedOperationException. Once the field is set, the caller's own list is returned.
  public List<IFCMATERIAL> getRelatedMaterials() {
    if (this.relatedMaterials == null) {
      return Collections.emptyList();
    }
    return this.relatedMaterials;
  }

  // setExpression and setMaterialExpression write the same field, so whichever runs last wins;
  // getMaterialExpression reads that field.
  public void setExpression(IFCLABEL materialExpression) {
    this.materialExpression = materialExpression;
  }

  public void setMaterialExpression(IFCLABEL materialExpression) {
    this.materialExpression = materialExpression;
  }

  public IFCLABEL getMaterialExpression() {
    return this.materialExpression;
  }

	protected IFCMATERIAL relatingMaterial;
	protected List<IFCMATERIAL> relatedMaterials = null;
	protected IFCLABEL materialExpression;
}
