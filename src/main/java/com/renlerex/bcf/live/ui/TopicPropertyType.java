package com.renlerex.bcf.live.ui;

/**
 * The type of typical BCF topic properties.
 */
public enum TopicPropertyType {
    Stage,
    Priority,
    TopicStatus,
    TopicType,
    TopicLabel,
    /**
     * For this type, ToggleButtonPanel uses each button's tooltip as its value.
     */
    UserIdType,
    CreationDate,
    ModificationDate
}
