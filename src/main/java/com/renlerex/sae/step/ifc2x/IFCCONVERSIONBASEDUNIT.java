/*
 * Describes a unit defined by conversion: its dimensional exponents, unit type, name and
 * conversion factor. setAllAttributes and getAllAttributes use the same four positions
 * (dimensions, unit type, name, factor), so a list taken from one instance can be fed to another
 * to copy these values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONVERSIONBASEDUNIT extends IFCNAMEDUNIT {

  protected IFCDIMENSIONALEXPONENTS dimensions;
  /**
   * Read and written only through setName and getName in this class, which store and return this
   * field.
   */
  protected IFCLABEL name;
  protected IFCMEASUREWITHUNIT conversionFactor;

  public IFCCONVERSIONBASEDUNIT() {}

  public IFCCONVERSIONBASEDUNIT(IFCDIMENSIONALEXPONENTS dimensions,
                                IFCUNITENUM unittype,
                                IFCLABEL name,
                                IFCMEASUREWITHUNIT conversionfactor) {
    this.setDimensions(dimensions);
    this.setUnitType(unittype);
    this.setName(name);
    this.setConversionFactor(conversionfactor);
  }

  @Override
  public void setAllAttributes(List x) {
    setDimensions((IFCDIMENSIONALEXPONENTS)x.get(0));
    setUnitType((IFCUNITENUM)x.get(1));
    setName((IFCLABEL)x.get(2));
    setConversionFactor((IFCMEASUREWITHUNIT)x.get(3));
  }

  @Override
  public List getAllAttributes() {
    List x = new ArrayList();

    x.add(getDimensions());
    x.add(getUnitType());
    x.add(getName());
    x.add(getConversionFactor());
    return x;
  }

  /**
   * Overrides the inherited accessor so the value is kept in this class's own dimensions field,
   * the one getDimensions below returns.
   */
  @Override
  public void setDimensions(IFCDIMENSIONALEXPONENTS dimensions) {
    this.dimensions = dimensions;
  }

  @Override
  public IFCDIMENSIONALEXPONENTS getDimensions() {
    return dimensions;
  }

  public void setName(IFCLABEL name) {
    this.name = name;
  }

  public IFCLABEL getName() {
    return name;
  }

  public void setConversionFactor(IFCMEASUREWITHUNIT conversionfactor) {
    this.conversionFactor = conversionfactor;
  }

  public IFCMEASUREWITHUNIT getConversionFactor() {
    return conversionFactor;
  }
}
