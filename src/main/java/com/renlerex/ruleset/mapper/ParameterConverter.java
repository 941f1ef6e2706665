package com.renlerex.ruleset.mapper;

import com.renlerex.schema.ruleset.parameter.Parameter;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

/**
 * Maps one named parameter to and from a field of the DTO.
 *
 * @param setToDTO writes the parameter's value into the DTO
 * @param getFromDTO builds a parameter of the given name from the DTO
 * @param <T> type of the DTO
 */
public record ParameterConverter<T>(
    BiConsumer<T, Parameter> setToDTO,
    BiFunction<String, T, Parameter> getFromDTO) {
}
