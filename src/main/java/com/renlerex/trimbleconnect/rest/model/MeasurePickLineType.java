/*
 * Holds one picked line or line segment as two 3D points, a beginning (positionX/Y/Z) and an
 * ending (position2X/Y/Z), plus an optional reference string, which Jackson binds to and from JSON
 * under the same key names. Each field has a chaining setter that returns this, beside a plain
 * getter and setter. Nothing checks the values, so any field can stay null even though the schema
 * marks the six coordinates as required. equals, hashCode and toString all read the same seven
 * fields, so a field added later must be added to all three to keep them in step.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

@Schema(description = "This schema applies for the _line and lineSegment_ type")
public class MeasurePickLineType {
  /**
   * Coordinates are BigDecimal, so JSON numbers keep their exact decimal digits instead of being
   * rounded to double.
   */
  @JsonProperty("positionX")
  private BigDecimal positionX = null;

  @JsonProperty("positionY")
  private BigDecimal positionY = null;

  @JsonProperty("positionZ")
  private BigDecimal positionZ = null;

  /**
   * The second triple is the ending point, and its JSON keys carry the "2" exactly as written
   * here.
   */
  @JsonProperty("position2X")
  private BigDecimal position2X = null;

  @JsonProperty("position2Y")
  private BigDecimal position2Y = null;

  @JsonProperty("position2Z")
  private BigDecimal position2Z = null;

  @JsonProperty("referenceObject")
  private String referenceObject = null;

  /**
   * Chaining form of setPositionX: it assigns and returns this, so new
   * MeasurePickLineType().positionX(a).positionY(b) builds an instance in one expression.
   */
  public MeasurePickLineType positionX(BigDecimal positionX) {
    this.positionX = positionX;
    return this;
  }

  /**
   * beginning x coordinate
   * @return positionX
  **/
  @Schema(required = true, description = "beginning x coordinate")
  public BigDecimal getPositionX() {
    return positionX;
  }

  public void setPositionX(BigDecimal positionX) {
    this.positionX = positionX;
  }

  public MeasurePickLineType positionY(BigDecimal positionY) {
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

  public MeasurePickLineType positionZ(BigDecimal positionZ) {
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

  public MeasurePickLineType position2X(BigDecimal position2X) {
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

  public MeasurePickLineType position2Y(BigDecimal position2Y) {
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

  public MeasurePickLineType position2Z(BigDecimal position2Z) {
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

  public MeasurePickLineType referenceObject(String referenceObject) {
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
   * Equal only when the other object is of the same concrete class and all seven fields match
   * pairwise, with null matching null through Objects.equals. BigDecimal.equals also compares
   * scale, so 1.0 and 1.00 in the same coordinate make two instances unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MeasurePickLineType measurePickLineType = (MeasurePickLineType) o;
    return Objects.equals(this.positionX, measurePickLineType.positionX) &&
        Objects.equals(this.positionY, measurePickLineType.positionY) &&
        Objects.equals(this.positionZ, measurePickLineType.positionZ) &&
        Objects.equals(this.position2X, measurePickLineType.position2X) &&
        Objects.equals(this.position2Y, measurePickLineType.position2Y) &&
        Objects.equals(this.position2Z, measurePickLineType.position2Z) &&
        Objects.equals(this.referenceObject, measurePickLineType.referenceObject);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal instances give equal hashes; a
    // null field adds 0 to the combined hash.
    return Objects.hash(positionX, positionY, positionZ, position2X, position2Y, position2Z, referenceObject);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MeasurePickLineType {\n");
    
    // Each value goes through toIndentedString so that a null field prints as the text null.
    sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
    sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
    sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
    sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
    sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
    sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
    sb.append("    referenceObject: ").append(toIndentedString(referenceObject)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returning the literal text avoids calling toString on null.
    if (o == null) {
      return "null";
    }
    // Replacing each newline with a newline plus four spaces indents every line after the first,
    // so "a\nb" becomes "a\n    b". The first line is left alone because it follows the label on
    // the same line.
    return o.toString().replace("\n", "\n    ");
  }
}
