/*
 * Converts loosely typed rule parameter values to and from Jackson JSON trees, including nested
 * lists, arrays and maps. On write, nulls, strings, booleans, doubles and IntegerValue go out as
 * bare JSON scalars. Anything else is matched against an ordered list of TypeHandler entries by
 * instanceof, and the first hit writes a tagged object. On read, bare scalars come back directly,
 * every number as Double, and object nodes are dispatched by comparing their type field with each
 * handler's id in the same order. Handlers call serialize and deserialize recursively for nested
 * elements. The Jackson Serializer and Deserializer build a fresh instance per value, taking the
 * special-parameter and property-reference context from Jackson attributes.
 */
package com.renlerex.schema;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirementArray;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.DefaultTypeFilter;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.SpaceTypeFilter;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.schema.generated.ClassAndPropertyFilterElement;
import com.renlerex.schema.ruleset.IdentificationTypeSerialization;
import com.renlerex.schema.ruleset.parameter.AccessibilityRequirementFactory;
import com.renlerex.schema.ruleset.parameter.ClassAndPropertyFilterElementMapper;
import com.renlerex.schema.ruleset.parameter.OperatorSerialization;
import com.renlerex.schema.ruleset.parameter.special.AllowedBeamIntersectionRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.ConstructionTypesFromAgreedListRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.ModelComparisonRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.RequiredPropertySetsRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.schema.ruleset.parameter.special.SpaceGroupContainmentRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.RuleWithSpecialPropertyReference;
import com.renlerex.schema.ruleset.propertyreference.PropertyReferenceDTOs;

import java.io.Serializable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Handles the serialization and deserialization of supported dynamic values.
 *
 * <p>Null values, strings, booleans, doubles and {@link IntegerValue}s are represented by the
 * direct JSON type. Other types are represented using objects that carry a {@code "type"} field
 * naming the registered handler, followed by the fields written by that handler. For example, a
 * single {@link PropertyReference} will be represented as:
 * <pre>{@code
 * {
 *   "type": "property",
 *   "value": { ... }
 * }
 * }</pre>
 */
public class DynamicValueSerialization
{
    /**
     * Key under which most handlers put their payload next to the type field; readTypeValue and
     * the collection handlers read it back from the same key.
     */
    public static final String VALUE_FIELD = "value";
    /**
     * Used only by readValue to turn a JSON subtree into a generated DTO class.
     */
    private final ObjectCodec codec;
    /**
     * Ordered registry filled once by registerHandlers. Registration order is match priority in
     * both serialize and deserialize, so an earlier handler shadows a later one for the same class
     * hierarchy or the same type id.
     */
    private List<TypeHandler> handlers;
    /**
     * When null, the special-parameter handlers are not registered at all.
     */
    private final RuleWithSpecialParameter specialParameters;
    /**
     * Passed unchanged to the PropertyReference DTO conversions in both directions; it is null
     * when the Jackson attribute is absent.
     */
    private final RuleWithSpecialPropertyReference propertyReferences;

    public DynamicValueSerialization(
            ObjectCodec codec,
            RuleWithSpecialParameter specialParameters,
            RuleWithSpecialPropertyReference propertyReferences)
    {
        this.codec = codec;
        this.specialParameters = specialParameters;
        this.propertyReferences = propertyReferences;
        // Must run after the fields above are set, because the special-parameter loop reads
        // specialParameters and the handler lambdas capture this instance.
        registerHandlers();
    }

    /**
     * Appends, so the call order in registerHandlers decides which handler wins when several
     * match.
     */
    private void registerHandler(TypeHandler handler)
    {
        handlers.add(handler);
    }

    private void registerHandlers()
    {
        // A new list per instance. The first handler maps Class objects through KnownTypes under
        // the id type, so such a value is written as an object whose type field holds the string
        // type and whose value field holds the mapped name.
        handlers = new ArrayList<>();

        // Primitive types
        registerHandler(TypeHandler.create(Class.class,
                "type",
                (g, v) -> writeStringField(g, VALUE_FIELD, KnownTypes.getTypeFromClass(v)),
                n -> KnownTypes.getClassFromType(readTypeValue(n))));
        // Boxed Integer, Float, Long, Short and Byte are tagged rather than bare. An object with
        // type integer and value 3 reads back as an Integer, while a bare 3 would come back as
        // Double 3.0. The narrower types are read through asInt or asDouble and cast down.
        registerHandler(TypeHandler.create(Integer.class, "integer", this::writeValue,
                n -> n.get(VALUE_FIELD).asInt()));
        registerHandler(TypeHandler.create(Float.class, "float", this::writeValue,
                n -> (float) n.get(VALUE_FIELD).asDouble()));
        registerHandler(TypeHandler.create(Long.class, "long", this::writeValue,
                n -> n.get(VALUE_FIELD).asLong()));
        registerHandler(TypeHandler.create(Short.class, "short", this::writeValue,
                n -> (short) n.get(VALUE_FIELD).asInt()));
        registerHandler(TypeHandler.create(Byte.class, "byte", this::writeValue,
                n -> (byte) n.get(VALUE_FIELD).asInt()));

        // Special parameters
        if (specialParameters != null) {
            // Iterate over all special parameter types
            var parameterTypes = new ArrayList<String>();
            // Type ids are gathered from five parameter enums. An id present in more than one enum
            // would register more than one handler, and the first one registered takes precedence.
            parameterTypes.addAll(Arrays.stream(ModelComparisonRuleSpecialParameters.values())
                    .map(ModelComparisonRuleSpecialParameters::getParameterTypeId)
                    .toList());
            parameterTypes.addAll(Arrays.stream(SpaceGroupContainmentRuleSpecialParameters.values())
                    .map(SpaceGroupContainmentRuleSpecialParameters::getParameterTypeId)
                    .toList());
            parameterTypes.addAll(Arrays.stream(AllowedBeamIntersectionRuleSpecialParameters.values())
                    .map(AllowedBeamIntersectionRuleSpecialParameters::getParameterTypeId)
                    .toList());
            parameterTypes.addAll(Arrays.stream(ConstructionTypesFromAgreedListRuleSpecialParameters.values())
                    .map(ConstructionTypesFromAgreedListRuleSpecialParameters::getParameterTypeId)
                    .toList());
            parameterTypes.addAll(Arrays.stream(RequiredPropertySetsRuleSpecialParameters.values())
                    .map(RequiredPropertySetsRuleSpecialParameters::getParameterTypeId)
                    .toList());
            for (String type : (List<String>) parameterTypes) {
                // Asks the rule for the Java class behind each id; an empty result is skipped, so
                // no handler exists for that id.
                var parameterType = specialParameters.getSpecialParameterType(type);
                if (parameterType.isEmpty()) {
                    // If there is no Java type then this is not supported
                    continue;
                }
                // Register separate type handlers for every parameter type
                registerHandler(TypeHandler.createRaw(parameterType.get(),
                        type,
                        (g, v) -> writeFields(g, this.specialParameters.serializeToMap(type, v)),
                        n -> this.specialParameters.deserializeFromMap(type, readMap(n, Map.class))));
            }
        }

        // Common objects
        registerHandler(TypeHandler.create(MaterialInfo.class,
                "materialInfo",
                (g, v) -> writeFields(g, v.serializeToMap()),
                n -> new MaterialInfo(readMap(n, Map.class))));
        // Writes the PropertyReference as a generated DTO built with the rule's property-reference
        // context, and reads it back through the codec into the generated class before converting
        // it.
        registerHandler(TypeHandler.create(PropertyReference.class,
                "property",
                (g, v) -> g.writePOJOField(VALUE_FIELD, PropertyReferenceDTOs.from(v, propertyReferences)),
                n -> {
                    var r = readValue(n.get(VALUE_FIELD), com.renlerex.schema.generated.PropertyReference.class);
                    // A null from readValue yields null without calling the converter.
                    return r != null ? PropertyReferenceDTOs.toPropertyReference(r, propertyReferences) : null;
                }));
        // Stored by key; readTypeValue gives null for a missing or null value, and that null is
        // passed on to getDomainByKey.
        registerHandler(TypeHandler.create(BuildingIndustryDomains.class,
                "discipline",
                (g, v) -> writeStringField(g, VALUE_FIELD, v.getKey()),
                n -> BuildingIndustryDomains.getDomainByKey(readTypeValue(n))));
        // Delegates both directions to IdentificationTypeSerialization, passing it the value
        // field's text, or null.
        registerHandler(TypeHandler.create(IdentificationType.class,
                "identificationType",
                (g, v) -> g.writeStringField(VALUE_FIELD, IdentificationTypeSerialization.serialize(v)),
                n -> IdentificationTypeSerialization.deserialize(readTypeValue(n))));

        // Requirements
        registerHandler(TypeHandler.create(TableCellRequirement.class,
                "tableCellRequirement",
                (g, v) -> {
                    // Writes three fields next to type. The value goes through Jackson's POJO
                    // serialization, not through serialize, so it carries no type tag.
                    g.writeStringField("requirementType", v.getType());
                    g.writeStringField("nameKey", v.getNameKey());
                    g.writePOJOField(VALUE_FIELD, v.getValue());
                },
                n -> {
                    var type = n.get("requirementType").asText();
                    var nameKey = n.get("nameKey").asText();
                    Serializable value;
                    // Reads the value back by JSON node type: a string stays a string and any
                    // number becomes Double, so an integer cell value of 2 comes back as 2.0.
                    switch (n.get(VALUE_FIELD).getNodeType()) {
                        case STRING -> value = readTypeValue(n);
                        case NUMBER -> value = n.get(VALUE_FIELD).asDouble();
                        case BOOLEAN -> value = n.get(VALUE_FIELD).asBoolean();
                        case NULL -> value = null;
                        // Objects and arrays are rejected, so only scalar cell values round-trip.
                        default -> throw new ValueDeserializationException(
                                new IllegalArgumentException(
                                        "Unknown requirement type: " + n.get(VALUE_FIELD).getNodeType()));
                    }
                    return new TableCellRequirement(type, nameKey, value);
                }));
        // Each element is written through serialize, so it becomes a full tagged
        // tableCellRequirement object. Each is read back with TableCellRequirement as the expected
        // type, which throws ClassCastException if an element decodes to anything else.
        registerHandler(TypeHandler.create(TableCellRequirementArray.class,
                "tableCellRequirementArray",
                (g, v) -> {
                    g.writeArrayFieldStart(VALUE_FIELD);
                    for (var r : v.getRequirements()) {
                        serialize(g, r);
                    }
                    g.writeEndArray();
                },
                n -> new TableCellRequirementArray(arrayElements(n.get(VALUE_FIELD))
                        .map(JsonNode.class::cast)
                        .map(value -> deserialize(value, TableCellRequirement.class))
                        .toArray(TableCellRequirement[]::new))));

        // Generic types
        registerHandler(TypeHandler.create(Vector.class,
                "vector",
                (g, v) -> {
                    // Vector is registered before the list handlers, so a Vector keeps its own
                    // vector tag. Elements are written recursively and read back as Object.
                    g.writeArrayFieldStart(VALUE_FIELD);
                    for (var item : v) {
                        serialize(g, item);
                    }
                    g.writeEndArray();
                },
                n -> arrayElements(n.get(VALUE_FIELD))
                        .map(JsonNode.class::cast)
                        .map(value -> deserialize(value, Object.class))
                        .collect(Vector::new, Vector::add, Vector::addAll)));
        // ArrayList and List share the id list, and on read the ArrayList handler is found first,
        // so both decode to an ArrayList. For example, a LinkedList written through the List
        // handler comes back as an ArrayList.
        registerHandler(TypeHandler.create(ArrayList.class,
                "list",
                (g, v) -> {
                    g.writeArrayFieldStart(VALUE_FIELD);
                    for (var item : v) {
                        serialize(g, item);
                    }
                    g.writeEndArray();
                },
                n -> arrayElements(n.get(VALUE_FIELD))
                        .map(JsonNode.class::cast)
                        .map(value -> deserialize(value, Object.class))
                        .collect(ArrayList::new, ArrayList::add, ArrayList::addAll)));
        // Catches any List implementation not matched by the Vector or ArrayList handlers above.
        registerHandler(TypeHandler.create(List.class,
                "list",
                (g, v) -> {
                    g.writeArrayFieldStart(VALUE_FIELD);
                    for (var item : v) {
                        serialize(g, item);
                    }
                    g.writeEndArray();
                },
                n -> arrayElements(n.get(VALUE_FIELD))
                        .map(JsonNode.class::cast)
                        .map(value -> deserialize(value, Object.class))
                        .collect(ArrayList::new, ArrayList::add, ArrayList::addAll)));

        // Arrays
        registerHandler(TypeHandler.create(AccessibilityRequirement[].class,
                "accessibilityRequirements",
                (g, v) -> {
                    // Must precede the Object[] handler, because an AccessibilityRequirement[] is
                    // also an instance of Object[] and would otherwise be tagged array and read
                    // back as a plain Object[].
                    g.writeArrayFieldStart(VALUE_FIELD);
                    for (var item : v) {
                        serialize(g, item);
                    }
                    g.writeEndArray();
                },
                n -> arrayElements(n.get(VALUE_FIELD))
                        .map(JsonNode.class::cast)
                        .map(value -> deserialize(value, AccessibilityRequirement.class))
                        .toArray(AccessibilityRequirement[]::new)));
        // Any other reference array is written element by element and always read back as
        // Object[], so the original component type is lost.
        registerHandler(TypeHandler.create(Object[].class,
                "array",
                (g, v) -> {
                    g.writeArrayFieldStart(VALUE_FIELD);
                    for (var item : v) {
                        serialize(g, item);
                    }
                    g.writeEndArray();
                },
                n -> arrayElements(n.get(VALUE_FIELD))
                        .map(JsonNode.class::cast)
                        .map(value -> deserialize(value, Object.class))
                        .toArray()));

        // Misc types
        registerHandler(TypeHandler.create(ProfileType.class,
                "profileType",
                (g, v) -> writeStringField(g, VALUE_FIELD, v.serialized()),
                n -> ProfileType.deserialize(readTypeValue(n))));
        // Converted to the generated filter element and written as a POJO; reading goes through
        // the codec back into that class and then through the mapper.
        registerHandler(TypeHandler.create(ClassAndPropertyFilter.class,
                "filter",
                (g, v) -> g.writePOJOField(VALUE_FIELD, ClassAndPropertyFilterElementMapper.from(v)),
                n -> ClassAndPropertyFilterElementMapper.toClassAndPropertyFilter(
                        readValue(n.get(VALUE_FIELD), ClassAndPropertyFilterElement.class))));
        // Searches all values linearly for a matching key. A null or unknown key finds nothing and
        // throws, so a missing value gives the message Unknown space group type: null.
        registerHandler(TypeHandler.create(SpaceGroupTypes.class,
                "spaceGroupType",
                (g, v) -> writeStringField(g, VALUE_FIELD, v.getKey()),
                n -> ((List<?>) SpaceGroupTypes.getAllValues()).stream()
                        .map(SpaceGroupTypes.class::cast)
                        .filter(v -> v.getKey().equals(readTypeValue(n)))
                        .findFirst()
                        .orElseThrow(() -> new ValueDeserializationException(
                                new IllegalArgumentException("Unknown space group type: " + readTypeValue(n))))));
        // Operators are stored as the string form produced by OperatorSerialization and parsed
        // back by it.
        registerHandler(TypeHandler.create(Operators.class,
                "operator",
                (g, v) -> writeStringField(g, VALUE_FIELD, OperatorSerialization.serializeOperator(v)),
                n -> OperatorSerialization.deserializeOperator(readTypeValue(n))));
        // Writes the filter map's entries directly beside the type field instead of under value,
        // and readMap gathers every field except type back into a map.
        registerHandler(TypeHandler.create(SpaceTypeFilter.class,
                "spaceTypeFilter",
                (g, v) -> writeFields(g, v.serializeToMap()),
                n -> SpaceTypeFilter.deserializeFromMap(readMap(n, Map.class))));
        // Only the target type string is kept, and a new filter is built from it.
        registerHandler(TypeHandler.create(DefaultTypeFilter.class,
                "defaultTypeFilter",
                (g, v) -> writeStringField(g, VALUE_FIELD, v.getTargetType()),
                n -> new DefaultTypeFilter(readTypeValue(n))));
        // Writes no fields at all, giving just the type tag, and always decodes to the shared
        // INSTANCE.
        registerHandler(TypeHandler.create(ClassificationParameter.NotRequiredClassification.class,
                "notRequiredClassification",
                (g, v) -> {
                },
                n -> ClassificationParameter.NotRequiredClassification.INSTANCE));

        // AccessibilityRequirement subtypes
        AccessibilityRequirementFactory.getSupportedClasses()
                .stream()
                .map(clazz -> TypeHandler.createRaw(clazz,
                        AccessibilityRequirementFactory.getTypeId(clazz),
                        this::writeRequirement,
                        n -> AccessibilityRequirementFactory.create(n.get("requirementType").asText(),
                                readMap(n, Map.class))))
                .toList()
                .forEach(this::registerHandler);
    }

    /**
     * Returns the value field as text, or null when the node is null, is a JSON null, lacks the
     * field or holds JSON null; a numeric value comes back as its text form.
     */
    private static String readTypeValue(JsonNode n)
    {
        if (n != null && !n.isNull() && n.has(VALUE_FIELD) && !n.get(VALUE_FIELD).isNull()) {
            return n.get(VALUE_FIELD).asText();
        } else {
            return null;
        }
    }

    /**
     * Adapter with the ValueWriter shape, so the boxed number handlers can pass it as a method
     * reference.
     */
    private void writeValue(JsonGenerator g, Number v) throws IOException
    {
        writeNumberField(g, VALUE_FIELD, v);
    }

    /**
     * Picks the generator overload that matches the boxed type, so the JSON number keeps its
     * precision, and writes JSON null for a null number.
     */
    private void writeNumberField(JsonGenerator g, String f, Number v) throws IOException
    {
        if (v == null) {
            g.writeNullField(f);
        } else if (v instanceof Integer) {
            g.writeNumberField(f, v.intValue());
        } else if (v instanceof Long) {
            g.writeNumberField(f, v.longValue());
        } else if (v instanceof Float) {
            g.writeNumberField(f, v.floatValue());
        } else if (v instanceof Double) {
            g.writeNumberField(f, v.doubleValue());
        } else if (v instanceof Short) {
            g.writeNumberField(f, v.shortValue());
        } else if (v instanceof Byte) {
            // A byte is widened to short and written with the short overload.
            g.writeNumberField(f, (short) v.byteValue());
        } else {
            // Only the six boxed types above are accepted.
            throw new IllegalArgumentException("Unknown number type: " + v.getClass());
        }
    }

    /**
     * Writes JSON null for a null string, so the field is still present in the output.
     */
    private void writeStringField(JsonGenerator g, String f, String v) throws IOException
    {
        if (v == null) {
            g.writeNullField(f);
        } else {
            g.writeStringField(f, v);
        }
    }

    /**
     * Writes each map entry as a field of the current object, serializing the value recursively,
     * so entry values must themselves be supported types; a null map adds no fields. Keys sit
     * beside the type field, and readMap skips any field named type.
     */
    private void writeFields(JsonGenerator g, Map<String, ?> v) throws IOException
    {
        if (v == null) {
            return;
        }
        for (var entry : v.entrySet()) {
            g.writeFieldName(entry.getKey());
            serialize(g, entry.getValue());
        }
    }

    /**
     * Wraps an array node's elements in a sequential stream; a non-array node throws instead of
     * yielding an empty stream.
     */
    private static Stream<JsonNode> arrayElements(JsonNode n)
    {
        if (!n.isArray()) {
            throw new ValueDeserializationException(
                    new IllegalArgumentException("Expected array but got " + n.getNodeType()));
        } else {
            return StreamSupport.stream(n.spliterator(), false);
        }
    }

    /**
     * Converts a subtree into the given class with the codec, wrapping Jackson's checked exception
     * in the unchecked ValueDeserializationException.
     */
    private <T> T readValue(JsonNode n, Class<T> type)
    {
        try {
            return codec.treeToValue(n, type);
        } catch (JsonProcessingException e) {
            throw new ValueDeserializationException(e);
        }
    }

    /**
     * Shared writer for every AccessibilityRequirement subtype handler registered at the end of
     * registerHandlers. It writes the factory's type id as requirementType, then the requirement's
     * own map. On read, readMap keeps requirementType in the map as a string, so the factory
     * receives it both as the first argument and inside the map.
     */
    private void writeRequirement(JsonGenerator g, Object v) throws IOException
    {
        if (v instanceof AccessibilityRequirement requirement) {
            writeStringField(g,
                    "requirementType",
                    AccessibilityRequirementFactory.getTypeId(requirement.getClass()));
            writeFields(g, requirement.serializeToMap());
        } else {
            throw new ValueDeserializationException(
                    new IllegalArgumentException("Expected AccessibilityRequirement but got " + v.getClass()));
        }
    }

    /**
     * Builds a HashMap from every field except type, deserializing each value recursively as
     * Object. Nested tagged values become their Java types and bare numbers become Double.
     */
    private <T extends Map<String, ?>> T readMap(JsonNode n, Class<T> type)
    {
        try {
            var map = new HashMap<String, Object>();
            Iterator<Map.Entry<String, JsonNode>> it = n.fields();
            while (it.hasNext()) {
                var entry = it.next();
                if (!entry.getKey().equals("type")) { // This field is handled by the outer serialization
                    map.put(entry.getKey(), deserialize(entry.getValue(), Object.class));
                }
            }
            // Every call in this class passes Map.class, so this cast always succeeds.
            return type.cast(map);
        } catch (ClassCastException e) {
            throw new ValueDeserializationException(e);
        }
    }

    /**
     * Entry point for writing any supported value at the generator's current position. It is used
     * both for the top-level value and recursively for elements and map entries.
     */
    public void serialize(JsonGenerator g, Object v) throws IOException
    {
        if (v == null) {
            g.writeNull();
        } else if (v instanceof String value) {
            g.writeString(value);
        } else if (v instanceof Boolean value) {
            g.writeBoolean(value);
        } else if (v instanceof Double value) { // Must deserialize to Double, see deserialize method
            g.writeNumber(value);
        } else if (v instanceof IntegerValue value) {
            // Write as long or int depending on the size of the value.
            if (value.longSized()) {
                // A value of 5 that is not long-sized is written with the int overload as 5, while
                // a long-sized one uses the long overload; both read back as Double.
                g.writeNumber(value.value());
            } else {
                g.writeNumber((int) value.value());
            }
        } else {
            // The first matching handler wins, and matchesValue uses isInstance, so a subclass
            // goes to the first handler registered for any of its supertypes.
            for (var handler : handlers) {
                if (handler.matchesValue(v)) {
                    // Each handler's fields are wrapped in one object opened here with the type
                    // tag, so handlers only write fields, never the object braces.
                    g.writeStartObject();
                    g.writeStringField("type", handler.typeId());
                    handler.serializer().serialize(g, v);
                    g.writeEndObject();
                    return;
                }
            }
            throw new ValueDeserializationException(
                    new IllegalArgumentException("Unknown value type: " + v.getClass()));
        }
    }

    /**
     * Reverse of serialize. Bare scalars are converted directly and cast to expectedType, so
     * asking for a type that does not fit the JSON kind throws ClassCastException.
     */
    public <T> T deserialize(JsonNode n, Class<T> expectedType)
    {
        if (n.isNull()) {
            return null;
        } else if (n.isTextual()) {
            return expectedType.cast(n.asText());
        } else if (n.isBoolean()) {
            return expectedType.cast(n.asBoolean());
        } else if (n.isNumber()) {
            // Every bare number becomes Double, whether it was written from an IntegerValue or
            // from a Double.
            return expectedType.cast(n.asDouble());
        } else {
            // Any non-scalar node is looked up by its type field against handler ids in
            // registration order, so for a shared id the earlier handler decides.
            for (var handler : handlers) {
                if (handler.matchesNode(n)) {
                    // For handlers built by create, the result is first cast to the handler's
                    // class; in every case it is then cast to expectedType.
                    return handler.deserializer().andThen(expectedType::cast).apply(n);
                }
            }
            throw new ValueDeserializationException(
                    new IllegalArgumentException("Unknown value type: " + n.get("type").asText()));
        }
    }

    /**
     * Description of a value type that can be serialized to and deserialized from JSON.
     */
    private interface TypeHandler
    {
        /**
         * Builds a handler from a typed writer and reader, adding casts to clazz on the way in and
         * out so that the list can hold handlers of mixed types.
         */
        static <R> TypeHandler create(
                Class<R> clazz,
                String typeId,
                ValueWriter<R> serializer,
                Function<JsonNode, R> deserializer)
        {
            return new TypeHandler()
            {
                @Override
                public Class<?> type()
                {
                    return clazz;
                }

                @Override
                public String typeId()
                {
                    return typeId;
                }

                @Override
                public ValueWriter<Object> serializer()
                {
                    // The cast makes a mismatched value fail with ClassCastException before the
                    // typed writer runs.
                    return (g, v) -> serializer.serialize(g, clazz.cast(v));
                }

                @Override
                public Function<JsonNode, Object> deserializer()
                {
                    return deserializer.andThen(clazz::cast);
                }
            };
        }

        /**
         * Variant for classes known only as Class<?> at registration, such as special parameters
         * and accessibility subtypes; the writer and reader are used as given, with no casts.
         */
        static TypeHandler createRaw(
                Class<?> clazz,
                String typeId,
                ValueWriter<Object> serializer,
                Function<JsonNode, Object> deserializer)
        {
            return new TypeHandler()
            {
                @Override
                public Class<?> type()
                {
                    return clazz;
                }

                @Override
                public String typeId()
                {
                    return typeId;
                }

                @Override
                public ValueWriter<Object> serializer()
                {
                    return serializer;
                }

                @Override
                public Function<JsonNode, Object> deserializer()
                {
                    return deserializer;
                }
            };
        }

        Class<?> type();

        String typeId();

        ValueWriter<Object> serializer();

        Function<JsonNode, Object> deserializer();

        /**
         * True for instances of the handler class or any subclass. Null never matches, but
         * serialize handles null before reaching the handlers.
         */
        default boolean matchesValue(Object v)
        {
            return type().isInstance(v);
        }

        /**
         * Compares the node's type text with this handler's id, so the node must have a type
         * field.
         */
        default boolean matchesNode(JsonNode n)
        {
            return n.get("type").asText().equals(typeId());
        }
    }

    /**
     * Exception thrown when a value cannot be serialized or deserialized.
     */
    public static class ValueDeserializationException extends RuntimeException
    {
        /**
         * Also thrown while serializing, not only while reading.
         */
        public ValueDeserializationException(Exception cause)
        {
            super(cause);
        }
    }

    /**
     * Interface for objects that can generate output from a specific type to JSON.
     */
    private interface ValueWriter<R>
    {
        void serialize(JsonGenerator g, R value) throws IOException;
    }

    /**
     * Jackson serializer for {@link DynamicValue}.
     */
    public static class Serializer extends JsonSerializer<DynamicValue>
    {
        /**
         * Builds a new converter, and so a new handler list, for each value, taking the rule
         * context from serializer attributes. A missing attribute yields null, which leaves out
         * the special-parameter handlers.
         */
        @Override
        public void serialize(DynamicValue value, JsonGenerator gen, SerializerProvider serializers) throws IOException
        {
            var specialParameters = (RuleWithSpecialParameter) serializers
                    .getAttribute(RuleWithSpecialParameter.class);
            var propertyReferences = (RuleWithSpecialPropertyReference) serializers
                    .getAttribute(RuleWithSpecialPropertyReference.class);
            var handler = new DynamicValueSerialization(gen.getCodec(), specialParameters, propertyReferences);
            // Only the wrapped value is written, so the JSON carries no DynamicValue wrapper.
            handler.serialize(gen, value.value());
        }
    }

    /**
     * Jackson deserializer for {@link DynamicValue}.
     */
    public static class Deserializer extends JsonDeserializer<DynamicValue>
    {
        @Override
        public DynamicValue getNullValue(DeserializationContext ctxt)
        {
            // A JSON null for a DynamicValue property yields a DynamicValue wrapping null rather
            // than a null reference.
            return new DynamicValue(null);
        }

        @Override
        public DynamicValue deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
        {
            ObjectCodec codec = p.getCodec();
            // The whole subtree is read first, because dispatch needs the type field before
            // anything can be decoded.
            JsonNode node = codec.readTree(p);
            var specialParameters = (RuleWithSpecialParameter)
                    ctxt.getAttribute(RuleWithSpecialParameter.class);
            var propertyReferences = (RuleWithSpecialPropertyReference)
                    ctxt.getAttribute(RuleWithSpecialPropertyReference.class);
            var handler = new DynamicValueSerialization(codec, specialParameters, propertyReferences);
            // Decodes with Object as the expected type, so any supported value is accepted and
            // bare numbers arrive as Double.
            return new DynamicValue(handler.deserialize(node, Object.class));
        }
    }
}
