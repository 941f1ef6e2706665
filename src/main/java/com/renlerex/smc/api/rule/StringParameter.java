/*
 * Exposes a text rule setting as a String, read by id from the rule context's parameter service.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A parameter constructed by {@link AbstractRule#createStringParameter}.
 */
@ExtensionInterface
public final class StringParameter
  extends RuleParameter<String>
{

  StringParameter( String constantId, Rule rule )
  {
    super( constantId, rule );
  }

  @Override
  public String getValue( )
  {
    return getParameterService( ).getString( getId( ) );
  }
}
