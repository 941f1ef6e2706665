/*
 * Exposes a rule setting that names a model property, returned as a PropertyReference fetched by
 * id from the parameter service.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.model.PropertyReference;

/**
 * A parameter constructed by {@link AbstractRule#createPropertyReferenceParameter}.
 */
public final class PropertyReferenceParameter
  extends RuleParameter<PropertyReference>
{

  PropertyReferenceParameter( String constantId, Rule rule )
  {
    super( constantId, rule );
  }

  @Override
  public PropertyReference getValue( )
  {
    return getParameterService( ).getPropertyReference( getId( ) );
  }
}
