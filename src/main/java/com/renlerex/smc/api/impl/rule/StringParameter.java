/*
 * String rule parameter; each getValue call reads the value through
 * RuleParameterAccessor.getString from the owning rule by this parameter's id, so nothing is
 * cached here.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Represents a String parameter of a rule.
 */
@ExtensionInterface
public final class StringParameter extends RuleParameter<String> implements com.renlerex.smc.api.checking.StringParameter {

	StringParameter(String id, Rule rule) {
		super(id, rule);
	}

	@Override
	public String getValue() {
		return RuleParameterAccessor.getString(getRule(), getId());
	}
}
