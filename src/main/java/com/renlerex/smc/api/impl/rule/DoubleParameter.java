/*
 * Numeric rule parameter that pairs a required PropertyType, fixed at construction, with a Double
 * value read through RuleParameterAccessor.getDouble on every getValue call.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * Represents a numeric parameter of a rule.
 */
@ExtensionInterface
public final class DoubleParameter extends RuleParameter<Double> implements com.renlerex.smc.api.checking.DoubleParameter {

	private final PropertyType propertyType;

	DoubleParameter(String id, Rule rule, PropertyType propertyType) {
		super(id, rule);

		// A null property type fails here with NullPointerException, so getPropertyType never
		// returns null.
		Objects.requireNonNull(propertyType);
		this.propertyType = propertyType;
	}

	@Override
	public PropertyType getPropertyType() {
		return propertyType;
	}

	@Override
	public Double getValue() {
		return RuleParameterAccessor.getDouble(getRule(), getId());
	}
}
