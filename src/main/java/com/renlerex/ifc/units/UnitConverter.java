package com.renlerex.ifc.units;

import java.util.Objects;

/**
 * Internal class for unit conversions.
 */
public abstract class UnitConverter {

  /**
   * Empty constructor for subclasses.
   */
  protected UnitConverter() {}

  /**
   * A subclass using the empty constructor keeps offset 0, scale 1 and a null name.
   */
  private double offset = 0.0;
  private double scale = 1.0;
  String unitName;

  public UnitConverter(double scale, double offset, String name) {
    this.scale = scale;
    this.offset = offset;
    this.unitName = name;
  }

  /**
   * Internal to external is (value + offset) × scale; scale 0.001 with offset 0 turns 2500 into 2.5.
   */
  public final double getExternalValue(double value) {
    return (value + offset) * scale;
  }

  /**
   * Divides by scale, so a zero scale yields infinity or NaN.
   */
  public final double getInternalValue(double value) {
    return (value / scale) - offset;
  }

  /**
   * @return Get the name of this unit.
   */
  @Override
  public String toString() {
    return unitName;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof UnitConverter) {
      UnitConverter otherUnit = (UnitConverter) other;
      return otherUnit.scale == this.scale && otherUnit.offset == this.offset
          && otherUnit.unitName == this.unitName;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Built from the same three fields that equals compares.
    return Objects.hash(scale, offset, unitName);
  }

  /**
   * Get a Unit converter by unit name.
   *
   * @param unitName
   *          the name of the unit
   * @return the matching converter
   */
  public abstract UnitConverter getConverterByUnitName(String unitName);
}
