package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.model.PropertyType;

/**
 * Represents a parameter that can hold a double value. It is typically used when the unit of the
 * value is derived from a property definition. This parameter is also displayed with a unit
 * in the UI.
 */
public interface DoubleParameter extends RuleParameter<Double>
{
  /**
   * Returns the optional property type specifying the value of the parameter.
   * @return property type specifying the parameter
   */
  public PropertyType getPropertyType();
}
