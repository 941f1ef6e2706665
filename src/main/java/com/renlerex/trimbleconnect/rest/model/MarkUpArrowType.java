/*
 * Holds the second x, y and z coordinates of an arrow markup as BigDecimal values for JSON
 * mapping, with chaining setters that return this and equals, hashCode and toString over all
 * three.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class MarkUpArrowType {
  /**
   * BigDecimal keeps the exact decimal read from JSON rather than a binary double approximation.
   */
  @JsonProperty("position2X")
  private BigDecimal position2X = null;

  @JsonProperty("position2Y")
  private BigDecimal position2Y = null;

  @JsonProperty("position2Z")
  private BigDecimal position2Z = null;

  /**
   * Returns this so calls chain, e.g. new
   * MarkUpArrowType().position2X(a).position2Y(b).position2Z(c) fills all three fields.
   */
  public MarkUpArrowType position2X(BigDecimal position2X) {
    this.position2X = position2X;
    return this;
  }

  /**
   * second x coordinate
   * 
   * @return position2X
   **/
  @Schema(required = true, description = "second x coordinate")
  public BigDecimal getPosition2X() {
    return position2X;
  }

  public void setPosition2X(BigDecimal position2X) {
    this.position2X = position2X;
  }

  public MarkUpArrowType position2Y(BigDecimal position2Y) {
    this.position2Y = position2Y;
    return this;
  }

  /**
   * second y coordinate
   * 
   * @return position2Y
   **/
  @Schema(required = true, description = "second y coordinate")
  public BigDecimal getPosition2Y() {
    return position2Y;
  }

  public void setPosition2Y(BigDecimal position2Y) {
    this.position2Y = position2Y;
  }

  public MarkUpArrowType position2Z(BigDecimal position2Z) {
    this.position2Z = position2Z;
    return this;
  }

  /**
   * second z coordinate
   * 
   * @return position2Z
   **/
  @Schema(required = true, description = "second z coordinate")
  public BigDecimal getPosition2Z() {
    return position2Z;
  }

  public void setPosition2Z(BigDecimal position2Z) {
    this.position2Z = position2Z;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MarkUpArrowType markUpArrowType = (MarkUpArrowType) o;
    // BigDecimal.equals also compares scale, so 1.0 and 1.00 are unequal here even though they are
    // numerically the same.
    return Objects.equals(this.position2X, markUpArrowType.position2X)
        && Objects.equals(this.position2Y, markUpArrowType.position2Y)
        && Objects.equals(this.position2Z, markUpArrowType.position2Z);
  }

  @Override
  public int hashCode() {
    // Follows the same scale-sensitive equality, so 1.0 and 1.00 also give different hashes; all
    // three null gives 31^3 = 29791.
    return Objects.hash(position2X, position2Y, position2Z);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MarkUpArrowType {\n");

    sb.append("    position2X: ").append(toIndentedString(position2X)).append("\n");
    sb.append("    position2Y: ").append(toIndentedString(position2Y)).append("\n");
    sb.append("    position2Z: ").append(toIndentedString(position2Z)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // BigDecimal text has no line breaks, so for these fields the replace changes nothing and only
    // null is mapped, to "null".
    return o.toString().replace("\n", "\n    ");
  }


}
