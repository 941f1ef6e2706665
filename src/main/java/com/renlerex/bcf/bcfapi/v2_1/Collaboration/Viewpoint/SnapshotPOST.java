/*
 * Jackson-mapped JSON body for sending a viewpoint snapshot: the image type plus the image data as
 * one string, written type first, then data, with null fields left out.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "snapshot_type",
        "snapshot_data"
})
public class SnapshotPOST {

    @JsonProperty("snapshot_type")
    private SnapshotType snapshotType;
    // Carried as a plain string; nothing here encodes, decodes or checks it against snapshot_type.
    @JsonProperty("snapshot_data")
    private String snapshotData;

    @JsonProperty("snapshot_type")
    public SnapshotType getSnapshotType() {
        return snapshotType;
    }

    @JsonProperty("snapshot_type")
    public void setSnapshotType(SnapshotType snapshotType) {
        this.snapshotType = snapshotType;
    }

    @JsonProperty("snapshot_data")
    public String getSnapshotData() {
        return snapshotData;
    }

    @JsonProperty("snapshot_data")
    public void setSnapshotData(String snapshotData) {
        this.snapshotData = snapshotData;
    }

    public enum SnapshotType {

        PNG("png"),
        JPG("jpg");

        private final String value;

        SnapshotType(String value) {
            this.value = value;
        }

        /**
         * Jackson writes the constant as this lowercase string, so PNG goes out as "png", and
         * reads it back through fromValue.
         */
        @JsonValue
        public String value() {
            return this.value;
        }

        @JsonCreator
        public static SnapshotType fromValue(String value) {
            // The match over the constants is exact and case-sensitive. Any other input, null
            // included, ends in an IllegalArgumentException carrying that input.
            for (SnapshotType constant : values()) {
                if (constant.value.equals(value)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException(value);
        }

    }

}
