package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.filter.ComponentFilter;

/**
 * Represents a filter parameter.
 */
public interface FilterParameter extends RuleParameter<ComponentFilter> {
}
