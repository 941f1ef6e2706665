package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * Represents a parameter of a Rule. Rule parameters are type safe, and can be of various types.
 * <p>
 * Every rule parameter must have an id, which will be used whenever we refer to the parameter.
 *
 * @param <T>
 *            Type of the value of the parameter. For example, a StringParameter will have a
 *            RuleParameter<String> type.
 */
@ExtensionInterface
public abstract class RuleParameter<T> implements com.renlerex.smc.api.checking.RuleParameter<T> {

	/**
	 * Equality and hash use only the id, not the rule, so parameters of the same class and id from
	 * different rules compare equal.
	 */
	private final Rule rule;
	private final String id;

	protected RuleParameter(String id, Rule rule) {
		Objects.requireNonNull(rule);
		Objects.requireNonNull(id);

		this.rule = rule;
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Returns the value of the parameter set by the user.
	 */
	public abstract T getValue();

	/**
	 * Sets a value for the parameter.
	 */
	public void setValue(T value) {
		// The value is written through to the rule, and getValue reads it back from there.
		RuleParameterAccessor.setConstraintValue(getRule(), getId(), value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RuleParameter<?> other = (RuleParameter<?>) obj;
		return Objects.equals(id, other.id);
	}

	public Rule getRule() {
		return rule;
	}
}
