/*
 * Gives exporter data objects a shared way to become Jackson JSON trees and supplies static
 * helpers that assemble arrays and objects from lists, maps and nested lists. Implementations are
 * turned into trees by toJson through the mapper's bean serialization. The array, multiArray and
 * relationArray helpers then combine those trees. createObjectMapper builds a mapper whose
 * settings apply to every conversion a caller passes it to.
 */
package com.renlerex.mobile.exporter.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

public interface DTO
{
    /**
     * Output is pretty-printed, and writing to a stream leaves that stream open, so the caller
     * still owns and closes it; properties whose value is null are left out of serialized output.
     */
    static ObjectMapper createObjectMapper()
    {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
        objectMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        return objectMapper;
    }

    static ArrayNode makeJsonArrayNode(List<JsonNode> nodes)
    {
        ArrayNode arrayNode = JsonNodeFactory.instance.arrayNode();

        // A null list yields an empty JSON array rather than failing.
        if (nodes == null)
        {
            return arrayNode;
        }

        for (JsonNode node : nodes)
        {
            arrayNode.add(node);
        }

        return arrayNode;
    }

    static ObjectNode makeJsonObjectNode(Map<String, JsonNode> elements)
    {
        ObjectNode objectNode = JsonNodeFactory.instance.objectNode();

        // A null map yields an empty JSON object rather than failing.
        if (elements == null)
        {
            return objectNode;
        }

        // Keys are inserted in the map's iteration order, so a HashMap argument gives no fixed key
        // order in the output.
        for (var element : elements.entrySet())
        {
            var jsonNode = element.getValue();
            objectNode.set(element.getKey(), jsonNode);
        }

        return objectNode;
    }

    /**
     * Converts each component with its own toJson, all through the same mapper, keeping list
     * order; unlike makeJsonArrayNode there is no null check on the list.
     */
    static ArrayNode array(List<? extends DTO> components, ObjectMapper mapper)
    {
        var array = JsonNodeFactory.instance.arrayNode();

        for (DTO component : components)
        {
            array.add(component.toJson(mapper));
        }

        return array;
    }

    /**
     * Each map becomes one JSON object whose values are integer arrays, e.g. a list holding the
     * map a to [1, 2] becomes [{"a":[1,2]}].
     */
    static ArrayNode relationArray(List<Map<String, List<Integer>>> relationArray)
    {
        var jsonArray = JsonNodeFactory.instance.arrayNode();

        for (var relation : relationArray)
        {
            jsonArray.add(relationToJson(relation));
        }

        return jsonArray;
    }

    private static ObjectNode relationToJson(Map<String, List<Integer>> relation)
    {
        var jsonObject = JsonNodeFactory.instance.objectNode();

        for (var entry : relation.entrySet())
        {
            var key = entry.getKey();
            var value = entry.getValue();
            var array = integerListToJson(value);
            jsonObject.set(key, array);
        }

        return jsonObject;
    }

    private static ArrayNode integerListToJson(List<Integer> list)
    {
        var jsonArray = JsonNodeFactory.instance.arrayNode();

        for (Integer integer : list)
        {
            jsonArray.add(integer);
        }

        return jsonArray;
    }

    /**
     * Builds an array of arrays, one inner array per inner list via array, so lists [[x, y], []]
     * give [[x', y'], []], keeping empty inner lists.
     */
    static <T extends DTO> ArrayNode multiArray(List<List<T>> lists, ObjectMapper mapper)
    {
        ArrayNode multiArrays = JsonNodeFactory.instance.arrayNode();
        for (List<T> components : lists)
        {
            multiArrays.add(array(components, mapper));
        }
        return multiArrays;
    }

    /**
     * Serializes the object's properties with the given mapper's settings; any failure is rethrown
     * as an unchecked RuntimeException wrapping the cause.
     */
    default JsonNode toJson(ObjectMapper mapper)
    {
        try
        {
            return mapper.valueToTree(this);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
