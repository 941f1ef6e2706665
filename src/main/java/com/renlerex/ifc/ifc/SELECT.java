/*
 * Exposes a single value of any type, with a setter that returns a boolean.
 */
package com.renlerex.ifc.ifc;

public interface SELECT {

  public abstract boolean setValue(Object value);

  public abstract Object getValue();
}
