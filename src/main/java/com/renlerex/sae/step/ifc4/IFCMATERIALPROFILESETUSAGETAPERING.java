/*
 * Extends the profile-set usage with an end profile set and an end cardinal point, for five stored
 * attributes. Both constructors call the no-argument super constructor. The five-argument
 * constructor then fills the inherited and new fields through setters. The list methods repeat the
 * parent's positions 0 to 2 instead of delegating to super, so a change to the parent's ordering
 * must be copied here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 MATERIALPROFILESETUSAGETAPERING.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMATERIALPROFILESETUSAGETAPERING extends IFCMATERIALPROFILESETUSAGE {
  public IFCMATERIALPROFILESETUSAGETAPERING() {
    super();
  }

  public IFCMATERIALPROFILESETUSAGETAPERING(IFCMATERIALPROFILESET forProfileSet,
      IFCCARDINALPOINTREFERENCE cardinalPoint,
      IFCPOSITIVELENGTHMEASURE referenceExtent,
      IFCMATERIALPROFILESET forProfileEndSet,
      IFCCARDINALPOINTREFERENCE cardinalEndPoint) {
    super();
    setForProfileSet(forProfileSet);
    setCardinalPoint(cardinalPoint);
    setReferenceExtent(referenceExtent);
    setForProfileEndSet(forProfileEndSet);
    setCardinalEndPoint(cardinalEndPoint);

	}

  // Positions 3 and 4 hold the end set and the end point. Position 5 from getAllAttributes, the
  // associatedTo list, is not read back.
  public void setAllAttributes(List attributes) {
    setForProfileSet((IFCMATERIALPROFILESET) attributes.get(0));
    setCardinalPoint((IFCCARDINALPOINTREFERENCE) attributes.get(1));
    setReferenceExtent((IFCPOSITIVELENGTHMEASURE) attributes.get(2));
    setForProfileEndSet((IFCMATERIALPROFILESET) attributes.get(3));
    setCardinalEndPoint((IFCCARDINALPOINTREFERENCE) attributes.get(4));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getForProfileSet());
    attributes.add(getCardinalPoint());
    attributes.add(getReferenceExtent());
    attributes.add(getForProfileEndSet());
    attributes.add(getCardinalEndPoint());
		// Here associatedTo moves to index 5, after the two end attributes, instead of index 3 as
		// in the parent.
		attributes.add(getAssociatedTo());
    return attributes;
  }

  public void setForProfileEndSet(IFCMATERIALPROFILESET forProfileEndSet) {
    this.forProfileEndSet = forProfileEndSet;
  }

  public IFCMATERIALPROFILESET getForProfileEndSet() {
    return this.forProfileEndSet;
  }

  public void setCardinalEndPoint(IFCCARDINALPOINTREFERENCE cardinalEndPoint) {
    this.cardinalEndPoint = cardinalEndPoint;
  }

  public IFCCARDINALPOINTREFERENCE getCardinalEndPoint() {
    return this.cardinalEndPoint;
  }

	protected IFCMATERIALPROFILESET forProfileEndSet;
	protected IFCCARDINALPOINTREFERENCE cardinalEndPoint;
}
