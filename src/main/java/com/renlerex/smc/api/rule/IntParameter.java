/*
 * Exposes a rule setting as an Integer, read by id from the parameter service of the rule's
 * context.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A parameter constructed by {@link AbstractRule#createIntParameter}.
 */
@ExtensionInterface
public final class IntParameter
  extends RuleParameter<Integer>
{

  IntParameter( String constantId, Rule rule )
  {
    super( constantId, rule );
  }

  @Override
  public Integer getValue( )
  {
    return getParameterService( ).getInt( getId( ) );
  }
}
