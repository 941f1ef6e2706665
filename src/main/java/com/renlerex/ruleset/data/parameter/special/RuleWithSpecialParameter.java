package com.renlerex.ruleset.data.parameter.special;

import java.util.Map;
import java.util.Optional;

/**
 * Lets a rule keep parameter values of its own types. It reports which parameter type identifiers
 * are special, and it converts their values to and from maps of standard Java classes. A value
 * passed to serializeToMap should come back from deserializeFromMap under the same identifier.
 */
public interface RuleWithSpecialParameter {

    /**
     * Returns the optional of the special parameter type class for a parameter type. Empty optional
     * is returned if the parameter type is not a special case.
     *
     * @param parameterTypeId a parameter type identifier
     * @return the optional of the special parameter type class
     */
    Optional<Class<?>> getSpecialParameterType(String parameterTypeId);

    /**
     * Serializes special parameter value to java data structures consisting only of java standard
     * classes such as {@link Integer}, {@link Double}, {@link Boolean}, {@link String},
     * {@link List} and {@link Map}.
     *
     * @param parameterTypeId a parameter type identifier
     * @param parameterValue  a parameter value
     * @return the serialized parameter value
     */
    Map<String, Object> serializeToMap(String parameterTypeId, Object parameterValue);

    /**
     * Deserializes special parameter value from a map consisting only of java standard classes.
     *
     * @param parameterTypeId a parameter type identifier
     * @param mapValue        a parameter value represented as a map
     * @return the deserialized parameter value
     */
    Object deserializeFromMap(String parameterTypeId, Map<String, Object> mapValue);
}
