/*
 * Holds one picked point as a mutable Jackson bean: three BigDecimal coordinates and an optional
 * picking reference. Values go in through chaining methods or setters and come back unchanged
 * through the getters. equals, hashCode and toString all cover the same four fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Only the default constructor exists, so every field is null until set.
 */
public class MarkupPickPointType {
  /**
   * BigDecimal keeps the exact digits of each JSON number instead of rounding to double.
   */
  @JsonProperty("positionX")
  private BigDecimal positionX = null;
  @JsonProperty("positionY")
  private BigDecimal positionY = null;
  @JsonProperty("positionZ")
  private BigDecimal positionZ = null;
  /**
   * The only field not marked required in the schema; none of the four is checked here.
   */
  @JsonProperty("referenceObject")
  private String referenceObject = null;

  /**
   * Chaining setter returning this instance, as in new MarkupPickPointType().positionX(new
   * BigDecimal("1.5")).positionY(y).
   */
  public MarkupPickPointType positionX(BigDecimal positionX) {
    this.positionX = positionX;
    return this;
  }

  /**
   * beginning x coordinate
   * @return positionX
   */
  @Schema(required = true, description = "beginning x coordinate")
  public BigDecimal getPositionX() {
    return positionX;
  }

  public void setPositionX(BigDecimal positionX) {
    this.positionX = positionX;
  }

  public MarkupPickPointType positionY(BigDecimal positionY) {
    this.positionY = positionY;
    return this;
  }

  /**
   * beginning y coordinate
   * @return positionY
   */
  @Schema(required = true, description = "beginning y coordinate")
  public BigDecimal getPositionY() {
    return positionY;
  }

  public void setPositionY(BigDecimal positionY) {
    this.positionY = positionY;
  }

  public MarkupPickPointType positionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
    return this;
  }

  /**
   * beginning z coordinate
   * @return positionZ
   */
  @Schema(required = true, description = "beginning z coordinate")
  public BigDecimal getPositionZ() {
    return positionZ;
  }

  public void setPositionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
  }

  public MarkupPickPointType referenceObject(String referenceObject) {
    this.referenceObject = referenceObject;
    return this;
  }

  /**
   * the picking reference
   * @return referenceObject
   */
  @Schema( description = "the picking reference")
  public String getReferenceObject() {
    return referenceObject;
  }

  public void setReferenceObject(String referenceObject) {
    this.referenceObject = referenceObject;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check means a subclass instance never equals a plain MarkupPickPointType.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarkupPickPointType markUpPickPointType = (MarkupPickPointType) o;
    // Scale counts in BigDecimal.equals, so points at 1.5 and 1.50 compare unequal.
    return Objects.equals(this.positionX, markUpPickPointType.positionX) &&
        Objects.equals(this.positionY, markUpPickPointType.positionY) &&
        Objects.equals(this.positionZ, markUpPickPointType.positionZ) &&
        Objects.equals(this.referenceObject, markUpPickPointType.referenceObject);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, keeping equal points at equal hashes.
    return Objects.hash(positionX, positionY, positionZ, referenceObject);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarkupPickPointType {\n");
    
    sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
    sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
    sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
    sb.append("    referenceObject: ").append(toIndentedString(referenceObject)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so nested output lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
