package com.renlerex.v3d;

/** Type of the geometry to be included in V3D file. */
public enum GeometryType {
    /** 0 When set, the geometry includes both solids and openings. */
    OPENINGS_INCLUDED,

    /** 1 When set, the geometry includes only openings but not the solids. */
    OPENING,

    /** 2 When set, the geometry includes only solids but not the openings. */
    OPENINGS_IGNORED;

    /**
     * Codes must match the declaration order 0 to 2. Any other value throws instead of falling
     * back to a default.
     */
    public static GeometryType fromInt(int value) {
        return switch (value) {
            case 0 -> OPENINGS_INCLUDED;
            case 1 -> OPENING;
            case 2 -> OPENINGS_IGNORED;
            default -> throw new IllegalArgumentException("Unknown geometry type: " + value);
        };
    }
}
