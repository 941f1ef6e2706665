/*
 * Defines a named type property that pairs a name and a secondary name with a function turning an
 * entity into a JSON value. Each typed factory wraps a plain-value extractor into a JsonNode
 * extractor and passes it through ofGenericJson to the constructor. extractJSONValue runs that
 * function for each entity and replaces any thrown exception with a JSON null, while getJSON
 * exports only the two names and never values.
 */
package com.renlerex.mobile.exporter.type;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.renlerex.sae.redox.Entity;

import java.util.List;
import java.util.function.Function;

/**
 * Type property definition class. Used for easily defining new type properties, this class
 * represents also exact details as is actually sent in the DTO object
 */
public final class MbTypeProperty {
    /**
     * Name of the property.
     */
    private String name;
    /**
     * Secondary name of the property, such as the IFC attribute name.
     */
    private String displayName;
    /**
     * A function for converting a redox entity's value to the N&C mobile compatible JSON format.
     */
    private Function<Entity, JsonNode> valueExtractor;

    public MbTypeProperty(String name, String displayName, Function<Entity, JsonNode> jsonValueExtractor) {
        this.name = name;
        this.displayName = displayName;
        this.valueExtractor = jsonValueExtractor;
    }

    public static MbTypeProperty ofInt(String name, String displayName,
                                       Function<Entity, Integer> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);
            // A null Integer from the extractor becomes a JSON null, because Jackson's numberNode
            // accepts the boxed value and maps null to a null node.
            return JsonNodeFactory.instance.numberNode(value);
        };
        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    public static MbTypeProperty ofDouble(String name, String displayName,
                                          Function<Entity, Double> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);
            // A null Double is handled the same way as in ofInt and yields a JSON null node.
            return JsonNodeFactory.instance.numberNode(value);
        };
        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    public static MbTypeProperty ofString(String name, String displayName,
                                          Function<Entity, String> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);
            return JsonNodeFactory.instance.textNode(value);
        };

        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    public static MbTypeProperty ofBoolean(String name, String displayName,
                                           Function<Entity, Boolean> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);
            // booleanNode takes a primitive, so a null Boolean is unboxed and throws a
            // NullPointerException, which extractJSONValue catches and turns into a JSON null.
            return JsonNodeFactory.instance.booleanNode(value);
        };

        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    public static MbTypeProperty ofDoubleList(String name, String displayName,
                                              Function<Entity, List<Double>> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);

            var arrayNode = JsonNodeFactory.instance.arrayNode();
            // The array keeps the list's order. A null list makes this loop throw, and
            // extractJSONValue reports that as a JSON null rather than an empty array.
            for (var item : value) {
                arrayNode.add(item);
            }

            return arrayNode;
        };

        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    public static MbTypeProperty ofStringList(String name, String displayName,
                                              Function<Entity, List<String>> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);

            var arrayNode = JsonNodeFactory.instance.arrayNode();
            // Uses the same loop as ofDoubleList, adding one array element per string in list
            // order.
            for (var item : value) {
                arrayNode.add(item);
            }

            return arrayNode;
        };
        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    public static MbTypeProperty ofIntList(String name, String displayName,
                                           Function<Entity, List<Integer>> valueExtractor) {
        Function<Entity, JsonNode> jsonValueExtractor = x -> {
            var value = valueExtractor.apply(x);

            var arrayNode = JsonNodeFactory.instance.arrayNode();
            for (var item : value) {
                arrayNode.add(item);
            }

            return arrayNode;
        };

        return MbTypeProperty.ofGenericJson(name, displayName, jsonValueExtractor);
    }

    /**
     * Every typed factory ends here; call it directly when the extractor already builds its own
     * JsonNode.
     */
    public static MbTypeProperty ofGenericJson(String name, String displayName,
                                               Function<Entity, JsonNode> valueExtractor) {
        return new MbTypeProperty(name, displayName, valueExtractor);
    }

    /**
     * Only Exception is caught, so an Error from the extractor still propagates. Any other
     * failure, such as a wrong cast or a null unboxing, becomes a JSON null, so one bad entity
     * does not stop the caller.
     */
    public JsonNode extractJSONValue(Entity entityObj) {
        try {
            return valueExtractor.apply(entityObj);
        } catch (Exception e) {
            return JsonNodeFactory.instance.nullNode();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The DTO holds just the name and the secondary name; values are read separately through
     * extractJSONValue.
     */
    public MbTypePropertyDTO getJSON() {
        var propertyDto = new MbTypePropertyDTO(name, displayName);
        return propertyDto;
    }
}
