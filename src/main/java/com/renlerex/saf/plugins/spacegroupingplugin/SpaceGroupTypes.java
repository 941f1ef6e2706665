/*
 * Defines a fixed, enum-like set of space group types. Each type reads its localized description
 * from the plugin's resource bundle and registers itself in a static map keyed by that
 * description. getType turns a classification string back into one of these constants, or returns
 * the string itself when no constant has that description, so callers get either a SpaceGroupTypes
 * or a plain String. Each constant takes a serial ordinal in declaration order, and
 * deserialization maps that ordinal back to the shared constant.
 */
package com.renlerex.saf.plugins.spacegroupingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

@ExtensionInterface
public final class SpaceGroupTypes implements Serializable, Comparable {

    private static final long serialVersionUID = -541121223262093952L;

    /**
     * The map and the counter must be declared above the constants. Static initializers run in
     * textual order, and each constructor uses both.
     */
    private static final HashMap<String, SpaceGroupTypes> typesByDescription = new HashMap<>();

    private static int nextOrdinal = 0;

    public static final SpaceGroupTypes SPACE_GROUP = new SpaceGroupTypes("SPACE_GROUP", true);
    public static final SpaceGroupTypes BLOCK = new SpaceGroupTypes("BLOCK", true);
    public static final SpaceGroupTypes GROSS_AREA = new SpaceGroupTypes("GROSS_AREA", true);
    public static final SpaceGroupTypes USABLE_AREA = new SpaceGroupTypes("USABLE_AREA", true);
    public static final SpaceGroupTypes OTHER = new SpaceGroupTypes("OTHER", true);
    public static final SpaceGroupTypes NOT_SPACE_GROUP = new SpaceGroupTypes("NOT_SPACE_GROUP", false);

    public static final SpaceGroupTypes APARTMENT = new SpaceGroupTypes("APARTMENT", true);

    /**
     * The array follows declaration order, so ALL_VALUES[ordinal] is the constant with that
     * ordinal; readResolve depends on this.
     */
    public static final SpaceGroupTypes[] ALL_VALUES = {
            SPACE_GROUP,
            BLOCK,
            GROSS_AREA,
            USABLE_AREA,
            OTHER,
            NOT_SPACE_GROUP,
            APARTMENT,
    };

    /** key used to find the string resource */
    private transient final String key;

    /** the description of this part */
    private transient final String description;

    /** whether this type groups spaces */
    private transient final boolean groupingType;

    /**
     * This is the only non-transient instance field, so it alone is written on serialization.
     * Values run 0 for SPACE_GROUP through 6 for APARTMENT.
     */
    private final int ordinal = nextOrdinal++;

    public static Object getType(String property) {
        Object type = typesByDescription.get(property);
        // An unregistered, non-empty string is returned as is. Null or "" yields null.
        if (type == null && property != null && property.length() > 0) {
            type = property;
        }

        return type;
    }

    private SpaceGroupTypes(String key, boolean groupingType) {
        super();
        this.key = key;
        this.groupingType = groupingType;

        ResourceBundle bundle = SpaceGroupingPlugin.getResources(SpaceGroupingPlugin.class);
        this.description = bundle.getString("SpaceGroupTypes." + key);
        // If two constants share a description, the later one replaces the earlier one in the map.
        typesByDescription.put(description, this);
    }

    public static List getAllValues() {
        return Collections.unmodifiableList(Arrays.asList(ALL_VALUES));
    }

    public boolean isGroupingType() {
        return groupingType;
    }

    private Object readResolve() {
        // An ordinal outside the array falls back to OTHER instead of failing.
        return (ordinal < ALL_VALUES.length) ? ALL_VALUES[ordinal] : OTHER;
    }

    @Override
    public String toString() {
        return description;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int compareTo(Object obj) {
        // Compares description text, so any object is ordered by its own toString.
        return toString().compareTo(obj.toString());
    }

}
