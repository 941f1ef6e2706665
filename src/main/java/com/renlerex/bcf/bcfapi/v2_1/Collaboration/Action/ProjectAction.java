/*
 * Lists the project actions and ties each constant to its camelCase JSON string. Jackson writes
 * that string through value() and reads it back through fromValue.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Action;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ProjectAction {

    UPDATE("update"),
    CREATE_TOPIC("createTopic"),
    CREATE_DOCUMENT("createDocument");

    private final String value;

    ProjectAction(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return this.value;
    }

    @JsonCreator
    public static ProjectAction fromValue(String value) {
        // A linear scan with a case-sensitive comparison, so "createtopic" or null ends in
        // IllegalArgumentException.
        for (ProjectAction constant : values()) {
            if (constant.value.equals(value)) {
                return constant;
            }
        }
        throw new IllegalArgumentException(value);
    }

}
