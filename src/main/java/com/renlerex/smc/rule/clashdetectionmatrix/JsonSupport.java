/*
 * Converts objects to and from JSON strings with Jackson. Each call builds a new default mapper
 * from a plain JsonFactory, so no mapper state is shared between calls. Processing errors reach
 * the caller as JsonProcessingException.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

/**
 * Built-in JSON support helpers
 */
class JsonSupport {

    private static ObjectMapper createMapper() {
        JsonFactory jsonFactory = JsonFactory.builder().build();
        return JsonMapper.builder(jsonFactory).build();
    }

    static String toJson(Object element) throws JsonProcessingException {
        ObjectMapper mapper = createMapper();
        return mapper.writeValueAsString(element);
    }

    static <T> T fromJson(String json, Class<T> type) throws JsonProcessingException {
        ObjectMapper mapper = createMapper();
        return mapper.readValue(json, type);
    }
}
