package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.OperatorType;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The implementation for the {@link PropertyFilterInterface}.
 * <p>
 * An implementation of an {@link PropertyFilterInterface} that specifies that an {@link Entity}
 * must contain a property that meets the specified conditions. In order for a property filter to
 * return true with the specified {@link Entity} the {@link Entity} must have a property that meets
 * the explicit conditions (such as a specific {@link PropertyReference}) and matches the target
 * value using the specified {@link OperatorType}.
 *
 * @see PropertyReference
 * @see ExtensionInterface
 * @see PropertyFilterInterface
 */
@ExtensionInterface
public class EntityPropertyFilter implements PropertyFilterInterface {

    private final PropertyReference propertyReference;
    private final OperatorType operator;
    private final Object targetValue;

    /**
     * Creates a new <code>EntityPropertyFilter</code> for a specified {@link PropertyReference},
     * {@link OperatorType} and target value.
     *
     * @param property the {@link PropertyReference} entity specifying property
     * @param operator the operator to be used with the target value
     * @param target   the target value(s) of the property, it is possible to specify multiple
     *                 values for certain operators
     */
    public EntityPropertyFilter(PropertyReference property, OperatorType operator, Object... target) {
        this.propertyReference = property;
        this.operator = operator;

        // A single target is unwrapped so the operator gets a bare value. Zero or several targets
        // keep the array form, and a null array is stored as null. For example, ("A") stores "A",
        // ("A", "B") stores Object[]{"A", "B"}, and () stores an empty array.
        if (target != null && target.length == 1) {
            this.targetValue = target[0];
        } else {
            this.targetValue = target;
        }
    }

    /**
     * Returns the name of the property that the filter uses.
     */
    @Override
    public String getPropertyName() {
        // Delegates to the reference on every call, so a null reference fails here rather than in
        // the constructor.
        return propertyReference.getPropertyName();
    }

    /**
     * Returns the operator of the filter.
     */
    @Override
    public OperatorType getOperator() {
        return operator;
    }

    /**
     * Returns the target value of the filter, either an object or an Object array depending on the
     * values given to the constructor.
     */
    @Override
    public Object getTargetValue() {
        return targetValue;
    }

    /**
     * Returns a {@link String} representation of the <code>EntityPropertyFilter</code>.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("(PROPERTY ");
        buf.append(propertyReference);
        buf.append(" ").append(operator);

        // Array targets print each element in turn, with Strings quoted. For example, {"A", 3}
        // appends  "A" 3, and a single "A" appends  "A".
        Class<?> tvClass = targetValue == null ? null : targetValue.getClass();
        if (tvClass != null && tvClass.isArray()) {
            for (Object obj : (Object[]) targetValue) {
                if (obj instanceof String) {
                    buf.append(" \"").append(obj).append("\"");
                } else {
                    buf.append(" ").append(obj);
                }
            }
        } else if (targetValue instanceof String) {
            buf.append(" \"").append(targetValue).append("\"");
        } else {
            buf.append(" ").append(targetValue);
        }

        buf.append(")");

        return buf.toString();
    }

    @Override
    public boolean accept(Entity entity) {
        // The property is read as a plain Object, and the operator gets the target in the scalar
        // or array shape chosen in the constructor.
        return getOperator().accept(entity.getPropertyValue(propertyReference, Object.class), getTargetValue());
    }

}
