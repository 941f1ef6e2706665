/*
 * Names the identification properties a component can be asked for, tying each constant to the
 * string used for it in JSON. Jackson writes a constant as getValue's string and reads one back
 * through fromValue, which scans all constants, so the JSON text must match a value exactly. For
 * every constant here the value is identical to the constant's name, so toString, getValue and
 * name all give the same text, but only value is used for JSON.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Identification property of a component, named by the identification type key.
 */
public enum IdentificationType {
    MODEL("MODEL"),

    TYPE("TYPE"),

    STOREY("STOREY"),

    NAME("NAME"),

    LAYER("LAYER"),

    GUID("GUID"),

    SPACE_GROUP_TYPE("SPACE_GROUP_TYPE"),

    FILLED("FILLED"),

    NUMBER("NUMBER"),

    BETWEEN_SPACES("BETWEEN_SPACES"),

    PROFILE_TYPE("PROFILE_TYPE"),

    IS_EXTERNAL("IS_EXTERNAL"),

    RELATIVE_TOP_ELEVATION("RELATIVE_TOP_ELEVATION"),

    RELATIVE_BOTTOM_ELEVATION("RELATIVE_BOTTOM_ELEVATION"),

    GLOBAL_TOP_ELEVATION("GLOBAL_TOP_ELEVATION"),

    GLOBAL_BOTTOM_ELEVATION("GLOBAL_BOTTOM_ELEVATION"),

    GLOBAL_X("GLOBAL_X"),

    GLOBAL_Y("GLOBAL_Y"),

    GLOBAL_Z("GLOBAL_Z"),

    NEAREST_SPACE("NEAREST_SPACE"),

    DOMAIN("DOMAIN"),

    MATERIAL_SCHEMA("MATERIAL_SCHEMA"),

    SHORT_NAME("SHORT_NAME"),

    VERSION("VERSION"),

    APPLICATION("APPLICATION"),

    BUILDING("BUILDING"),

    SYSTEM("SYSTEM"),

    FIRERATING("FIRERATING"),

    OPERATION("OPERATION"),

    GEOMETRY("GEOMETRY"),

    ZONE("ZONE"),

    ELEVATION_DIFF_TO_NEXT_STOREY("ELEVATION_DIFF_TO_NEXT_STOREY"),

    BAT_ID("BAT_ID"),

    DISPLAY_NAME("DISPLAY_NAME"),

    MATERIAL("MATERIAL"),

    BEAM_AREA("BEAM_AREA"),

    COLUMN_AREA("COLUMN_AREA"),

    WALL_AREA("WALL_AREA"),

    FLOOR_AREA("FLOOR_AREA"),

    CEILING_AREA("CEILING_AREA"),

    REF_PERIMETER_NET_AREA("REF_PERIMETER_NET_AREA"),

    ELEVATION("ELEVATION"),

    LATITUDE("LATITUDE"),

    LONGITUDE("LONGITUDE"),

    ELEVATION_WITH_FLOORING("ELEVATION_WITH_FLOORING"),

    OPERATION_TYPE("OPERATION_TYPE"),

    OCCUPANT("OCCUPANT"),

    TOPIC("TOPIC"),

    ADDRESS("ADDRESS"),

    IS_RELATIVE("IS_RELATIVE"),

    DOOR_AREA("DOOR_AREA"),

    WINDOW_AREA("WINDOW_AREA"),

    TRIANGLE_COUNT("TRIANGLE_COUNT"),

    SITE("SITE"),

    IS_INTERIOR("IS_INTERIOR"),

    BOUNDING_BOX_LENGTH("BOUNDING_BOX_LENGTH"),

    BOUNDING_BOX_WIDTH("BOUNDING_BOX_WIDTH"),

    BOUNDING_BOX_HEIGHT("BOUNDING_BOX_HEIGHT"),

    GROUP("GROUP"),

    POSTAL_ADDRESS("POSTAL_ADDRESS"),

    FUNCTIONAL_TYPE("FUNCTIONAL_TYPE"),

    TYPE_NAME("TYPE_NAME"),

    DESCRIPTION("DESCRIPTION"),

    PHASE("PHASE"),

    FEDERATED_FLOOR("FEDERATED_FLOOR"),

    CONSTRUCTION_TYPE_NAME("CONSTRUCTION_TYPE_NAME"),

    PROJECT("PROJECT"),

    PREDEFINED_TYPE("PREDEFINED_TYPE"),

    MODEL_CATEGORIES("MODEL_CATEGORIES"),

    IFC_ENTITY("IFC_ENTITY"),

    IFC_TYPE("IFC_TYPE"),

    ELEMENT_TYPE("ELEMENT_TYPE"),

    OBJECT_TYPE("OBJECT_TYPE"),

    LONG_NAME("LONG_NAME"),

    IFC_SCHEMA("IFC_SCHEMA"),

    COMPOSITION_TYPE("COMPOSITION_TYPE"),

    FLOW_DIRECTION("FLOW_DIRECTION"),

    SYSTEM_TYPE("SYSTEM_TYPE"),

    ELEVATION_OF_TERRAIN("ELEVATION_OF_TERRAIN"),

    ELEVATION_REF_HEIGHT("ELEVATION_REF_HEIGHT"),

    WINDOW_PARTITIONING_TYPE("WINDOW_PARTITIONING_TYPE"),

    WINDOW_PARTITIONING_TYPE_USER_DEFINED("WINDOW_PARTITIONING_TYPE_USER_DEFINED"),

    TYPE_DESCRIPTION("TYPE_DESCRIPTION"),

    TYPE_GUID("TYPE_GUID");

    /**
     * The JSON text of the constant. Serialization and fromValue use this rather than name(), so
     * changing it changes the wire format while the Java name stays the same.
     */
    private final String value;

    IdentificationType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Gives the same text as value, since every constant passes a non-null string.
        return String.valueOf(value);
    }

    @JsonCreator
    public static IdentificationType fromValue(String value) {
        // A linear scan over values(), which copies the constant array on each call; a constant
        // late in the list, such as TYPE_GUID, is found only after every earlier one has been
        // compared.
        for (IdentificationType b : IdentificationType.values()) {
            // The match is exact and case-sensitive, so "guid" finds nothing. A null argument also
            // matches nothing, since value.equals(null) is false, and ends in the exception below.
            if (b.value.equals(value)) {
                return b;
            }
        }
        // Thrown during a Jackson read, this makes an unknown identification type fail the read
        // instead of producing null.
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
