/*
 * Holds the ten values of an alignment-creation body as a Jackson-mapped bean: a location point,
 * an axis, a reference direction and a scale. Each value can be set with a fluent method that
 * returns this, so calls can be chained, or with a plain setter; getters read the values back, and
 * the @JsonProperty keys name them in JSON. equals, hashCode and toString each go through all ten
 * fields in the same order, so any new field must be added to all three. Every field starts null,
 * and nothing in this class enforces the fields the schema marks as required.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * CreateAlignmentRequest
 */

public class CreateAlignmentRequest   {
  /**
   * The JSON key is the field name. Location coordinates are BigDecimal, so a decimal such as 12.5
   * keeps its exact digits instead of passing through binary floating point.
   */
  @JsonProperty("locationX")
  private BigDecimal locationX = null;

  @JsonProperty("locationY")
  private BigDecimal locationY = null;

  @JsonProperty("locationZ")
  private BigDecimal locationZ = null;

  /**
   * Axis components are Integer, unlike location, reference direction and scale, so this field can
   * only hold whole numbers such as 0 or 1.
   */
  @JsonProperty("axisX")
  private Integer axisX = null;

  @JsonProperty("axisY")
  private Integer axisY = null;

  @JsonProperty("axisZ")
  private Integer axisZ = null;

  @JsonProperty("refDirectionX")
  private BigDecimal refDirectionX = null;

  @JsonProperty("refDirectionY")
  private BigDecimal refDirectionY = null;

  @JsonProperty("refDirectionZ")
  private BigDecimal refDirectionZ = null;

  /**
   * Scale is BigDecimal, like the location and reference-direction values, so a value such as 1.25
   * is stored exactly.
   */
  @JsonProperty("scale")
  private BigDecimal scale = null;

  /**
   * Fluent setter: assigns the value and returns this, so new
   * CreateAlignmentRequest().locationX(a).locationY(b) builds the body in one expression. Passing
   * null clears the field.
   */
  public CreateAlignmentRequest locationX(BigDecimal locationX) {
    this.locationX = locationX;
    return this;
  }

   /**
   * Get locationX
   * @return locationX
  **/
  @Schema(required = true, description = "")
  public BigDecimal getLocationX() {
    return locationX;
  }

  /**
   * Bean-style setter with the same assignment as the fluent method, but it returns nothing and
   * cannot be chained.
   */
  public void setLocationX(BigDecimal locationX) {
    this.locationX = locationX;
  }

  public CreateAlignmentRequest locationY(BigDecimal locationY) {
    this.locationY = locationY;
    return this;
  }

   /**
   * Get locationY
   * @return locationY
  **/
  @Schema(required = true, description = "")
  public BigDecimal getLocationY() {
    return locationY;
  }

  public void setLocationY(BigDecimal locationY) {
    this.locationY = locationY;
  }

  public CreateAlignmentRequest locationZ(BigDecimal locationZ) {
    this.locationZ = locationZ;
    return this;
  }

   /**
   * Get locationZ
   * @return locationZ
  **/
  @Schema(required = true, description = "")
  public BigDecimal getLocationZ() {
    return locationZ;
  }

  public void setLocationZ(BigDecimal locationZ) {
    this.locationZ = locationZ;
  }

  /**
   * Takes an Integer, matching the field, so callers holding a decimal must convert it before
   * setting the axis.
   */
  public CreateAlignmentRequest axisX(Integer axisX) {
    this.axisX = axisX;
    return this;
  }

   /**
   * Get axisX
   * @return axisX
  **/
  @Schema(required = true, description = "")
  public Integer getAxisX() {
    return axisX;
  }

  public void setAxisX(Integer axisX) {
    this.axisX = axisX;
  }

  public CreateAlignmentRequest axisY(Integer axisY) {
    this.axisY = axisY;
    return this;
  }

   /**
   * Get axisY
   * @return axisY
  **/
  @Schema(required = true, description = "")
  public Integer getAxisY() {
    return axisY;
  }

  public void setAxisY(Integer axisY) {
    this.axisY = axisY;
  }

  public CreateAlignmentRequest axisZ(Integer axisZ) {
    this.axisZ = axisZ;
    return this;
  }

   /**
   * Get axisZ
   * @return axisZ
  **/
  @Schema(required = true, description = "")
  public Integer getAxisZ() {
    return axisZ;
  }

  public void setAxisZ(Integer axisZ) {
    this.axisZ = axisZ;
  }

  public CreateAlignmentRequest refDirectionX(BigDecimal refDirectionX) {
    this.refDirectionX = refDirectionX;
    return this;
  }

   /**
   * Get refDirectionX
   * @return refDirectionX
  **/
  @Schema(required = true, description = "")
  public BigDecimal getRefDirectionX() {
    return refDirectionX;
  }

  public void setRefDirectionX(BigDecimal refDirectionX) {
    this.refDirectionX = refDirectionX;
  }

  public CreateAlignmentRequest refDirectionY(BigDecimal refDirectionY) {
    this.refDirectionY = refDirectionY;
    return this;
  }

   /**
   * Get refDirectionY
   * @return refDirectionY
  **/
  @Schema(required = true, description = "")
  public BigDecimal getRefDirectionY() {
    return refDirectionY;
  }

  public void setRefDirectionY(BigDecimal refDirectionY) {
    this.refDirectionY = refDirectionY;
  }

  public CreateAlignmentRequest refDirectionZ(BigDecimal refDirectionZ) {
    this.refDirectionZ = refDirectionZ;
    return this;
  }

   /**
   * Get refDirectionZ
   * @return refDirectionZ
  **/
  @Schema(required = true, description = "")
  public BigDecimal getRefDirectionZ() {
    return refDirectionZ;
  }

  public void setRefDirectionZ(BigDecimal refDirectionZ) {
    this.refDirectionZ = refDirectionZ;
  }

  public CreateAlignmentRequest scale(BigDecimal scale) {
    this.scale = scale;
    return this;
  }

   /**
   * Get scale
   * @return scale
  **/
  @Schema(required = true, description = "")
  public BigDecimal getScale() {
    return scale;
  }

  public void setScale(BigDecimal scale) {
    this.scale = scale;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Comparing an object with itself returns true without checking any field.
    if (this == o) {
      return true;
    }
    // Comparing classes with getClass, rather than instanceof, means a subclass instance never
    // equals a plain CreateAlignmentRequest, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateAlignmentRequest createAlignmentRequest = (CreateAlignmentRequest) o;
    // Objects.equals counts two nulls as equal. BigDecimal.equals also compares scale, so a
    // locationX of 1.0 and one of 1.00 make the two requests unequal.
    return Objects.equals(this.locationX, createAlignmentRequest.locationX) &&
        Objects.equals(this.locationY, createAlignmentRequest.locationY) &&
        Objects.equals(this.locationZ, createAlignmentRequest.locationZ) &&
        Objects.equals(this.axisX, createAlignmentRequest.axisX) &&
        Objects.equals(this.axisY, createAlignmentRequest.axisY) &&
        Objects.equals(this.axisZ, createAlignmentRequest.axisZ) &&
        Objects.equals(this.refDirectionX, createAlignmentRequest.refDirectionX) &&
        Objects.equals(this.refDirectionY, createAlignmentRequest.refDirectionY) &&
        Objects.equals(this.refDirectionZ, createAlignmentRequest.refDirectionZ) &&
        Objects.equals(this.scale, createAlignmentRequest.scale);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal requests always get equal hash
    // codes; BigDecimal's hash is also scale-sensitive, which keeps it in step with equals.
    return Objects.hash(locationX, locationY, locationZ, axisX, axisY, axisZ, refDirectionX, refDirectionY, refDirectionZ, scale);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line block with one field per line, for example "class CreateAlignmentRequest
    // {\n    locationX: 1.5\n ... }".
    sb.append("class CreateAlignmentRequest {\n");
    
    sb.append("    locationX: ").append(toIndentedString(locationX)).append("\n");
    sb.append("    locationY: ").append(toIndentedString(locationY)).append("\n");
    sb.append("    locationZ: ").append(toIndentedString(locationZ)).append("\n");
    sb.append("    axisX: ").append(toIndentedString(axisX)).append("\n");
    sb.append("    axisY: ").append(toIndentedString(axisY)).append("\n");
    sb.append("    axisZ: ").append(toIndentedString(axisZ)).append("\n");
    sb.append("    refDirectionX: ").append(toIndentedString(refDirectionX)).append("\n");
    sb.append("    refDirectionY: ").append(toIndentedString(refDirectionY)).append("\n");
    sb.append("    refDirectionZ: ").append(toIndentedString(refDirectionZ)).append("\n");
    sb.append("    scale: ").append(toIndentedString(scale)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field is printed as the text null rather than causing an exception.
    if (o == null) {
      return "null";
    }
    // Every newline in the value's own text gets four extra spaces after it, so nested multi-line
    // output stays under its key: "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
