/*
 * Holds the fields of a markup update request: an id, a type, a color, text and two sets of
 * integer coordinates, all nullable and mapped to JSON by the names in their @JsonProperty
 * annotations. Values go in through chainable methods that return this or through setters, and
 * come out through getters that return the stored reference. markupId and type are marked required
 * only in the @Schema metadata; no method here rejects null for them, so a request built without
 * them is still a valid object. equals, hashCode and toString cover the same ten fields in the
 * same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * UpdateMarkupRequest
 */
public class UpdateMarkupRequest   {
    /**
     * Marked required in the schema, yet it starts as null like every other field and stays null
     * until set.
     */
    @JsonProperty("markupId")
    private String markupId = null;

    /**
     * The first point uses positionX, positionY and positionZ, and the second uses the position2
     * fields; all six are Integer, so fractional coordinates cannot be held here.
     */
    @JsonProperty("positionX")
    private Integer positionX = null;

    @JsonProperty("positionY")
    private Integer positionY = null;

    @JsonProperty("positionZ")
    private Integer positionZ = null;

    /**
     * For this field, equals and hashCode rely on Color's own equals and hashCode.
     */
    @JsonProperty("color")
    private Color color = null;

    @JsonProperty("type")
    private String type = null;

    @JsonProperty("position2X")
    private Integer position2X = null;

    @JsonProperty("position2Y")
    private Integer position2Y = null;

    @JsonProperty("position2Z")
    private Integer position2Z = null;

    @JsonProperty("text")
    private String text = null;

    /**
     * Stores the id and returns this so calls chain, for example new
     * UpdateMarkupRequest().markupId(id).type(t).text(s).
     */
    public UpdateMarkupRequest markupId(String markupId) {
        this.markupId = markupId;
        return this;
    }

    /**
     * Get markupId
     * @return markupId
     **/
    @Schema(required = true, description = "")
    public String getMarkupId() {
        return markupId;
    }

    /**
     * Same effect as markupId(String) but with no return value, for code and libraries that expect
     * bean setters.
     */
    public void setMarkupId(String markupId) {
        this.markupId = markupId;
    }

    public UpdateMarkupRequest positionX(Integer positionX) {
        this.positionX = positionX;
        return this;
    }

    /**
     * Get positionX
     * @return positionX
     **/
    @Schema(description = "")
    public Integer getPositionX() {
        return positionX;
    }

    public void setPositionX(Integer positionX) {
        this.positionX = positionX;
    }

    public UpdateMarkupRequest positionY(Integer positionY) {
        this.positionY = positionY;
        return this;
    }

    /**
     * Get positionY
     * @return positionY
     **/
    @Schema(description = "")
    public Integer getPositionY() {
        return positionY;
    }

    public void setPositionY(Integer positionY) {
        this.positionY = positionY;
    }

    public UpdateMarkupRequest positionZ(Integer positionZ) {
        this.positionZ = positionZ;
        return this;
    }

    /**
     * Get positionZ
     * @return positionZ
     **/
    @Schema(description = "")
    public Integer getPositionZ() {
        return positionZ;
    }

    public void setPositionZ(Integer positionZ) {
        this.positionZ = positionZ;
    }

    /**
     * The Color instance is stored by reference with no copy made, then this is returned for
     * chaining.
     */
    public UpdateMarkupRequest color(Color color) {
        this.color = color;
        return this;
    }

    /**
     * Get color
     * @return color
     **/
    @Schema(description = "")
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public UpdateMarkupRequest type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Get type
     * @return type
     **/
    @Schema(required = true, description = "")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UpdateMarkupRequest position2X(Integer position2X) {
        this.position2X = position2X;
        return this;
    }

    /**
     * Get position2X
     * @return position2X
     **/
    @Schema(description = "")
    public Integer getPosition2X() {
        return position2X;
    }

    public void setPosition2X(Integer position2X) {
        this.position2X = position2X;
    }

    public UpdateMarkupRequest position2Y(Integer position2Y) {
        this.position2Y = position2Y;
        return this;
    }

    /**
     * Get position2Y
     * @return position2Y
     **/
    @Schema(description = "")
    public Integer getPosition2Y() {
        return position2Y;
    }

    public void setPosition2Y(Integer position2Y) {
        this.position2Y = position2Y;
    }

    public UpdateMarkupRequest position2Z(Integer position2Z) {
        this.position2Z = position2Z;
        return this;
    }

    /**
     * Get position2Z
     * @return position2Z
     **/
    @Schema(description = "")
    public Integer getPosition2Z() {
        return position2Z;
    }

    public void setPosition2Z(Integer position2Z) {
        this.position2Z = position2Z;
    }

    public UpdateMarkupRequest text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Get text
     * @return text
     **/
    @Schema(description = "")
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // UpdateMarkupRequest.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdateMarkupRequest updateMarkupRequest = (UpdateMarkupRequest) o;
        // Fields are compared in order with short-circuit &&, so the first mismatch ends the
        // check; nulls on both sides count as equal.
        return Objects.equals(this.markupId, updateMarkupRequest.markupId) &&
            Objects.equals(this.positionX, updateMarkupRequest.positionX) &&
            Objects.equals(this.positionY, updateMarkupRequest.positionY) &&
            Objects.equals(this.positionZ, updateMarkupRequest.positionZ) &&
            Objects.equals(this.color, updateMarkupRequest.color) &&
            Objects.equals(this.type, updateMarkupRequest.type) &&
            Objects.equals(this.position2X, updateMarkupRequest.position2X) &&
            Objects.equals(this.position2Y, updateMarkupRequest.position2Y) &&
            Objects.equals(this.position2Z, updateMarkupRequest.position2Z) &&
            Objects.equals(this.text, updateMarkupRequest.text);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields as equals, so requests that are equal always produce the same
        // hash.
        return Objects.hash(markupId, positionX, positionY, positionZ, color, type, position2X, position2Y, position2Z, text);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class UpdateMarkupRequest {\n");

        sb.append("    markupId: ").append(toIndentedString(markupId)).append("\n");
        sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
        sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
        sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
        // color is printed through its own toString, and toIndentedString indents any extra lines
        // it contains.
        sb.append("    color: ").append(toIndentedString(color)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
        sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
        sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
        sb.append("    text: ").append(toIndentedString(text)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null prints as the text null, so toString works on a half-filled request.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline: "x\ny" becomes "x\n    y", which nests the lines of
        // a value under its label.
        return o.toString().replace("\n", "\n    ");
    }

}
