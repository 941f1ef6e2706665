/*
 * Carries the body for adding a bitmap to a viewpoint: the image type, the image content as a
 * string, and a placement given by a point, normal and up vectors and a height. Unlike BitmapGET
 * it has no guid and adds bitmap_data. Jackson uses the annotated accessors in both directions and
 * the nested enum for bitmap_type.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "bitmap_type",
        "bitmap_data",
        "location",
        "normal",
        "up",
        "height"
})
public class BitmapPOST {

    @JsonProperty("bitmap_type")
    private BitmapType bitmapType;
    // Held as a String and passed through untouched, with no encoding or size check, so a large
    // image is kept whole in memory.
    @JsonProperty("bitmap_data")
    private String bitmapData;
    @JsonProperty("location")
    private Location location;
    @JsonProperty("normal")
    private Normal normal;
    @JsonProperty("up")
    private Normal up;
    @JsonProperty("height")
    private Double height;

    @JsonProperty("bitmap_type")
    public BitmapType getBitmapType() {
        return bitmapType;
    }

    @JsonProperty("bitmap_type")
    public void setBitmapType(BitmapType bitmapType) {
        this.bitmapType = bitmapType;
    }

    @JsonProperty("bitmap_data")
    public String getBitmapData() {
        return bitmapData;
    }

    @JsonProperty("bitmap_data")
    public void setBitmapData(String bitmapData) {
        this.bitmapData = bitmapData;
    }

    @JsonProperty("location")
    public Location getLocation() {
        return location;
    }

    @JsonProperty("location")
    public void setLocation(Location location) {
        this.location = location;
    }

    @JsonProperty("normal")
    public Normal getNormal() {
        return normal;
    }

    @JsonProperty("normal")
    public void setNormal(Normal normal) {
        this.normal = normal;
    }

    @JsonProperty("up")
    public Normal getUp() {
        return up;
    }

    @JsonProperty("up")
    public void setUp(Normal up) {
        this.up = up;
    }

    @JsonProperty("height")
    public Double getHeight() {
        return height;
    }

    @JsonProperty("height")
    public void setHeight(Double height) {
        this.height = height;
    }

    // This is its own enum, not the one in BitmapGET, so values of the two types cannot be
    // assigned to each other despite their equal constants.
    public enum BitmapType {

        PNG("png"),
        JPG("jpg");

        private final String value;

        BitmapType(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Loops over values() and compares with equals, so matching is exact and case-sensitive.
         * "png" yields PNG, and anything else throws IllegalArgumentException with the unmatched
         * text as its message.
         */
        @JsonCreator
        public static BitmapType fromValue(String value) {
            for (BitmapType constant : values()) {
                if (constant.value.equals(value)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException(value);
        }

    }

}
