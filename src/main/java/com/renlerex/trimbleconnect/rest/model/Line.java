/*
 * Holds a 3D line segment as a JSON-mapped bean: a start point in positionX/Y/Z and an end point
 * in position2X/Y/Z, each coordinate a BigDecimal. Each coordinate has a fluent setter that
 * returns this, a plain setter and a getter, all with no validation, so any coordinate can be
 * null. equals, hashCode and toString all cover the same six fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class Line {
  /**
   * The coordinates are BigDecimal, so the decimal text from JSON is held exactly, without binary
   * floating-point rounding.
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
   * Returns this so a segment can be built in one chain, e.g. new
   * Line().positionX(a).positionY(b).positionZ(c) followed by the three position2 calls.
   */
  public Line positionX(BigDecimal positionX) {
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

  public Line positionY(BigDecimal positionY) {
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

  public Line positionZ(BigDecimal positionZ) {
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

  public Line position2X(BigDecimal position2X) {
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

  public Line position2Y(BigDecimal position2Y) {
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

  public Line position2Z(BigDecimal position2Z) {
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


  /**
   * Coordinates are compared with BigDecimal.equals, which also compares scale. A segment with
   * positionX 1.0 is therefore not equal to one with 1.00, although the numbers have the same
   * value.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Line line = (Line) o;
    return Objects.equals(this.positionX, line.positionX) &&
        Objects.equals(this.positionY, line.positionY) &&
        Objects.equals(this.positionZ, line.positionZ) &&
        Objects.equals(this.position2X, line.position2X) &&
        Objects.equals(this.position2Y, line.position2Y) &&
        Objects.equals(this.position2Z, line.position2Z);
  }

  @Override
  public int hashCode() {
    // Hashes the same six coordinates as equals. BigDecimal's hash also depends on scale, which
    // keeps it consistent with the scale-sensitive equality.
    return Objects.hash(positionX, positionY, positionZ, position2X, position2Y, position2Z);
  }


  /**
   * Prints each coordinate on its own indented line in field order, with an unset coordinate shown
   * as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Line {\n");

    sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
    sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
    sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
    sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
    sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
    sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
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
    // Indents every line of o's text after the first by four spaces, which has an effect only if
    // the value's own text spans several lines.
    return o.toString().replace("\n", "\n    ");
  }
}
