/*
 * Parses filter lists, table parameters and single values from JSON, using mappers from
 * RootRuleset configured for an optional constraint. Filters follow the same element-to-filter
 * mapping as ClassAndPropertyFilterJsonUtils.fromJson but use the parameter mapper. Tables are
 * read as nested lists of DynamicValue and converted through a TableParameter. Simple values
 * return the content of the parsed DynamicValue.
 */
package com.renlerex.schema.ruleset.parameter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.schema.DynamicValue;
import com.renlerex.schema.generated.ClassAndPropertyFilterElement;
import com.renlerex.schema.ruleset.RootRuleset;

import java.util.List;
import java.util.Vector;

import javax.annotation.Nullable;

/**
 * Utilities for handling parameter JSON.
 */
public class ParameterJsonUtils {
    private ParameterJsonUtils() {
    }

    /**
     * Parses a list of filters from the public filter JSON format.
     */
    public static List<ClassAndPropertyFilter> filterFromJson(String json, @Nullable Constraint forConstraint) {
        // forConstraint may be null and is passed to RootRuleset unchanged.
        ObjectMapper objectMapper = RootRuleset.newParameterObjectMapper(forConstraint);
        try {
            List<ClassAndPropertyFilterElement> apis =
                    objectMapper.readerForListOf(ClassAndPropertyFilterElement.class).readValue(json);
            return apis.stream().map(ClassAndPropertyFilterElementMapper::toClassAndPropertyFilter).toList();
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Failed to parse JSON", e);
        }
    }

    /**
     * Parses a table parameter from JSON.
     */
    public static Vector<Vector<Object>> tableFromJson(String json, @Nullable Constraint forConstraint) {
        // Tables use the rule mapper, while the other two methods use the parameter mapper.
        ObjectMapper objectMapper = RootRuleset.newRuleObjectMapper(forConstraint);
        List<List<DynamicValue>> apiTable;
        try {
            // The nested collection type is built through the type factory so that Jackson creates
            // DynamicValue elements inside both list levels, which a plain class literal cannot
            // express.
            apiTable = objectMapper.readValue(json,
                    objectMapper.getTypeFactory().constructCollectionType(
                            List.class,
                            objectMapper.getTypeFactory().constructCollectionType(List.class, DynamicValue.class)));
        } catch (JsonProcessingException e) {
            // Unlike filter parsing, parse failures here are rethrown as a plain RuntimeException
            // rather than IllegalArgumentException.
            throw new RuntimeException(e);
        }
        // A TableParameter with an empty name is created only to reuse its toDataVector conversion
        // into Vector rows.
        TableParameter parameter = new TableParameter("", apiTable);

        return parameter.toDataVector();
    }

    /**
     * Parses a simple parameter value from JSON.
     */
    public static Object simpleValueFromJson(String json, @Nullable Constraint forConstraint) {
        ObjectMapper objectMapper = RootRuleset.newParameterObjectMapper(forConstraint);
        try {
            DynamicValue dv = objectMapper.readValue(json, DynamicValue.class);
            return dv.value();
        } catch (JsonProcessingException e) {
            // Failures surface as RuntimeException, as in tableFromJson.
            throw new RuntimeException("Failed to parse JSON", e);
        }
    }
}
