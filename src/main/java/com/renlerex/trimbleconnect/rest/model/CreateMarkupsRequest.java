/*
 * Holds the body for creating a markup as a Jackson-mapped bean: a type string, an optional Color,
 * start and end points held as MeasureWithPickStart and MeasureWithPickEnd objects, and three unit
 * strings. Only type is marked required in the schema; the other six fields are optional and may
 * stay null. Each field has a chainable fluent method, a setter and a getter. Nested objects are
 * stored by reference, and their equality, hash and printed form come from their own classes
 * through equals, hashCode and toString here.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * CreateMarkupsRequest
 */

public class CreateMarkupsRequest   {
  @JsonProperty("type")
  private String type = null;

  /**
   * The color is optional in the schema and stays null unless set; a null color still takes part
   * in equals and hashCode.
   */
  @JsonProperty("color")
  private Color color = null;

  /**
   * The start and end points use two separate types, so each one can only be set with an object of
   * its own type.
   */
  @JsonProperty("start")
  private MeasureWithPickStart start = null;

  @JsonProperty("end")
  private MeasureWithPickEnd end = null;

  /**
   * The unit type, quantity unit and unit format are free strings, and no values are checked here.
   */
  @JsonProperty("unitType")
  private String unitType = null;

  @JsonProperty("quantityUnit")
  private String quantityUnit = null;

  @JsonProperty("quantityUnitFormat")
  private String quantityUnitFormat = null;

  public CreateMarkupsRequest type(String type) {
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

  /**
   * Stores the given Color reference, so changes to that object after this call also change this
   * request.
   */
  public CreateMarkupsRequest color(Color color) {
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

  public CreateMarkupsRequest start(MeasureWithPickStart start) {
    this.start = start;
    return this;
  }

   /**
   * Get start
   * @return start
  **/
  @Schema(description = "")
  public MeasureWithPickStart getStart() {
    return start;
  }

  public void setStart(MeasureWithPickStart start) {
    this.start = start;
  }

  public CreateMarkupsRequest end(MeasureWithPickEnd end) {
    this.end = end;
    return this;
  }

   /**
   * Get end
   * @return end
  **/
  @Schema(description = "")
  public MeasureWithPickEnd getEnd() {
    return end;
  }

  public void setEnd(MeasureWithPickEnd end) {
    this.end = end;
  }

  public CreateMarkupsRequest unitType(String unitType) {
    this.unitType = unitType;
    return this;
  }

   /**
   * Get unitType
   * @return unitType
  **/
  @Schema(description = "")
  public String getUnitType() {
    return unitType;
  }

  public void setUnitType(String unitType) {
    this.unitType = unitType;
  }

  public CreateMarkupsRequest quantityUnit(String quantityUnit) {
    this.quantityUnit = quantityUnit;
    return this;
  }

   /**
   * Get quantityUnit
   * @return quantityUnit
  **/
  @Schema(description = "")
  public String getQuantityUnit() {
    return quantityUnit;
  }

  public void setQuantityUnit(String quantityUnit) {
    this.quantityUnit = quantityUnit;
  }

  public CreateMarkupsRequest quantityUnitFormat(String quantityUnitFormat) {
    this.quantityUnitFormat = quantityUnitFormat;
    return this;
  }

   /**
   * Get quantityUnitFormat
   * @return quantityUnitFormat
  **/
  @Schema(description = "")
  public String getQuantityUnitFormat() {
    return quantityUnitFormat;
  }

  public void setQuantityUnitFormat(String quantityUnitFormat) {
    this.quantityUnitFormat = quantityUnitFormat;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateMarkupsRequest createMarkupsRequest = (CreateMarkupsRequest) o;
    // color, start and end are compared through their own equals methods, and two nulls count as
    // equal.
    return Objects.equals(this.type, createMarkupsRequest.type) &&
        Objects.equals(this.color, createMarkupsRequest.color) &&
        Objects.equals(this.start, createMarkupsRequest.start) &&
        Objects.equals(this.end, createMarkupsRequest.end) &&
        Objects.equals(this.unitType, createMarkupsRequest.unitType) &&
        Objects.equals(this.quantityUnit, createMarkupsRequest.quantityUnit) &&
        Objects.equals(this.quantityUnitFormat, createMarkupsRequest.quantityUnitFormat);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal markup requests always share a
    // hash code.
    return Objects.hash(type, color, start, end, unitType, quantityUnit, quantityUnitFormat);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateMarkupsRequest {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    color: ").append(toIndentedString(color)).append("\n");
    // A point object whose toString spans several lines is indented under its key by
    // toIndentedString.
    sb.append("    start: ").append(toIndentedString(start)).append("\n");
    sb.append("    end: ").append(toIndentedString(end)).append("\n");
    sb.append("    unitType: ").append(toIndentedString(unitType)).append("\n");
    sb.append("    quantityUnit: ").append(toIndentedString(quantityUnit)).append("\n");
    sb.append("    quantityUnitFormat: ").append(toIndentedString(quantityUnitFormat)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // Unset optional fields such as color print as null instead of causing an exception.
      return "null";
    }
    // A nested value whose text has several lines, such as a point, has each line after the first
    // shifted four spaces right, so it stays inside the outer block.
    return o.toString().replace("\n", "\n    ");
  }
}
