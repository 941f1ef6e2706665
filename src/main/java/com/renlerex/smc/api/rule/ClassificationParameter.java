/*
 * Exposes a rule's classification setting, stored as a string and looked up by this parameter's id
 * in the parameter service.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A parameter constructed by {@link AbstractRule#createClassificationRuleParameter}.
 */
@ExtensionInterface
public final class ClassificationParameter
  extends RuleParameter<String>
{

  ClassificationParameter( String constantId, Rule rule )
  {
    super( constantId, rule );
  }

  @Override
  public String getValue( )
  {
    // Returned exactly as the service gives it, with no parsing here.
    return getParameterService( ).getString( getId( ) );
  }
}
