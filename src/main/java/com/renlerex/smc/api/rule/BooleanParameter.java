/*
 * Exposes one rule setting as a Boolean, looked up by its id in the parameter service of the
 * rule's checking context.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A parameter constructed by {@link AbstractRule#createBooleanParameter}.
 */
@ExtensionInterface
public final class BooleanParameter
  extends RuleParameter<Boolean>
{

  BooleanParameter( String constantId, Rule rule )
  {
    super( constantId, rule );
  }

  @Override
  public Boolean getValue( )
  {
    // The value is looked up on every call, so the rule's context must already be set.
    return getParameterService( ).getBoolean( getId( ) );
  }
}
