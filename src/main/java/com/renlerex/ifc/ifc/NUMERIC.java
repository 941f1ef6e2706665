/*
 * Lets callers set a numeric value from either a double or an int.
 */
package com.renlerex.ifc.ifc;

public interface NUMERIC {

  public abstract void setValue(double value);

  public abstract void setValue(int value);
}
