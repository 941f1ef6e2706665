package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * A parameter constructed by {@link AbstractRule#createDoubleParameter}.
 */
@ExtensionInterface
public final class DoubleParameter
  extends RuleParameter<Double>
{

  /**
   * Fixed at construction; it determines the unit of the value.
   */
  private final PropertyType propertyType;

  DoubleParameter( String constantId, Rule rule, PropertyType propertyType )
  {
    super( constantId, rule );

    // Runs after super, so a null rule or id is reported first. A null type stops construction.
    Objects.requireNonNull( propertyType );

    this.propertyType = propertyType;
  }

  /**
   * Retrieve the property type determining the unit of the parameter.
   *
   * @return the property type determining the unit
   */
  public PropertyType getPropertyType( )
  {
    return propertyType;
  }

  /**
   * Retrieve numeric parameter value as a double.
   *
   * @return parameter value
   */
  @Override
  public Double getValue( )
  {
    // The value is fetched on each call, not cached.
    return getParameterService( ).getDouble( getId( ) );
  }
}
