/*
 * Pairs a value with a unit and implements two select interfaces, so it can stand where either one
 * is expected. Its two attributes map to list positions 0 and 1 in both setAllAttributes and
 * getAllAttributes, with no extra entries, so the list round-trips unchanged.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 MEASUREWITHUNIT.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMEASUREWITHUNIT extends SuperRoot implements IFCAPPLIEDVALUESELECT,
    IFCMETRICVALUESELECT {
  public IFCMEASUREWITHUNIT() {
    super();
  }

  public IFCMEASUREWITHUNIT(IFCVALUE valueComponent, IFCUNIT unitComponent) {
    super();
    setValueComponent(valueComponent);
    setUnitComponent(unitComponent);

	}

  // A list with fewer than two entries throws IndexOutOfBoundsException. Entries past index 1 are
  // ignored, and null entries are stored as null.
  public void setAllAttributes(List attributes) {
    setValueComponent((IFCVALUE) attributes.get(0));
    setUnitComponent((IFCUNIT) attributes.get(1));
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add(getValueComponent());
    attributes.add(getUnitComponent());
    return attributes;
  }

  public void setValueComponent(IFCVALUE valueComponent) {
    this.valueComponent = valueComponent;
  }

  public IFCVALUE getValueComponent() {
    return this.valueComponent;
  }

  public void setUnitComponent(IFCUNIT unitComponent) {
    this.unitComponent = unitComponent;
  }

  public IFCUNIT getUnitComponent() {
    return this.unitComponent;
  }

	protected IFCVALUE valueComponent;
	protected IFCUNIT unitComponent;
}
