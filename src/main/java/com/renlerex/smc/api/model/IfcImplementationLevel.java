package com.renlerex.smc.api.model;

/**
 * The IFC implementation levels as described in the buildingSMART International
 * Implementation Documentation.
 */
public enum IfcImplementationLevel {
    LEVEL_2_1("2;1");

    private final String levelName;

    IfcImplementationLevel(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Returns the level string "2;1", not the constant name; valueOf still expects LEVEL_2_1.
     */
    @Override
    public String toString() {
        return levelName;
    }
}
