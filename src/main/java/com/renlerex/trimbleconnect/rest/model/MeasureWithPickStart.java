/*
 * Describes the start object of a picked measurement as a type string plus optional payloads for
 * the point, line, line segment and plane kinds. It has the same shape as the end-object class,
 * but the two are separate types, so instances of the two never compare equal. The type string and
 * the payload fields are independent: setting type to "line" neither fills nor clears the other
 * fields, so callers must keep them consistent. Every field is read by equals, hashCode and
 * toString, and those three must change together when a field is added.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Measure with pick posses the following types for a start object, _point, line, lineSegment, plane_")
public class MeasureWithPickStart {
  /**
   * Only set by callers or by JSON binding; no code here validates it against the payload that is
   * present.
   */
  @JsonProperty("type")
  private String type = null;

  /**
   * The key is bound only when the payload uses this exact string, with the parentheses and the
   * "&#x3D;" characters as written.
   */
  @JsonProperty("type(if type&#x3D;point)")
  private MarkupPickPointType typeIfTypepoint = null;

  /**
   * The line payload and the line segment payload have the same class, so a caller has to pick the
   * getter that matches type.
   */
  @JsonProperty("type(if type&#x3D;line)")
  private MeasurePickLineType typeIfTypeline = null;

  @JsonProperty("type(if type&#x3D;lineSegment)")
  private MeasurePickLineType typeIfTypelineSegment = null;

  @JsonProperty("type(if type&#x3D;plane)")
  private MarkupPickPlaneType typeIfTypeplane = null;

  /**
   * Returns this after assigning, so a start object can be built in one chained expression.
   */
  public MeasureWithPickStart type(String type) {
    this.type = type;
    return this;
  }

  /**
   * the type of the start object
   * @return type
  **/
  @Schema(required = true, description = "the type of the start object")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public MeasureWithPickStart typeIfTypepoint(MarkupPickPointType typeIfTypepoint) {
    this.typeIfTypepoint = typeIfTypepoint;
    return this;
  }

  /**
   * Get typeIfTypepoint
   * @return typeIfTypepoint
  **/
  @Schema(description = "")
  public MarkupPickPointType getTypeIfTypepoint() {
    return typeIfTypepoint;
  }

  public void setTypeIfTypepoint(MarkupPickPointType typeIfTypepoint) {
    this.typeIfTypepoint = typeIfTypepoint;
  }

  public MeasureWithPickStart typeIfTypeline(MeasurePickLineType typeIfTypeline) {
    this.typeIfTypeline = typeIfTypeline;
    return this;
  }

  /**
   * Get typeIfTypeline
   * @return typeIfTypeline
  **/
  @Schema(description = "")
  public MeasurePickLineType getTypeIfTypeline() {
    return typeIfTypeline;
  }

  public void setTypeIfTypeline(MeasurePickLineType typeIfTypeline) {
    this.typeIfTypeline = typeIfTypeline;
  }

  public MeasureWithPickStart typeIfTypelineSegment(MeasurePickLineType typeIfTypelineSegment) {
    this.typeIfTypelineSegment = typeIfTypelineSegment;
    return this;
  }

  /**
   * Get typeIfTypelineSegment
   * @return typeIfTypelineSegment
  **/
  @Schema(description = "")
  public MeasurePickLineType getTypeIfTypelineSegment() {
    return typeIfTypelineSegment;
  }

  public void setTypeIfTypelineSegment(MeasurePickLineType typeIfTypelineSegment) {
    this.typeIfTypelineSegment = typeIfTypelineSegment;
  }

  public MeasureWithPickStart typeIfTypeplane(MarkupPickPlaneType typeIfTypeplane) {
    this.typeIfTypeplane = typeIfTypeplane;
    return this;
  }

  /**
   * Get typeIfTypeplane
   * @return typeIfTypeplane
  **/
  @Schema(description = "")
  public MarkupPickPlaneType getTypeIfTypeplane() {
    return typeIfTypeplane;
  }

  public void setTypeIfTypeplane(MarkupPickPlaneType typeIfTypeplane) {
    this.typeIfTypeplane = typeIfTypeplane;
  }


  /**
   * Same concrete class and all five fields equal, with null matching null; nested payloads
   * compare through their own equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MeasureWithPickStart measureWithPickStart = (MeasureWithPickStart) o;
    return Objects.equals(this.type, measureWithPickStart.type) &&
        Objects.equals(this.typeIfTypepoint, measureWithPickStart.typeIfTypepoint) &&
        Objects.equals(this.typeIfTypeline, measureWithPickStart.typeIfTypeline) &&
        Objects.equals(this.typeIfTypelineSegment, measureWithPickStart.typeIfTypelineSegment) &&
        Objects.equals(this.typeIfTypeplane, measureWithPickStart.typeIfTypeplane);
  }

  @Override
  public int hashCode() {
    // Combines the same five fields as equals; each null field adds 0 to the combined hash.
    return Objects.hash(type, typeIfTypepoint, typeIfTypeline, typeIfTypelineSegment, typeIfTypeplane);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MeasureWithPickStart {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    // Nested payload output is multi-line, and toIndentedString keeps its continuation lines
    // indented beneath this label.
    sb.append("    typeIfTypepoint: ").append(toIndentedString(typeIfTypepoint)).append("\n");
    sb.append("    typeIfTypeline: ").append(toIndentedString(typeIfTypeline)).append("\n");
    sb.append("    typeIfTypelineSegment: ").append(toIndentedString(typeIfTypelineSegment)).append("\n");
    sb.append("    typeIfTypeplane: ").append(toIndentedString(typeIfTypeplane)).append("\n");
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
    // Every newline gains four trailing spaces, so a nested "class X {\n  f: 1\n}" keeps its inner
    // lines shifted right within this object's output.
    return o.toString().replace("\n", "\n    ");
  }
}
