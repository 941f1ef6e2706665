/*
 * Rule parameter whose PropertyReference value getValue looks up on each call through
 * RuleParameterAccessor.getPropertyReference, using the owning rule and id.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.model.PropertyReference;

/**
 * Represents a property reference of a rule.
 */
public final class PropertyReferenceParameter extends RuleParameter<PropertyReference>
		implements com.renlerex.smc.api.checking.PropertyReferenceParameter {

	PropertyReferenceParameter(String id, Rule rule) {
		super(id, rule);
	}

	@Override
	public PropertyReference getValue() {
		return RuleParameterAccessor.getPropertyReference(getRule(), getId());
	}
}
