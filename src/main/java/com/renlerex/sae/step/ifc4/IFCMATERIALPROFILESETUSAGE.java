/*
 * Holds the three attributes of a profile-set usage and moves them in and out as a positional
 * list. setAllAttributes fills the fields from positions 0 to 2, and getAllAttributes reads them
 * back in the same order, followed by the associatedTo list from IFCMATERIALUSAGEDEFINITION. The
 * constructor and the list setter both go through the individual setters, so a check added to a
 * setter applies to both.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 MATERIALPROFILESETUSAGE.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMATERIALPROFILESETUSAGE extends IFCMATERIALUSAGEDEFINITION {
  public IFCMATERIALPROFILESETUSAGE() {
    super();
  }

  public IFCMATERIALPROFILESETUSAGE(IFCMATERIALPROFILESET forProfileSet,
      IFCCARDINALPOINTREFERENCE cardinalPoint,
      IFCPOSITIVELENGTHMEASURE referenceExtent) {
    super();
    setForProfileSet(forProfileSet);
    setCardinalPoint(cardinalPoint);
    setReferenceExtent(referenceExtent);

	}

  // Only positions 0 to 2 are read, so a list from getAllAttributes can be passed back and its
  // trailing associatedTo entry is ignored. A shorter list throws IndexOutOfBoundsException, and
  // an element of the wrong type throws ClassCastException.
  public void setAllAttributes(List attributes) {
    setForProfileSet((IFCMATERIALPROFILESET) attributes.get(0));
    setCardinalPoint((IFCCARDINALPOINTREFERENCE) attributes.get(1));
    setReferenceExtent((IFCPOSITIVELENGTHMEASURE) attributes.get(2));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getForProfileSet());
    attributes.add(getCardinalPoint());
    attributes.add(getReferenceExtent());
		attributes.add(getAssociatedTo());
    return attributes;
  }

  public void setForProfileSet(IFCMATERIALPROFILESET forProfileSet) {
    this.forProfileSet = forProfileSet;
  }

  public IFCMATERIALPROFILESET getForProfileSet() {
    return this.forProfileSet;
  }

  public void setCardinalPoint(IFCCARDINALPOINTREFERENCE cardinalPoint) {
    this.cardinalPoint = cardinalPoint;
  }

  public IFCCARDINALPOINTREFERENCE getCardinalPoint() {
    return this.cardinalPoint;
  }

  public void setReferenceExtent(IFCPOSITIVELENGTHMEASURE referenceExtent) {
    this.referenceExtent = referenceExtent;
  }

  public IFCPOSITIVELENGTHMEASURE getReferenceExtent() {
    return this.referenceExtent;
  }

	protected IFCMATERIALPROFILESET forProfileSet;
	protected IFCCARDINALPOINTREFERENCE cardinalPoint;
	protected IFCPOSITIVELENGTHMEASURE referenceExtent;
}
