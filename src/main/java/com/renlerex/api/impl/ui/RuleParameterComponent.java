/*
 * Component that binds a rule parameter of any value type; the parameter is fixed at construction.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.checking.RuleParameter;
import com.renlerex.smc.api.ui.UIRuleParameter;

/**
 * The default impl for user interface rule parameter components.
 */
class RuleParameterComponent extends AbstractUIComponent implements UIRuleParameter {

	private final RuleParameter< ? > ruleParameter;

	RuleParameterComponent(RuleParameter< ? > ruleParameter) {
		this.ruleParameter = ruleParameter;
	}

	/**
	 * Final, so subclasses such as radio button panels always report the parameter passed to their
	 * constructor.
	 */
	@Override
	public final RuleParameter< ? > getRuleParameter() {
		return ruleParameter;
	}

}
