/*
 * Translates filters between the internal ClassAndPropertyFilter model and the generated API
 * element. On the way out, the property reference and operator are serialized. A numeric target
 * value is passed through a converter's toExternal and then normalized by the property's quantity
 * type before being wrapped in a DynamicValue. On the way in, a wrapped number is unwrapped,
 * converted with toInternal, and handed to the filter's own deserialization. SIUnitConverter,
 * chosen by siConverterFor from the quantity type, is the step both directions share.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.schema.DynamicValue;
import com.renlerex.schema.IntegerValue;
import com.renlerex.schema.KnownTypes;
import com.renlerex.schema.WrappedNumberValue;
import com.renlerex.schema.generated.ClassAndPropertyFilterElement;
import com.renlerex.schema.generated.ObjectType;
import com.renlerex.schema.ruleset.propertyreference.PropertyReferenceDTOs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClassAndPropertyFilterElementMapper {
    private static final Logger logger = LoggerFactory.getLogger(ClassAndPropertyFilterElementMapper.class);

    private ClassAndPropertyFilterElementMapper() {
    }

    /**
     * Delegates to the field-wise overload, passing the filter's serialized target value rather
     * than a typed one.
     */
    public static ClassAndPropertyFilterElement from(ClassAndPropertyFilter filter) {
        return from(
                filter.getClazz(),
                filter.getFilterState(),
                filter.getPropertyReference(),
                filter.getOperator(),
                filter.getSerializedTargetValue());
    }

    public static ClassAndPropertyFilterElement from(
            Class<?> clazz,
            ClassAndPropertyFilter.FilterState state,
            PropertyReference propertyReference,
            OperatorInterface operator,
            Object serializedTargetValue) {

        com.renlerex.schema.generated.PropertyReference apiPropertyReference =
                PropertyReferenceDTOs.from(propertyReference, null);
        // A null operator serializes to an empty string, which the builder below turns into a null
        // operator.
        String operatorKey = OperatorSerialization.serializeOperator(operator);

        Object targetValueInSiUnits = serializedTargetValue;

        // A numeric value needs a non-null property reference here, because siConverterFor reads
        // its quantity type.
        if (targetValueInSiUnits instanceof Number n) {
            targetValueInSiUnits = siConverterFor(propertyReference).toExternal(n);
        }

        Class<?> type = propertyReference != null ? propertyReference.getQuantityType() : null;
        // Integral quantity types turn the converted number into an IntegerValue of its long
        // value, dropping any fraction, e.g. 3.7 becomes 3.
        if (targetValueInSiUnits instanceof Number n
                && (Integer.class.equals(type) || Long.class.equals(type)
                || Short.class.equals(type) || Byte.class.equals(type))) {
            targetValueInSiUnits = new IntegerValue(n.longValue());
        }

        // Floating quantity types become a Double. Unit-format types such as LengthFormat match
        // neither check and keep whatever Number the converter returned.
        if (targetValueInSiUnits instanceof Number n && (Double.class.equals(type) || Float.class.equals(type))) {
            targetValueInSiUnits = n.doubleValue();
        }

        // A null state is written as INCLUDE, and state names are upper-cased to match StateEnum
        // values. Operator and value are only filled in when the property reference mapped to a
        // non-null API reference. Otherwise the element carries just the target and the state.
        return new ClassAndPropertyFilterElement()
                .target(ObjectType.fromValue(KnownTypes.getTypeFromClass(clazz)))
                .state(ClassAndPropertyFilterElement.StateEnum.fromValue(
                        state == null ? ClassAndPropertyFilter.FilterState.include.name().toUpperCase()
                                : state.name().toUpperCase()))
                .property(apiPropertyReference)
                .operator(apiPropertyReference != null && !operatorKey.isEmpty() ?
                        ClassAndPropertyFilterElement.OperatorEnum.fromValue(operatorKey) : null)
                .value(apiPropertyReference != null ? new DynamicValue(targetValueInSiUnits) : null);
    }

    /**
     * Compares the quantity type by identity. Length, area and volume formats get their SI
     * converter and the boxed numeric types get NO_CONVERSION. Any other type is logged as a
     * warning and also left unconverted. The property reference must be non-null.
     */
    private static SIUnitConverter siConverterFor(PropertyReference propertyReference) {
        if (propertyReference.getQuantityType() == LengthFormat.class) {
            return SIUnitConverter.LENGTH;
        }
        if (propertyReference.getQuantityType() == AreaFormat.class) {
            return SIUnitConverter.AREA;
        }
        if (propertyReference.getQuantityType() == VolumeFormat.class) {
            return SIUnitConverter.VOLUME;
        }
        if (propertyReference.getQuantityType() == AngleFormat.class) {
            return SIUnitConverter.ANGLE;
        }
        if (propertyReference.getQuantityType() == Double.class
                || propertyReference.getQuantityType() == Float.class
                || propertyReference.getQuantityType() == Integer.class
                || propertyReference.getQuantityType() == Long.class
                || propertyReference.getQuantityType() == Short.class
                || propertyReference.getQuantityType() == Byte.class) {
            return SIUnitConverter.NO_CONVERSION;
        }
        logger.warn("Don't know how to convert this to SI units. Unsupported quantity type: {}",
                propertyReference.getQuantityType().getSimpleName());
        return SIUnitConverter.NO_CONVERSION;
    }

    /**
     * Builds a filter from an API element. The target must resolve to an Entity subclass,
     * otherwise IllegalArgumentException is thrown.
     */
    public static ClassAndPropertyFilter toClassAndPropertyFilter(ClassAndPropertyFilterElement apiFilter) {
        PropertyReference propertyReference = apiFilter.getProperty() == null
                ? null
                : PropertyReferenceDTOs.toPropertyReference(apiFilter.getProperty(), null);
        Operators operator = apiFilter.getOperator() != null
                ? OperatorSerialization.deserializeOperator(apiFilter.getOperator().getValue()) : null;

        // Unwrapping lets numeric values reach the Number check further down as plain numbers.
        Object valueAsWantedUnit = apiFilter.getValue() != null ? apiFilter.getValue().value() : null;
        if (valueAsWantedUnit instanceof WrappedNumberValue wrapped) {
            valueAsWantedUnit = wrapped.unwrapped();
        }

        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        Class<?> clazz = KnownTypes.getClassFromType(apiFilter.getTarget() != null ? apiFilter.getTarget().getValue() : null);

        if (!Entity.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Invalid target type '" + apiFilter.getTarget().toString()
                    + "' for filter {" + apiFilter + "}");
        }
        filter.setClazz(clazz.asSubclass(Entity.class));
        // A missing state defaults to INCLUDE and is lower-cased to match the FilterState names,
        // e.g. INCLUDE's value "INCLUDE" becomes "include".
        filter.setFilterState(ClassAndPropertyFilter.FilterState.valueOf(
                (apiFilter.getState() != null ? apiFilter.getState() : ClassAndPropertyFilterElement.StateEnum.INCLUDE)
                        .getValue().toLowerCase()));

        // Without a property reference, the operator and target value are cleared as well,
        // mirroring the element produced by from.
        if (propertyReference != null) {
            Object targetValueInSiUnits = valueAsWantedUnit;
            // doubleValue means an integral value such as 5 reaches toInternal as 5.0.
            if (valueAsWantedUnit instanceof Number num) {
                targetValueInSiUnits = siConverterFor(propertyReference).toInternal(num.doubleValue());
            }

            filter.setPropertyReferenceDirectly(propertyReference);
            filter.setOperator(operator);
            filter.deserializeAndSetTargetValue(targetValueInSiUnits);
        } else {
            filter.setPropertyReferenceDirectly(null);
            filter.setOperator(null);
            filter.setTargetValue(null);
        }

        return filter;
    }

    /**
     * toExternal expresses a value in the SI unit named by the constant (meter, square meter or
     * cubic meter) through that unit type's getExternalValue, and toInternal reverses it through
     * getInternalValue. ANGLE and NO_CONVERSION return their input unchanged in both directions.
     */
    private enum SIUnitConverter {
        LENGTH {
            @Override
            Number toExternal(Number siValue) {
                return LengthUnitType.METER.getExternalValue(siValue.doubleValue());
            }

            @Override
            Number toInternal(Number siValue) {
                return LengthUnitType.METER.getInternalValue(siValue.doubleValue());
            }
        },
        AREA {
            @Override
            Number toExternal(Number siValue) {
                return AreaUnitType.SQUARE_METER.getExternalValue(siValue.doubleValue());
            }

            @Override
            Number toInternal(Number siValue) {
                return AreaUnitType.SQUARE_METER.getInternalValue(siValue.doubleValue());
            }
        },
        VOLUME {
            @Override
            Number toExternal(Number siValue) {
                return VolumeUnitType.CUBIC_METER.getExternalValue(siValue.doubleValue());
            }

            @Override
            Number toInternal(Number siValue) {
                return VolumeUnitType.CUBIC_METER.getInternalValue(siValue.doubleValue());
            }
        },
        ANGLE {
            @Override
            Number toExternal(Number siValue) {
                return siValue;
            }

            @Override
            Number toInternal(Number siValue) {
                return siValue;
            }
        },
        NO_CONVERSION {
            @Override
            Number toExternal(Number siValue) {
                return siValue;
            }

            @Override
            Number toInternal(Number siValue) {
                return siValue;
            }
        };

        abstract Number toExternal(Number siValue);

        abstract Number toInternal(Number siValue);
    }
}
