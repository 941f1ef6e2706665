package com.renlerex.smc.api.checking;

/**
 * Represents a parameter of a rule.
 *
 * @param <T> the type of the parameter
 */
public interface RuleParameter<T> {

  /**
   * Returns the ID of the parameter. Each parameter needs a unique ID
   * that must be given when it is created through {@link RuleParameters}.
   *
   * @return the ID of the parameter
   */
  public String getId();

  /**
   * Returns the value of the parameter.
   *
   * @return current value for the parameter
   */
  public T getValue();

  /**
   * Sets the value of the parameter.
   *
   * @param value value to be set for the parameter
   */
  public void setValue(T value);

  /**
   * Returns the rule this parameter belongs to.
   *
   * @return the rule for this parameter
   */
  public Rule getRule();
}
