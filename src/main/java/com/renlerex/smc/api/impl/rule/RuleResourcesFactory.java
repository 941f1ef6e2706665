/*
 * Caches one RuleResources per rule, created on the first request, plus one CommonRuleResources
 * shared by all callers. Each cached object also keeps its loaded bundle and locale, so repeated
 * lookups for the same rule reuse that bundle until the default locale changes.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;

import java.util.HashMap;

public class RuleResourcesFactory implements com.renlerex.smc.api.checking.internal.RuleResourcesFactory {

	private HashMap<Rule, RuleResources> ruleResources = new HashMap<Rule, RuleResources>();
	private com.renlerex.smc.api.checking.RuleResources commonRuleResources = new CommonRuleResources();

	public com.renlerex.smc.api.checking.RuleResources getBundleInstance(Rule rule) {
		if (!ruleResources.containsKey(rule)) {
			RuleResources rr = new RuleResources(rule);
			ruleResources.put(rule, rr);
			return rr;
		} else {
			return ruleResources.get(rule);
		}
	}

	public com.renlerex.smc.api.checking.RuleResources getCommonBundleInstance() {
		return commonRuleResources;
	}
}
