/*
 * Classification rule parameter whose String value is fetched on every getValue call through
 * RuleParameterAccessor.getString, using the owning rule and this parameter's id.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Represents a classification parameter of a rule.
 */
@ExtensionInterface
public final class ClassificationParameter extends RuleParameter<String>
		implements com.renlerex.smc.api.checking.ClassificationParameter {

	ClassificationParameter(String id, Rule rule) {
		super(id, rule);
	}

	@Override
	public String getValue() {
		return RuleParameterAccessor.getString(getRule(), getId());
	}
}
