/*
 * Converts between ClassAndPropertyFilter objects and the generated ClassAndPropertyFilterElement
 * DTO, in both directions. Writing turns the property reference into its DTO and the operator into
 * its serialized string. It converts numeric target values to the external unit through
 * SIUnitConverter, then narrows them to IntegerValue or double by the property's quantity type.
 * Reading reverses each step and converts numbers back with toInternal. converterFor is shared by
 * both directions, so changing it changes round trips both ways, and the class keeps no state
 * apart from its logger.
 */
package com.renlerex.ruleset.data.parameter;

import com.renlerex.ruleset.data.KnownTypes;
import com.renlerex.ruleset.data.generated.ClassAndPropertyFilterElement;
import com.renlerex.ruleset.data.generated.ObjectType;
import com.renlerex.ruleset.data.propertyreference.PropertyReferenceDTOs;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mapper to and from ClassAndPropertyFilterElement and ClassAndPropertyFilter.
 */
public final class ClassAndPropertyFilterElementMapper {

  private static final Logger logger = LoggerFactory.getLogger(ClassAndPropertyFilterElementMapper.class);

  private ClassAndPropertyFilterElementMapper() {
  }

  /**
   * Serializes an existing filter by passing its class, state, property reference, operator and
   * serialized target value to the five-argument overload.
   */
  public static ClassAndPropertyFilterElement from(ClassAndPropertyFilter filter) {
    return from(
        filter.getClazz(),
        filter.getFilterState(),
        filter.getPropertyReference(),
        filter.getOperator(),
        filter.getSerializedTargetValue());
  }

  /**
   * Creates a ClassAndPropertyFilterElement from the given filter parts.
   *
   * @param clazz the result class that is filtered in the filter
   * @param state the state of the filter: include/exclude
   * @param propertyReference names of the class / property
   * @param operator the operator for the filtering
   * @param targetValue the target value
   * @return the created element
   */
  public static ClassAndPropertyFilterElement from(
      Class<?> clazz,
      ClassAndPropertyFilter.FilterState state,
      PropertyReference propertyReference,
      OperatorInterface operator,
      Object targetValue) {

    // When the resulting DTO is null, the element built below carries neither an operator nor a
    // value, leaving only the target and the state.
    com.renlerex.ruleset.data.generated.PropertyReference propertyReferenceDTO =
        PropertyReferenceDTOs.from(propertyReference, null);

    String serializedOperator = OperatorSerialization.serializeOperator(operator);

    Object value = targetValue;
    // Numbers are converted to the external unit first, using the converter that converterFor
    // picks from the property's quantity type; for an area property the value goes through
    // AreaUnitType.SQUARE_METER.getExternalValue.
    if (targetValue instanceof Number) {
      value = converterFor(propertyReference).toExternal((Number) targetValue);
    }
    Class<?> propertyType = propertyReference != null ? propertyReference.getQuantityType() : null;
    // Integral quantity types get their value truncated through longValue into an IntegerValue: a
    // target of 3.7 on an Integer property passes NO_CONVERSION unchanged and is stored as
    // IntegerValue(3).
    if (value instanceof Number
        && (Integer.class.equals(propertyType)
            || Long.class.equals(propertyType)
            || Short.class.equals(propertyType)
            || Byte.class.equals(propertyType))
    ) {
      value = new IntegerValue(((Number) value).longValue());
    }
    // Double and Float quantity types are widened to double, so a Float 2.5f is written as the
    // double 2.5; other quantity types such as LengthFormat keep whatever number the converter
    // returned.
    if (value instanceof Number
        && (Double.class.equals(propertyType) || Float.class.equals(propertyType))
    ) {
      value = ((Number) value).doubleValue();
    }

    // A null state defaults to include, and the state name is upper-cased to match the DTO
    // StateEnum value, which the reader lower-cases again; an empty serialized operator leaves the
    // operator unset.
    return new ClassAndPropertyFilterElement()
        .target(ObjectType.fromValue(KnownTypes.getTypeFromClass(clazz)))
        .state(ClassAndPropertyFilterElement.StateEnum.fromValue(state != null ? state.name().toUpperCase()
            : ClassAndPropertyFilter.FilterState.include.name().toUpperCase()))
        .property(propertyReferenceDTO)
        .operator(propertyReferenceDTO == null || serializedOperator.isEmpty() ? null
            : ClassAndPropertyFilterElement.OperatorEnum.fromValue(serializedOperator))
        .value(propertyReferenceDTO == null ? null : new DynamicValue(value));
  }

  /**
   * Converts numbers between the internal representation and the external one written to the DTO.
   * LENGTH, AREA and VOLUME go through the meter, square meter and cubic meter unit types using
   * the double value, while ANGLE and NO_CONVERSION return the number unchanged.
   */
  private enum SIUnitConverter {
    LENGTH {
      @Override
      Number toExternal(Number number) {
        return LengthUnitType.METER.getExternalValue(number.doubleValue());
      }

      @Override
      Number toInternal(Number number) {
        return LengthUnitType.METER.getInternalValue(number.doubleValue());
      }

    },
    AREA {
      @Override
      Number toExternal(Number number) {
        return AreaUnitType.SQUARE_METER.getExternalValue(number.doubleValue());
      }

      @Override
      Number toInternal(Number number) {
        return AreaUnitType.SQUARE_METER.getInternalValue(number.doubleValue());
      }
    },
    VOLUME {
      @Override
      Number toExternal(Number number) {
        return VolumeUnitType.CUBIC_METER.getExternalValue(number.doubleValue());
      }

      @Override
      Number toInternal(Number number) {
        return VolumeUnitType.CUBIC_METER.getInternalValue(number.doubleValue());
      }
    },
    ANGLE {
      @Override
      Number toExternal(Number number) {
        return number;
      }

      @Override
      Number toInternal(Number number) {
        return number;
      }
    },
    NO_CONVERSION {
      @Override
      Number toExternal(Number number) {
        return number;
      }

      @Override
      Number toInternal(Number number) {
        return number;
      }
    };

    abstract Number toExternal(Number number);

    abstract Number toInternal(Number number);
  }

  /**
   * Picks a converter by comparing the property's quantity type by identity. Plain numeric wrapper
   * types need no conversion, and any other type logs a warning and also falls back to
   * NO_CONVERSION, so its values are written unchanged.
   */
  private static SIUnitConverter converterFor(PropertyReference propertyReference) {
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
        || propertyReference.getQuantityType() == Byte.class
    ) {
      return SIUnitConverter.NO_CONVERSION;
    }

    logger.warn(
        "Don't know how to convert this to SI units. Unsupported quantity type: {}",
        propertyReference.getQuantityType().getSimpleName());
    return SIUnitConverter.NO_CONVERSION;
  }

  /**
   * Creates a ClassAndPropertyFilter based on the element that is received as a parameter.
   *
   * @param element the element to convert
   * @return the created filter
   */
  public static ClassAndPropertyFilter toClassAndPropertyFilter(ClassAndPropertyFilterElement element) {
    // Reverses from: the property DTO, the operator string and the wrapped value are each turned
    // back into their filter forms, and null parts stay null.
    PropertyReference filter = element.getProperty() == null ? null : PropertyReferenceDTOs.toPropertyReference(
        element.getProperty(),
        null);

    Operators operator = element.getOperator() != null ? OperatorSerialization.deserializeOperator(element.getOperator().getValue()) : null;

    Object element2 = element.getValue() != null ? element.getValue().value() : null;
    // Unwrapping lets a wrapped number reach the Number check below, so it is converted back to
    // the internal unit.
    if (element2 instanceof WrappedNumberValue) {
      element2 = ((WrappedNumberValue) element2).unwrapped();
    }

    ClassAndPropertyFilter retVal = new ClassAndPropertyFilter();
    Class clazz = KnownTypes.getClassFromType(element.getTarget() != null ? element.getTarget().getValue() : null);
    // Only targets whose class is an Entity subtype are accepted; any other target raises
    // IllegalArgumentException with the element in its message.
    if (Entity.class.isAssignableFrom(clazz)) {

      retVal.setClazz(clazz);
      retVal.setFilterState(ClassAndPropertyFilter.FilterState.valueOf((element.getState() != null
          ? element.getState() : ClassAndPropertyFilterElement.StateEnum.INCLUDE).getValue().toLowerCase()));

      if (filter != null) {
        // Numbers are passed to toInternal as doubles, so an integer 3 on an Integer property
        // comes back as the Double 3.0 before deserializeAndSetTargetValue receives it.
        if (element2 instanceof Number) {
          element2 = converterFor(filter).toInternal(((Number) element2).doubleValue());
        }

        retVal.setPropertyReferenceDirectly(filter);
        retVal.setOperator(operator);
        retVal.deserializeAndSetTargetValue(element2);
      } else {
        retVal.setPropertyReferenceDirectly(null);
        retVal.setOperator(null);
        retVal.setTargetValue(null);
      }

      return retVal;

    } else {
      throw new IllegalArgumentException("Invalid target type '" + element.getTarget().toString()
          + "' for filter {" + element + "}");
    }

  }
}
