/*
 * Holds an EXPRESS number whose value is kept as either an Integer or a Double.
 */
package com.renlerex.ifc.ifc;

public class NUMBER extends EXPRESS_SIMPLE implements NUMERIC {

  // the value of number can be integer or real
  private Number value;

  public NUMBER() {
  }

  public NUMBER(double value) {
    this.value = value;
  }

  public NUMBER(String value) {
    this.value = Double.valueOf(value);
  }

  @Override
  public void setValue(double value) {
    this.value = value;
  }

  @Override
  public void setValue(int value) {
    this.value = value;
  }

  /**
   * For example "42" is stored as Integer 42 and prints as "42", while the String constructor
   * always parses a Double, so new NUMBER("42") prints "42.0".
   */
  public void setValue(String value) {
    // a decimal point means a real value, otherwise an integer
    if (value.indexOf(".") != -1) {
      this.value = Double.valueOf(value);
    } else {
      this.value = Integer.valueOf(value);
    }
  }

  public void setValue(NUMBER number) {
    if (number == null) {
      return;
    }
    value = number.value;
  }

  public double getValue() {
    return value.doubleValue();
  }

  public double getDoubleValue() {
    return value.doubleValue();
  }

  /**
   * Truncates a real value toward zero, so 3.7 gives 3.
   */
  public int getIntValue() {
    return value.intValue();
  }

  @Override
  public String getStringValue() {
    return value.toString();
  }
}
