/*
 * Exposes the mapper that converts parameters to and from a T DTO.
 */
package com.renlerex.ruleset.mapper;

public interface HasParameterSchema<T> {

    RuleStructuredParameterMapper<T> getParameterSchemaMapper();
}
