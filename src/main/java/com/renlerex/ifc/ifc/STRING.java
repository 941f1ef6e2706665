/*
 * Holds an EXPRESS string value and compares and hashes instances by that value.
 */
package com.renlerex.ifc.ifc;

import java.util.Vector;

public class STRING extends EXPRESS_SIMPLE {

  private Object value;

  public STRING() {
  }

  public STRING(String value) {
    this.value = value;
  }

  /**
   * Unlike REAL, adds the raw string rather than this object to the vector.
   */
  public STRING(String value, Vector vector) {
    this.value = value;
    vector.addElement(this.value);
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * A null argument leaves the current value unchanged.
   */
  public void setValue(STRING string) {
    if (string != null) {
      setValue(string.getValue());
    }
  }

  public String getValue() {
    return (String) value;
  }

  @Override
  public String getStringValue() {
    return value.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null value hashes to 31, matching equals, under which two null values are equal.
    result = prime * result + ((value == null) ? 0 : value.hashCode());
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
    // Requires the exact same class, so a subclass instance never equals a plain STRING.
    if (getClass() != obj.getClass()) {
      return false;
    }
    STRING other = (STRING) obj;
    if (value == null) {
      if (other.value != null) {
        return false;
      }
    } else if (!value.equals(other.value)) {
      return false;
    }
    return true;
  }
}
