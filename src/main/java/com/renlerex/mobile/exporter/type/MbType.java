package com.renlerex.mobile.exporter.type;

import java.util.List;

/**
 * Represents a type, to which SMC model elements should relate to. A type holds the standard name
 * for the SMC element, a displayName for localization purposes and the IFC type.
 */
public final class MbType {
    // Can be for example name of class like SLevel.class.getSimpleName()
    /**
     * Type name, usually some kind of a class or a structured form of an identifier, though unique
     * naming is not mandatory
     */
    private String name;
    // Can be displayed to user for showing the type of some entity
    /**
     * Display name of the type, ideally localized enough to be seen by users. Should be
     * identifiable by external means, as this is not a unique value.
     */
    private String displayName;

    /**
     * Constant indicating the IFC type, or an empty string when there is none.
     */
    private String ifcType;

    /**
     * Properties supported by the type, exported under "supportedProps".
     */
    private List<MbTypeProperty> properties;

    /**
     * The name does not need to be unique. ifcType is an empty string when there is no IFC type.
     */
    public MbType(String name, String displayName, String ifcType, List<MbTypeProperty> properties) {
        this.name = name;
        this.displayName = displayName;
        this.ifcType = ifcType;
        this.properties = properties;
    }

    /**
     * The DTO carries the name, display name, IFC type and the supported properties' names.
     */
    public MbTypeDTO getJSON() {
        var dto = new MbTypeDTO(name, displayName, ifcType, properties.stream().map(MbTypeProperty::getJSON).toList());
        return dto;
    }
}
