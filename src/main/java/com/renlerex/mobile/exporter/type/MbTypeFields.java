package com.renlerex.mobile.exporter.type;

/**
 * This class defines all key constants used in JSON type definitions
 */
public final class MbTypeFields {
    public static final String NAME = "name";
    public static final String DISPLAY_NAME = "displayName";
    public static final String IFC_TYPE = "ifcType";
    /**
     * This key names the list of properties a type supports.
     */
    public static final String SUPPORTED_PROPS = "supportedProps";


    /**
     * A property's name is written under the same "name" key as a type's name.
     */
    public static final String PROPERTY_NAME = NAME;
    public static final String PROPERTY_IFC_NAME = "ifcName";

    private MbTypeFields() {}
}
