package com.renlerex.ruleset.mapper;

import com.renlerex.schema.DynamicValue;
import com.renlerex.schema.generated.ClassAndPropertyFilterElement;
import com.renlerex.schema.ruleset.parameter.Parameter;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines mapping between {@link Parameter}s and DTO classes.
 *
 * @param <T> type of the DTO class used in the mapping
 */
public abstract class RuleStructuredParameterMapper<T> {

    private static final Logger logger = LoggerFactory.getLogger(RuleStructuredParameterMapper.class);

    private final Class<T> dtoClass;

    protected RuleStructuredParameterMapper(final Class<T> dtoClass) {
        this.dtoClass = dtoClass;
    }

    /**
     * Keys are parameter names. toDTO looks them up by Parameter.name(), and fromDTO emits one
     * Parameter per entry. The method is called again for every parameter in toDTO.
     */
    protected abstract Map<String, ParameterConverter<T>> parameterMappers();

    /**
     * Construct the DTO object.
     *
     * @return a new and empty instance of a DTO object
     */
    protected abstract T makeDTO();

    /**
     * Internally populates DTO default object using the mapping defined
     * by the implementation.
     *
     * @param parameters Renlerex parameters
     * @return DTO object
     */
    public final T toDTO(final List<Parameter> parameters) {
        T result = makeDTO();
        // Parameters are applied in list order. A name with no mapper is logged and skipped. A
        // repeated name calls its setter again.
        parameters.forEach(parameter -> {
            final String id = parameter.name();
            Optional.ofNullable(parameterMappers().get(id))
                .or(() -> {
                    logger.warn("No mapper found for parameter: {}", id);
                    return Optional.empty();
                })
                .ifPresent(mapper ->
                    mapper.setToDTO().accept(result, parameter)
                );
        });

        return result;
    }

    /**
     * Reads data from a DTO object using the mapping defined by the implementation.
     *
     * @param serializableDTO DTO object
     * @return List of Renlerex {@link Parameter}s
     */
    public final List<Parameter> fromDTO(final Object serializableDTO) {
        try {
            // Produces one Parameter per map entry, in the map's iteration order. Each converter
            // result is cast to Parameter.
            return parameterMappers().entrySet().stream()
                // Cast the object to the actual DTO class and apply each converter's
                // getFromDTO to the parameter id and the DTO.
                .map(
                    mapEntryInterface -> mapEntryInterface.getValue().getFromDTO()
                        .apply(mapEntryInterface.getKey(), dtoClass.cast(serializableDTO))
                )
                .toList();
        } catch (ClassCastException cce) {
            // A DTO of another class gives an empty list instead of an exception. A
            // ClassCastException thrown inside a converter ends up here too.
            logger.error("Failed to load parameters as DTO {}: {}",
                dtoClass.getName(),
                cce.getMessage()
            );
            return List.of();
        }
    }

    public final Class<T> getDTOClass() {
        return dtoClass;
    }

    /**
     * Unwraps a single DynamicValue level only.
     */
    private static Object unwrapDynamicValue(final Object value) {
        if (value instanceof DynamicValue<?> castValue) {
            return castValue.value();
        }
        return value;
    }

    /**
     * A null value stays null. A value already of returnType is returned as is. Only other
     * non-null values reach backupConverter.
     */
    protected static <R> R to(
        final Parameter parameter,
        final Class<R> returnType,
        final Function<Object, R> backupConverter) {

        final Object value = unwrapDynamicValue(parameter.getSerializableValue());

        if (value == null) {
            return null;
        } else if (returnType.isInstance(value)) {
            return returnType.cast(value);
        }

        return backupConverter.apply(value);
    }

    protected static Boolean toBoolean(final Parameter parameter) {
        // Non-Boolean values are true only for the text "true" in any case; anything else is
        // false.
        return to(parameter, Boolean.class, object -> Boolean.parseBoolean(object.toString()));
    }

    protected static String toString(final Parameter parameter) {
        return to(parameter, String.class, Object::toString);
    }

    protected static Integer toInteger(final Parameter parameter) {
        // Non-Integer values are parsed as a double and truncated toward zero, so "3.9" gives 3
        // and "-2.5" gives -2. Text that is not a number throws NumberFormatException.
        return to(parameter, Integer.class, object -> (int) Double.parseDouble(object.toString()));
    }

    protected static Double toDouble(final Parameter parameter) {
        return to(parameter, Double.class, object -> Double.parseDouble(object.toString()));
    }

    @SuppressWarnings("unchecked")
    protected static <E> List<E> toList(final Parameter parameter, final Class<E> elementCastType) {
        final Object value = unwrapDynamicValue(parameter.getSerializableValue());

        if (value == null) {
            return null;
        } else if (value instanceof List<?> list) {
            return list.stream()
                .filter(elementCastType::isInstance)
                .map(elementCastType::cast)
                .toList();
        }

        return List.of();
    }

    protected static List<ClassAndPropertyFilterElement> toFilterList(final Parameter parameter) {
        return toList(parameter, ClassAndPropertyFilterElement.class);
    }

}
