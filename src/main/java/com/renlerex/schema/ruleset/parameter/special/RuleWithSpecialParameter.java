/*
 * Rules whose parameters need custom handling implement this interface: it looks up a parameter's
 * Java type by identifier and converts values to and from string-keyed maps.
 */
package com.renlerex.schema.ruleset.parameter.special;

import java.util.Map;
import java.util.Optional;

public interface RuleWithSpecialParameter
{
    Optional<Class<?>> getSpecialParameterType(String parameterIdentifier);

    Map<String, Object> serializeToMap(String parameterIdentifier, Object specialParameter);

    Object deserializeFromMap(String parameterIdentifier, Map<String, Object> serializedParameter);
}
