/*
 * Maps Java classes to schema type names and back, and maps numeric double-property codes to names
 * and back. All four maps are built once when the class loads. The reverse class map is derived
 * from the forward one plus the component-type map. getTypeFromClass and getClassFromType fall
 * back to the fully qualified class name and Class.forName, so classes that are not registered
 * still round-trip.
 */
package com.renlerex.schema;

import com.renlerex.sae.redox.ComponentTypeClassConverter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.renlerex.Relations;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.UserInput;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.schema.generated.QuantityType;
import com.renlerex.smc.api.model.ComponentType;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class KnownTypes {

    /**
     * Entries are merged in list order into a HashMap, so if a class appears in several sources,
     * the later source's name wins. Component-type classes use the enum name, or "ANY" for a null
     * type. Relation classes go through simpleTypeName. SEntity type classes are upper-cased and
     * lose their first character, so a name such as "SFooBar" becomes "FOOBAR".
     */
    private static final Map<Class<?>, String> typeNamesByClass = Collections.unmodifiableMap(
            concatEntryStreams(List.of(
                    Map.of(
                            Object.class, "Object",
                            String.class, "String",
                            Double.class, "Double",
                            Integer.class, "Integer",
                            Boolean.class, "Boolean",
                            LengthFormat.class, "Length",
                            AreaFormat.class, "Area",
                            VolumeFormat.class, "Volume",
                            PercentFormat.class, "Percent",
                            DateFormat.class, "Date"
                    ).entrySet().stream(),
                    Map.of(
                            Entity.class, "ANY",
                            SEntity.class, "ANY_COMPONENT",
                            SElement.class, "ANY_ELEMENT",
                            SSpatialElement.class, "ANY_SPATIAL_ELEMENT",
                            SType.class, "ANY_TYPE",
                            UserInput.class, "USER_INPUT_TYPE"
                    ).entrySet().stream(),
                    ComponentTypeClassConverter.getClassToComponentTypeMap().entrySet().stream().map(
                            entry -> Map.entry(entry.getKey(), componentTypeName(entry.getValue()))),
                    Arrays.stream(Relations.getRelationClasses()).map(
                            p -> Map.entry(p, simpleTypeName(p))),
                    SEntity.getTypeClasses().stream().map(
                            p -> Map.entry(p, p.getSimpleName().toUpperCase().substring(1)))
            )).collect(HashMap::new, (m, v) -> m.put(v.getKey(), v.getValue()), Map::putAll));

    /**
     * Inverts the forward map and then adds the component-type entries. On a duplicate type name
     * the later put wins, so component-type mappings override forward-map entries with the same
     * name.
     */
    private static final Map<String, Class<?>> classesByTypeName = Collections.unmodifiableMap(
            Stream.concat(
                    typeNamesByClass.entrySet().stream(),
                    ComponentTypeClassConverter.getComponentTypeToClassMap().entrySet().stream().map(
                            e -> Map.entry(e.getValue(), componentTypeName(e.getKey()))))
            .collect(HashMap::new, (m, v) -> m.put(v.getValue(), v.getKey()), Map::putAll));

    private static final Map<Integer, String> doublePropertyTypeNames = Map.of(
      0, "Undefined",
      1, "Length",
      2, "Area",
      3, "Volume",
      4, "Percent",
            5, "Angle"
    );

    private static final Map<String, Integer> doublePropertyTypesByName = doublePropertyTypeNames.entrySet().stream()
            .collect(HashMap::new, (map, entry) -> map.put(entry.getValue(), entry.getKey()), Map::putAll);

    private KnownTypes() {
    }

    /**
     * Stream::concat is folded over the list, and an empty list yields an empty stream. The
     * unchecked cast through Object is needed because the list is typed with a wildcard.
     */
    private static Stream<Map.Entry<Class<?>, String>> concatEntryStreams(List<Stream<?>> streams) {
        //Since the list of streams is dynamic, reduce is the way to go

        @SuppressWarnings("unchecked") Optional<Stream<Map.Entry<Class<?>, String>>> t =
                (Optional<Stream<Map.Entry<Class<?>, String>>>) (Object)
                        streams.stream().reduce(Stream::concat);

        return t.orElseGet(Stream::empty);
    }

    private static String componentTypeName(ComponentType componentType) {
        return componentType != null ? componentType.name() : "ANY";
    }

    private static String simpleTypeName(Class<?> type) {
        if (!Relation.class.isAssignableFrom(type)) {
            return type.getSimpleName();
        }
        String simpleName = type.getSimpleName();
        // A relation class loses its leading "S" only when its name has more than two characters
        // and the second character is upper case, so "SHasPart" becomes "HasPart".
        if (simpleName.length() > 2 && Character.isUpperCase(simpleName.charAt(1)) && simpleName.startsWith("S")) {
            return simpleName.substring(1);
        }
        return simpleName;
    }

    public static Class<?> getClassFromType(String type) {
        // A null type or the UNDEFINED quantity value maps to Object. An unknown name that is not
        // a loadable class raises a RuntimeException that wraps the ClassNotFoundException.
        if (type == null || QuantityType.UNDEFINED.getValue().equals(type)) {
            return Object.class;
        }
        return Optional.<Class<?>>ofNullable(classesByTypeName.get(type)).orElseGet(() -> {
            try {
                return Class.forName(type);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static String getTypeFromClass(Class<?> typeClass) {
        return typeNamesByClass.getOrDefault(typeClass, typeClass.getName());
    }

    /**
     * Returns null for a code outside 0 to 5.
     */
    public static String getDoublePropertyTypeString(int doublePropertyType) {
        return doublePropertyTypeNames.get(doublePropertyType);
    }

    public static int getDoublePropertyType(String typeString) {
        // The result is unboxed, so an unknown name, which gets null from the map, throws a
        // NullPointerException.
        return doublePropertyTypesByName.get(typeString);
    }
}
