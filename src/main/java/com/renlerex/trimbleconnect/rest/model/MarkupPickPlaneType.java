/*
 * Describes a picked plane as a mutable Jackson bean with three parts: a point on the plane
 * (positionX/Y/Z), the components of its normal (directionX/Y/Z) and an optional picking reference
 * string. Fields are set through chaining methods that return this or through plain setters, and
 * are read back unchanged by the getters. equals, hashCode and toString each cover all seven
 * fields in the same order. Two instances are therefore equal only when every coordinate and the
 * reference match.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Only the default constructor exists, so a new instance has every field null until it is set.
 */
public class MarkupPickPlaneType {
  /**
   * Coordinates are BigDecimal, so decimal values from JSON keep their exact digits.
   */
  @JsonProperty("positionX")
  private BigDecimal positionX = null;
  @JsonProperty("positionY")
  private BigDecimal positionY = null;
  @JsonProperty("positionZ")
  private BigDecimal positionZ = null;
  /**
   * The normal components are stored exactly as given, with no scaling to unit length. A direction
   * of (0, 0, 2) and one of (0, 0, 1) are therefore different values and compare unequal.
   */
  @JsonProperty("directionX")
  private BigDecimal directionX = null;
  @JsonProperty("directionY")
  private BigDecimal directionY = null;
  @JsonProperty("directionZ")
  private BigDecimal directionZ = null;
  /**
   * Optional in the schema, unlike the six coordinates, which are all marked required; this class
   * enforces neither rule.
   */
  @JsonProperty("referenceObject")
  private String referenceObject = null;

  /**
   * Chaining setter returning this instance, as in new
   * MarkupPickPlaneType().positionX(x).directionZ(z). Every field has the same pair of chaining
   * method and plain setter.
   */
  public MarkupPickPlaneType positionX(BigDecimal positionX) {
    this.positionX = positionX;
    return this;
  }

  /**
   * x coordinate of plane position
   * @return positionX
   */
  @Schema(required = true, description = "x coordinate of plane position")
  public BigDecimal getPositionX() {
    return positionX;
  }

  /**
   * Plain setter for Jackson and callers; it assigns the reference with no validation, so null is
   * accepted.
   */
  public void setPositionX(BigDecimal positionX) {
    this.positionX = positionX;
  }

  public MarkupPickPlaneType positionY(BigDecimal positionY) {
    this.positionY = positionY;
    return this;
  }

  /**
   * y coordinate of plane position
   * @return positionY
   */
  @Schema(required = true, description = "y coordinate of plane position")
  public BigDecimal getPositionY() {
    return positionY;
  }

  public void setPositionY(BigDecimal positionY) {
    this.positionY = positionY;
  }

  public MarkupPickPlaneType positionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
    return this;
  }

  /**
   * z coordinate of plane position
   * @return positionZ
   */
  @Schema(required = true, description = "z coordinate of plane position")
  public BigDecimal getPositionZ() {
    return positionZ;
  }

  public void setPositionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
  }

  public MarkupPickPlaneType directionX(BigDecimal directionX) {
    this.directionX = directionX;
    return this;
  }

  /**
   * x coordinate of plane normal
   * @return directionX
   */
  @Schema(required = true, description = "x coordinate of plane normal")
  public BigDecimal getDirectionX() {
    return directionX;
  }

  public void setDirectionX(BigDecimal directionX) {
    this.directionX = directionX;
  }

  public MarkupPickPlaneType directionY(BigDecimal directionY) {
    this.directionY = directionY;
    return this;
  }

  /**
   * y coordinate of plane normal
   * @return directionY
   */
  @Schema(required = true, description = "y coordinate of plane normal")
  public BigDecimal getDirectionY() {
    return directionY;
  }

  public void setDirectionY(BigDecimal directionY) {
    this.directionY = directionY;
  }

  public MarkupPickPlaneType directionZ(BigDecimal directionZ) {
    this.directionZ = directionZ;
    return this;
  }

  /**
   * z coordinate of plane normal
   * @return directionZ
   */
  @Schema(required = true, description = "z coordinate of plane normal")
  public BigDecimal getDirectionZ() {
    return directionZ;
  }

  public void setDirectionZ(BigDecimal directionZ) {
    this.directionZ = directionZ;
  }

  public MarkupPickPlaneType referenceObject(String referenceObject) {
    this.referenceObject = referenceObject;
    return this;
  }

  /**
   * picking reference
   * @return referenceObject
   */
  @Schema(description = "picking reference")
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
    // The exact-class check makes a subclass instance unequal to a plain MarkupPickPlaneType even
    // with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarkupPickPlaneType markUpPickPlaneType = (MarkupPickPlaneType) o;
    // BigDecimal equality is scale-sensitive. A positionX of 2.5 against 2.50 makes the whole
    // comparison false although the numbers are equal in value.
    return Objects.equals(this.positionX, markUpPickPlaneType.positionX) &&
        Objects.equals(this.positionY, markUpPickPlaneType.positionY) &&
        Objects.equals(this.positionZ, markUpPickPlaneType.positionZ) &&
        Objects.equals(this.directionX, markUpPickPlaneType.directionX) &&
        Objects.equals(this.directionY, markUpPickPlaneType.directionY) &&
        Objects.equals(this.directionZ, markUpPickPlaneType.directionZ) &&
        Objects.equals(this.referenceObject, markUpPickPlaneType.referenceObject);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, keeping equal planes at equal hashes.
    return Objects.hash(positionX, positionY, positionZ, directionX, directionY, directionZ, referenceObject);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarkupPickPlaneType {\n");
    
    // Each value goes through toIndentedString, so nested multi-line text stays indented under its
    // label.
    sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
    sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
    sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
    sb.append("    directionX: ").append(toIndentedString(directionX)).append("\n");
    sb.append("    directionY: ").append(toIndentedString(directionY)).append("\n");
    sb.append("    directionZ: ").append(toIndentedString(directionZ)).append("\n");
    sb.append("    referenceObject: ").append(toIndentedString(referenceObject)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as null rather than failing on a toString call.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
