/*
 * Writes one wrapped value of a rule parameter into a constraint parameter of the rule engine.
 * putValueInto unwraps the DynamicValue and, for numbers, converts it to the numeric type the
 * target currently holds before setting it. getSerializableValue returns the wrapper itself, and
 * renamed copies the record under a new name.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.schema.DynamicValue;

/**
 * A parameter holding one value of any supported type.
 *
 * @param name parameter name
 * @param value the value
 */
public record SimpleParameter(String name, DynamicValue<?> value) implements Parameter {

    /**
     * Wraps a raw value in a DynamicValue so callers need not build one.
     */
    public SimpleParameter(String name, Object value) {
        this(name, new DynamicValue<>(value));
    }

    /**
     * Numbers read from JSON are doubles; they are narrowed to the type of the parameter's current
     * value, so an integer parameter keeps an Integer.
     */
    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        // A null wrapper sets the parameter to null.
        Object newValue = value != null ? value.value() : null;
        Object current = parameter.getValue();
        // Example: a Double 3.7 written into a parameter holding an Integer becomes 3, because
        // intValue truncates; if the current value is null or not one of these four types, the
        // number is set as given.
        if (newValue instanceof Number number) {
            if (current instanceof Integer) {
                newValue = number.intValue();
            } else if (current instanceof Long) {
                newValue = number.longValue();
            } else if (current instanceof Float) {
                newValue = number.floatValue();
            } else if (current instanceof Double) {
                newValue = number.doubleValue();
            }
        }
        parameter.setValue(newValue);
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new SimpleParameter(newName, value);
    }
}
