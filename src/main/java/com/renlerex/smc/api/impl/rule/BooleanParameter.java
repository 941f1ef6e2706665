/*
 * Boolean rule parameter that holds no value itself; getValue reads it on each call through
 * RuleParameterAccessor, using the owning rule and this id.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Represents a Boolean parameter of a rule.
 */
@ExtensionInterface
public final class BooleanParameter extends RuleParameter<Boolean> implements com.renlerex.smc.api.checking.BooleanParameter {

	BooleanParameter(String id, Rule rule) {
		super(id, rule);
	}

	@Override
	public Boolean getValue() {
		return RuleParameterAccessor.getBoolean(getRule(), getId());
	}
}
