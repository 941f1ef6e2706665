/*
 * Collects JSON values for property-set entries into two name-keyed maps: values for every kind of
 * entry and types for numbers that carry a property type. Each add method converts one Java value
 * with Jackson's node factory and stores it under the property name. The list methods map each
 * element through a node-creating function. Callers read the finished maps through getValues and
 * getTypes.
 */
package com.renlerex.mobile.exporter.psets;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.renlerex.smc.api.model.PropertyType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The unchecked suppression covers the list casts in addList and addNestedList, which rely on the
 * class argument matching the list's real element type.
 */
@SuppressWarnings("unchecked")
final class PropertySetJsonBuilder
{
    /**
     * Both maps are keyed by property name, so a second add under the same name replaces the
     * earlier value, while a type stored earlier by addTypedNumber stays unless replaced.
     */
    private final Map<String, JsonNode> values;
    private final Map<String, JsonNode> types;

    public PropertySetJsonBuilder()
    {
        this.values = new HashMap<>();
        this.types = new HashMap<>();
    }

    public void addText(String name, String value)
    {
        values.put(name, JsonNodeFactory.instance.textNode(value));
    }

    public void addNumber(String name, Double value)
    {
        values.put(name, JsonNodeFactory.instance.numberNode(value));
    }

    /**
     * Only this method writes to types; the stored text is the enum constant's name, e.g. LENGTH.
     */
    public void addTypedNumber(String name, Double value, PropertyType propertyType)
    {
        values.put(name, JsonNodeFactory.instance.numberNode(value));
        types.put(name, JsonNodeFactory.instance.textNode(propertyType.name()));
    }

    public void addInteger(String name, Integer value)
    {
        values.put(name, JsonNodeFactory.instance.numberNode(value));
    }

    public void addBoolean(String name, Boolean value)
    {
        values.put(name, JsonNodeFactory.instance.booleanNode(value));
    }

    public void addNull(String name)
    {
        values.put(name, JsonNodeFactory.instance.nullNode());
    }

    /**
     * Dispatch uses the class argument, not the list contents; for example Double.class with [1.0,
     * 2.5] stores [1.0,2.5]. A class matching none of the five branches throws ClassCastException
     * before anything is stored.
     */
    public <T> void addList(Class<T> type, String name, List<T> value)
    {
        if (type.isAssignableFrom(String.class))
        {
            JsonNode json = toArrayNode((List<String>) value, JsonNodeFactory.instance::textNode);
            values.put(name, json);
        }
        else if (Double.class.isAssignableFrom(type))
        {
            // The method reference resolves per cast type, so each element goes through the
            // matching numberNode, textNode or booleanNode overload.
            JsonNode json = toArrayNode((List<Double>) value, JsonNodeFactory.instance::numberNode);
            values.put(name, json);
        }
        else if (Float.class.isAssignableFrom(type))
        {
            JsonNode json = toArrayNode((List<Float>) value, JsonNodeFactory.instance::numberNode);
            values.put(name, json);
        }
        else if (Integer.class.isAssignableFrom(type))
        {
            JsonNode json = toArrayNode((List<Integer>) value, JsonNodeFactory.instance::numberNode);
            values.put(name, json);
        }
        else if (Boolean.class.isAssignableFrom(type))
        {
            JsonNode json = toArrayNode((List<Boolean>) value, JsonNodeFactory.instance::booleanNode);
            values.put(name, json);
        }
        else
        {
            throw new ClassCastException("Only lists of String, Boolean, Float, Integer or Double can be passed to"
                + "this method. A list of " + type.getName() + " was passed instead.");
        }
    }

    /**
     * Same dispatch as addList one level deeper: each inner list becomes its own array, so [[1.0],
     * [2.0, 3.0]] with Double.class gives [[1.0],[2.0,3.0]]. Conversion finishes before put, so an
     * element of the wrong class throws without leaving a partial entry.
     */
    public <T> void addNestedList(Class<T> type, String name, List<List<T>> value)
    {
        if (type.isAssignableFrom(String.class))
        {
            JsonNode json = toNestedArrayNode((List<List<String>>) (List<?>) value, JsonNodeFactory.instance::textNode);
            values.put(name, json);
        }
        else if (Double.class.isAssignableFrom(type))
        {
            JsonNode json = toNestedArrayNode((List<List<Double>>) (List<?>) value, JsonNodeFactory.instance::numberNode);
            values.put(name, json);
        }
        else if (Float.class.isAssignableFrom(type))
        {
            JsonNode json = toNestedArrayNode((List<List<Float>>) (List<?>) value, JsonNodeFactory.instance::numberNode);
            values.put(name, json);
        }
        else if (Integer.class.isAssignableFrom(type))
        {
            JsonNode json = toNestedArrayNode((List<List<Integer>>) (List<?>) value, JsonNodeFactory.instance::numberNode);
            values.put(name, json);
        }
        else if (Boolean.class.isAssignableFrom(type))
        {
            JsonNode json = toNestedArrayNode((List<List<Boolean>>) (List<?>) value, JsonNodeFactory.instance::booleanNode);
            values.put(name, json);
        }
        else
        {
            throw new ClassCastException("Only lists of String, Boolean, Float, Integer or Double can be passed to"
                + "this method. A list of " + type.getName() + " was passed instead.");
        }
    }

    /**
     * Returns the live map, not a copy, so later add calls remain visible to whoever holds it.
     */
    public Map<String, JsonNode> getValues()
    {
        return values;
    }

    public Map<String, JsonNode> getTypes()
    {
        return types;
    }

    /**
     * Elements are converted and appended in list order, so output order matches input order, and
     * an empty list gives [].
     */
    private <T> JsonNode toArrayNode(List<T> list, Function<T, JsonNode> jsonCreator)
    {
        ArrayNode arrayNode = JsonNodeFactory.instance.arrayNode();

        list.stream().map(jsonCreator).forEach(arrayNode::add);

        return arrayNode;
    }

    /**
     * Hands each inner list to toArrayNode, producing one nested array per inner list in order.
     */
    private <T> JsonNode toNestedArrayNode(List<List<T>> list, Function<T, JsonNode> jsonCreator)
    {
        ArrayNode arrayNode = JsonNodeFactory.instance.arrayNode();

        list.stream().map(elem -> toArrayNode(elem, jsonCreator)).forEach(arrayNode::add);

        return arrayNode;
    }
}
