/*
 * Adds a list of offset lengths to a material profile and exposes its seven stored attributes
 * through a positional list. getAllAttributes returns eleven entries: the seven settable ones at
 * indices 0 to 6, then four inherited related-object getters that setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC4 MATERIALPROFILEWITHOFFSETS.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMATERIALPROFILEWITHOFFSETS extends IFCMATERIALPROFILE {
  public IFCMATERIALPROFILEWITHOFFSETS() {
    super();
  }

  public IFCMATERIALPROFILEWITHOFFSETS(IFCLABEL name,
      IFCTEXT description,
      IFCMATERIAL material,
      IFCPROFILEDEF profile,
      IFCINTEGER priority,
      IFCLABEL category,
      List<IFCLENGTHMEASURE> offsetValues) {
    super();
    setName(name);
    setDescription(description);
    setMaterial(material);
    setProfile(profile);
    setPriority(priority);
    setCategory(category);
    setOffsetValues(offsetValues);

	}

  public void setAllAttributes(List attributes) {
    setName((IFCLABEL) attributes.get(0));
    setDescription((IFCTEXT) attributes.get(1));
    setMaterial((IFCMATERIAL) attributes.get(2));
    setProfile((IFCPROFILEDEF) attributes.get(3));
    setPriority((IFCINTEGER) attributes.get(4));
    setCategory((IFCLABEL) attributes.get(5));
    // The cast only checks that position 6 is a List, because element types are erased. A wrong
    // element type fails later, when an item is read.
    setOffsetValues((List<IFCLENGTHMEASURE>) attributes.get(6));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getMaterial());
    attributes.add(getProfile());
    attributes.add(getPriority());
    attributes.add(getCategory());
    attributes.add(getOffsetValues());
		attributes.add(getAssociatedTo());
		attributes.add(getHasExternalReferences());
		attributes.add(getHasProperties());
    attributes.add(getToMaterialProfileSet());
    return attributes;
  }

  public void setOffsetValues(List<IFCLENGTHMEASURE> offsetValues) {
    this.offsetValues = offsetValues;
  }

  // While the field is null this returns an immutable empty list, so callers can iterate without a
  // null check, but adding to the result throws UnsupportedOperationException. A list that was set
  // is returned as is, so changes to it change this entity.
  public List<IFCLENGTHMEASURE> getOffsetValues() {
    if (this.offsetValues == null) {
      return Collections.emptyList();
    }
    return this.offsetValues;
  }

	protected List<IFCLENGTHMEASURE> offsetValues = null;
}
