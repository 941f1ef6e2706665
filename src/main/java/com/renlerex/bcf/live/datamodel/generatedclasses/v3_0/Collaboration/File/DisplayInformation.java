/*
 * Pairs a display name with a value as two JSON string properties, field_display_name then
 * field_value, which Jackson maps onto camel-case fields.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.File;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null members are left out when serialised, so an instance with neither member set writes an
 * empty JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "field_display_name",
        "field_value"
})
public class DisplayInformation {

    @JsonProperty("field_display_name")
    private String fieldDisplayName;
    // The value is a string even when it represents a number or date; no conversion happens here.
    @JsonProperty("field_value")
    private String fieldValue;

    @JsonProperty("field_display_name")
    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    @JsonProperty("field_display_name")
    public void setFieldDisplayName(String fieldDisplayName) {
        this.fieldDisplayName = fieldDisplayName;
    }

    @JsonProperty("field_value")
    public String getFieldValue() {
        return fieldValue;
    }

    @JsonProperty("field_value")
    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

}
