/*
 * Holds a picked line or line segment as a mutable bean that Jackson maps to and from JSON. It has
 * nine BigDecimal fields for a start point, an end point and a direction, plus a reference string.
 * Each field can be reached three ways: a chaining method that sets it and returns this, a plain
 * setter, and a getter carrying OpenAPI schema metadata. All three act on the same field and none
 * of them checks the value. Equality, hashing and the multi-line debug string are all built from
 * the full set of ten fields, so all three must change together when a field is added.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

@Schema(description="This schema applies for the _line and lineSegment_ type")

public class AnglePickLineType  {
  
  /**
   * Each field starts as null and stays null when its JSON key is absent, so callers must handle
   * null even for the coordinates the schema marks as required.
   */
  @JsonProperty("positionX")
  private BigDecimal positionX = null;
  @JsonProperty("positionY")
  private BigDecimal positionY = null;
  @JsonProperty("positionZ")
  private BigDecimal positionZ = null;
  @JsonProperty("position2X")
  private BigDecimal position2X = null;
  @JsonProperty("position2Y")
  private BigDecimal position2Y = null;
  @JsonProperty("position2Z")
  private BigDecimal position2Z = null;
  /**
   * Unlike the six position components above, the schema marks the three direction components as
   * optional.
   */
  @JsonProperty("directionX")
  private BigDecimal directionX = null;
  @JsonProperty("directionY")
  private BigDecimal directionY = null;
  @JsonProperty("directionZ")
  private BigDecimal directionZ = null;
  @JsonProperty("referenceObject")
  private String referenceObject = null;

  /**
   * Chaining form of the setter: it stores the value and returns this instance, so a line can be
   * built in one expression such as new AnglePickLineType().positionX(a).positionY(b).
   */
  public AnglePickLineType positionX(BigDecimal positionX) {
    this.positionX = positionX;
    return this;
  }

   /**
   * beginning x coordinate
   * @return positionX
  **/
  @Schema(required = true, description = "beginning x coordinate")
  public BigDecimal getPositionX() {
    // The required flag on this getter only documents the schema; the getter returns null if the
    // value was never set.
    return positionX;
  }

  public void setPositionX(BigDecimal positionX) {
    this.positionX = positionX;
  }

  public AnglePickLineType positionY(BigDecimal positionY) {
    this.positionY = positionY;
    return this;
  }

   /**
   * beginning y coordinate
   * @return positionY
  **/
  @Schema(required = true, description = "beginning y coordinate")
  public BigDecimal getPositionY() {
    return positionY;
  }

  public void setPositionY(BigDecimal positionY) {
    this.positionY = positionY;
  }

  public AnglePickLineType positionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
    return this;
  }

   /**
   * beginning z coordinate
   * @return positionZ
  **/
  @Schema(required = true, description = "beginning z coordinate")
  public BigDecimal getPositionZ() {
    return positionZ;
  }

  public void setPositionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
  }

  public AnglePickLineType position2X(BigDecimal position2X) {
    this.position2X = position2X;
    return this;
  }

   /**
   * ending x coordinate
   * @return position2X
  **/
  @Schema(required = true, description = "ending x coordinate")
  public BigDecimal getPosition2X() {
    return position2X;
  }

  public void setPosition2X(BigDecimal position2X) {
    this.position2X = position2X;
  }

  public AnglePickLineType position2Y(BigDecimal position2Y) {
    this.position2Y = position2Y;
    return this;
  }

   /**
   * ending y coordinate
   * @return position2Y
  **/
  @Schema(required = true, description = "ending y coordinate")
  public BigDecimal getPosition2Y() {
    return position2Y;
  }

  public void setPosition2Y(BigDecimal position2Y) {
    this.position2Y = position2Y;
  }

  public AnglePickLineType position2Z(BigDecimal position2Z) {
    this.position2Z = position2Z;
    return this;
  }

   /**
   * ending z coordinate
   * @return position2Z
  **/
  @Schema(required = true, description = "ending z coordinate")
  public BigDecimal getPosition2Z() {
    return position2Z;
  }

  public void setPosition2Z(BigDecimal position2Z) {
    this.position2Z = position2Z;
  }

  public AnglePickLineType directionX(BigDecimal directionX) {
    this.directionX = directionX;
    return this;
  }

   /**
   * x coordinate of plane normal
   * @return directionX
  **/
  @Schema(description = "x coordinate of plane normal")
  public BigDecimal getDirectionX() {
    return directionX;
  }

  public void setDirectionX(BigDecimal directionX) {
    this.directionX = directionX;
  }

  public AnglePickLineType directionY(BigDecimal directionY) {
    this.directionY = directionY;
    return this;
  }

   /**
   * y coordinate of plane normal
   * @return directionY
  **/
  @Schema(description = "y coordinate of plane normal")
  public BigDecimal getDirectionY() {
    return directionY;
  }

  public void setDirectionY(BigDecimal directionY) {
    this.directionY = directionY;
  }

  public AnglePickLineType directionZ(BigDecimal directionZ) {
    this.directionZ = directionZ;
    return this;
  }

   /**
   * z coordinate of plane normal
   * @return directionZ
  **/
  @Schema(description = "z coordinate of plane normal")
  public BigDecimal getDirectionZ() {
    return directionZ;
  }

  public void setDirectionZ(BigDecimal directionZ) {
    this.directionZ = directionZ;
  }

  public AnglePickLineType referenceObject(String referenceObject) {
    this.referenceObject = referenceObject;
    return this;
  }

   /**
   * picking reference
   * @return referenceObject
  **/
  @Schema(description = "picking reference")
  public String getReferenceObject() {
    return referenceObject;
  }

  public void setReferenceObject(String referenceObject) {
    this.referenceObject = referenceObject;
  }


  /**
   * Two lines are equal only if they have exactly the same runtime class and all ten fields match
   * through Objects.equals, which treats two nulls as equal. BigDecimal equality counts scale, so
   * a positionX of 1.0 on one line and 1.00 on another makes two otherwise identical lines
   * unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass rather than instanceof means a subclass instance never equals a
    // plain instance, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AnglePickLineType anglePickLineType = (AnglePickLineType) o;
    return Objects.equals(this.positionX, anglePickLineType.positionX) &&
        Objects.equals(this.positionY, anglePickLineType.positionY) &&
        Objects.equals(this.positionZ, anglePickLineType.positionZ) &&
        Objects.equals(this.position2X, anglePickLineType.position2X) &&
        Objects.equals(this.position2Y, anglePickLineType.position2Y) &&
        Objects.equals(this.position2Z, anglePickLineType.position2Z) &&
        Objects.equals(this.directionX, anglePickLineType.directionX) &&
        Objects.equals(this.directionY, anglePickLineType.directionY) &&
        Objects.equals(this.directionZ, anglePickLineType.directionZ) &&
        Objects.equals(this.referenceObject, anglePickLineType.referenceObject);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal objects hash alike, and like
    // equals it is sensitive to BigDecimal scale. Changing a field of an object already used as a
    // hash set element or map key leaves it under its old hash.
    return Objects.hash(positionX, positionY, positionZ, position2X, position2Y, position2Z, directionX, directionY, directionZ, referenceObject);
  }


  @Override
  public String toString()  {
    // Builds a class header and then one line per field. Each value goes through toIndentedString
    // so that nested multi-line text stays aligned.
    StringBuilder sb = new StringBuilder();
    sb.append("class AnglePickLineType {\n");
    
    sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
    sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
    sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
    sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
    sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
    sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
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
  private String toIndentedString(Object o) {
    // A null value prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces: a value whose text is "a\nb" is appended
    // as "a\n    b", so its later lines sit under the field entry.
    return o.toString().replace("\n", "\n    ");
  }
}
