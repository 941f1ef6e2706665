/*
 * Converts between internal filter objects and a JSON array of generated filter elements, using
 * ClassAndPropertyFilterElementMapper in both directions. toJson maps each filter to an element
 * and lets Jackson write the list, while fromJson reads the list and maps each element back.
 * Jackson failures in either direction surface as IllegalArgumentException with the cause
 * attached.
 */
package com.renlerex.schema.ruleset;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.schema.generated.ClassAndPropertyFilterElement;
import com.renlerex.schema.ruleset.parameter.ClassAndPropertyFilterElementMapper;

import java.util.List;

/**
 * Utilities for handling filter JSON.
 */
public class ClassAndPropertyFilterJsonUtils {
    private ClassAndPropertyFilterJsonUtils() {
    }

    /**
     * Serializes a list of filters to the public filter JSON format.
     */
    public static String toJson(List<ClassAndPropertyFilter> filters) {
        // A plain ObjectMapper is created per call, unlike ParameterJsonUtils.filterFromJson,
        // which gets its mapper from RootRuleset.
        ObjectMapper objectMapper = new ObjectMapper();
        List<ClassAndPropertyFilterElement> apis = filters.stream()
                .map(ClassAndPropertyFilterElementMapper::from).toList();
        try {
            return objectMapper.writeValueAsString(apis);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Failed to serialize filter", e);
        }
    }

    /**
     * Parses a list of filters from the public filter JSON format.
     */
    public static List<ClassAndPropertyFilter> fromJson(String json) {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            List<ClassAndPropertyFilterElement> apis =
                    objectMapper.readerForListOf(ClassAndPropertyFilterElement.class).readValue(json);
            return apis.stream().map(ClassAndPropertyFilterElementMapper::toClassAndPropertyFilter).toList();
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Failed to parse JSON", e);
        }
    }
}
