/*
 * Exposes a rule setting that selects model entities, returning the EntityFilter stored under this
 * parameter's id.
 */
package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A parameter constructed by {@link AbstractRule#createFilterRuleParameter}.
 */
@ExtensionInterface
public final class FilterParameter
  extends RuleParameter<EntityFilter>
{

  FilterParameter( String constantId, Rule rule )
  {
    super( constantId, rule );
  }

  @Override
  public EntityFilter getValue( )
  {
    // AbstractRule.getFilter calls the same service method with its fixed component-filter id.
    return getParameterService( ).getFilter( getId( ) );
  }
}
