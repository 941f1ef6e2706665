/*
 * Rule parameter tied to a list of option strings given at construction. Its current value is
 * fetched as a String through RuleParameterAccessor on each getValue call.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Objects;

/**
 * Represents an enumeration parameter of a rule.
 */
@ExtensionInterface
public final class EnumerationParameter extends RuleParameter<String>
		implements com.renlerex.smc.api.checking.EnumerationParameter {

	private final List<String> options;

	EnumerationParameter(String id, Rule rule, List<String> options) {
		super(id, rule);

		Objects.requireNonNull(options);
		// The list is stored as passed, without a copy, so later changes made through the caller's
		// reference show up in getOptions.
		this.options = options;
	}

	@Override
	public List<String> getOptions() {
		return options;
	}

	@Override
	public String getValue() {
		return RuleParameterAccessor.getString(getRule(), getId());
	}
}
