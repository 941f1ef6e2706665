/*
 * Holds an EXPRESS real value as a double, with equality and hashing based on its exact bit
 * pattern.
 */
package com.renlerex.ifc.ifc;

import com.renlerex.ifc.units.UnitConverter;

import java.util.Vector;

public class REAL extends EXPRESS_SIMPLE implements NUMERIC {

  private double value;

  public REAL() {
  }

  public REAL(double value) {
    this.value = value;
  }

  public REAL(String value) {
    this.value = Double.parseDouble(value);
  }

  /**
   * Registers this REAL object, not its raw value, in the given vector after parsing.
   */
  public REAL(String value, Vector vector) {
    this.value = Double.parseDouble(value);
    vector.addElement(this);
  }

  @Override
  public void setValue(double value) {
    this.value = value;
  }

  @Override
  public void setValue(int value) {
    this.value = value;
  }

  public void setValue(String value) {
    this.value = Double.parseDouble(value);
  }

  public void setValue(REAL real) {
    if (real == null) {
      return;
    }
    value = real.value;
  }

  public double getValue() {
    return value;
  }

  /**
   * Returns the stored value passed through the converter's getInternalValue.
   */
  public double getValue(UnitConverter converter) {
    return converter.getInternalValue(value);
  }

  @Override
  public String getStringValue() {
    return Double.toString(value);
  }

  /**
   * Uses doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ, which keeps hashCode
   * consistent with equals.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(value);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class comparison, so an instance of a subclass never equals a plain REAL with the same
    // value.
    if (getClass() != obj.getClass()) {
      return false;
    }
    REAL other = (REAL) obj;
    if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value)) {
      return false;
    }
    return true;
  }

}
