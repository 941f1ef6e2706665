/*
 * Rule parameter whose value is a ComponentFilter, obtained on every getValue call from
 * RuleParameterAccessor.getFilter with the owning rule and this parameter's id.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class FilterParameter extends RuleParameter<ComponentFilter> implements com.renlerex.smc.api.checking.FilterParameter {

	FilterParameter(String id, Rule rule) {
		super(id, rule);
	}

	@Override
	public ComponentFilter getValue() {
		return RuleParameterAccessor.getFilter(getRule(), getId());
	}
}
