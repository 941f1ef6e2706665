/*
 * Enumerates the single comment action, update. Jackson maps it to and from its JSON string
 * through JsonValue and JsonCreator.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Action;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CommentAction {

    UPDATE("update");

    private final String value;

    CommentAction(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return this.value;
    }

    @JsonCreator
    public static CommentAction fromValue(String value) {
        for (CommentAction constant : values()) {
            if (constant.value.equals(value)) {
                return constant;
            }
        }
        // Matching is exact and case-sensitive. Any other string, null included, throws
        // IllegalArgumentException with that string as the message.
        throw new IllegalArgumentException(value);
    }

}
