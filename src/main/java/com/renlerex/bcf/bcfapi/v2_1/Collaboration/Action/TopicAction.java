/*
 * Lists the actions that apply to a topic, each tied to its camelCase JSON string. Jackson
 * serializes a constant as that string through value() and deserializes through fromValue.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Action;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TopicAction {

    UPDATE("update"),
    UPDATE_BIM_SNIPPET("updateBimSnippet"),
    UPDATE_RELATED_TOPICS("updateRelatedTopics"),
    UPDATE_DOCUMENT_REFERENCES("updateDocumentReferences"),
    UPDATE_FILES("updateFiles"),
    CREATE_COMMENT("createComment"),
    CREATE_VIEWPOINT("createViewpoint");

    private final String value;

    TopicAction(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return this.value;
    }

    @JsonCreator
    public static TopicAction fromValue(String value) {
        // "createComment" yields CREATE_COMMENT. An unknown, differently cased or null string ends
        // in IllegalArgumentException, since equals on null is false for every constant.
        for (TopicAction constant : values()) {
            if (constant.value.equals(value)) {
                return constant;
            }
        }
        throw new IllegalArgumentException(value);
    }

}
