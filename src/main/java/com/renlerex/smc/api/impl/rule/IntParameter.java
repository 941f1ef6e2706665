/*
 * Integer rule parameter whose getValue reads the current Integer through
 * RuleParameterAccessor.getInt, using the owning rule and this id, and holds no value itself.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Represents an integer parameter of a rule.
 */
@ExtensionInterface
public final class IntParameter extends RuleParameter<Integer> implements com.renlerex.smc.api.checking.IntParameter {

	IntParameter(String id, Rule rule) {
		super(id, rule);
	}

	@Override
	public Integer getValue() {
		return RuleParameterAccessor.getInt(getRule(), getId());
	}
}
