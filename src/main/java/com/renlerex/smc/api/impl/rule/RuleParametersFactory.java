/*
 * Hands out one RuleParameters container per rule, creating it on the first request and returning
 * the same instance afterwards; rules are matched by their equals and hashCode.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;

import java.util.HashMap;

public class RuleParametersFactory implements com.renlerex.smc.api.checking.internal.RuleParametersFactory {

	private final HashMap<Rule, RuleParameters> ruleParameters = new HashMap<>();

	public com.renlerex.smc.api.checking.RuleParameters getRuleParametersInstance(Rule rule) {
		if (!ruleParameters.containsKey(rule)) {
			ruleParameters.put(rule, new RuleParameters(rule));
		}
		return ruleParameters.get(rule);
	}
}
