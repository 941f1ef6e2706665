/*
 * Describes the end object of a picked measurement as a type string plus up to four optional
 * payloads, one each for point, line, line segment and plane. Line and line segment both reuse
 * MeasurePickLineType, while point and plane use MarkupPickPointType and MarkupPickPlaneType.
 * Nothing ties the type string to the payload fields, so any mix can be set or left null, and a
 * reader has to check type and then the matching getter itself. Getters, plain setters and
 * chaining setters share the five fields with equals, hashCode and toString.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Measure with pick posses the following types for a end object, _point, line, lineSegment, plane_")
public class MeasureWithPickEnd {
  /**
   * A free-form string: no enum or check limits it to the four kinds named in the keys below.
   */
  @JsonProperty("type")
  private String type = null;

  /**
   * These JSON keys are matched verbatim, including the parentheses and the "&#x3D;" characters. A
   * payload must use exactly this string as the key for the field to bind.
   */
  @JsonProperty("type(if type&#x3D;point)")
  private MarkupPickPointType typeIfTypepoint = null;

  /**
   * Line and line segment share one payload class, so only the JSON key tells them apart.
   */
  @JsonProperty("type(if type&#x3D;line)")
  private MeasurePickLineType typeIfTypeline = null;

  @JsonProperty("type(if type&#x3D;lineSegment)")
  private MeasurePickLineType typeIfTypelineSegment = null;

  @JsonProperty("type(if type&#x3D;plane)")
  private MarkupPickPlaneType typeIfTypeplane = null;

  /**
   * Chaining form of setType; each method of this form returns this so calls can be strung
   * together.
   */
  public MeasureWithPickEnd type(String type) {
    this.type = type;
    return this;
  }

  /**
   * the type of the end object
   * @return type
  **/
  @Schema(required = true, description = "the type of the end object")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public MeasureWithPickEnd typeIfTypepoint(MarkupPickPointType typeIfTypepoint) {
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

  public MeasureWithPickEnd typeIfTypeline(MeasurePickLineType typeIfTypeline) {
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

  public MeasureWithPickEnd typeIfTypelineSegment(MeasurePickLineType typeIfTypelineSegment) {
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

  public MeasureWithPickEnd typeIfTypeplane(MarkupPickPlaneType typeIfTypeplane) {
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
   * Compares all five fields and leaves the nested payloads to their own equals, so line payloads
   * compare coordinates with BigDecimal.equals, scale included. An instance of another class,
   * including the start-object class with the same fields, is never equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MeasureWithPickEnd measureWithPickEnd = (MeasureWithPickEnd) o;
    return Objects.equals(this.type, measureWithPickEnd.type) &&
        Objects.equals(this.typeIfTypepoint, measureWithPickEnd.typeIfTypepoint) &&
        Objects.equals(this.typeIfTypeline, measureWithPickEnd.typeIfTypeline) &&
        Objects.equals(this.typeIfTypelineSegment, measureWithPickEnd.typeIfTypelineSegment) &&
        Objects.equals(this.typeIfTypeplane, measureWithPickEnd.typeIfTypeplane);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals, keeping equal instances on equal hashes.
    return Objects.hash(type, typeIfTypepoint, typeIfTypeline, typeIfTypelineSegment, typeIfTypeplane);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MeasureWithPickEnd {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    // A nested payload prints over several lines; toIndentedString pushes its later lines four
    // spaces right so they sit under this label.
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
    // Unset payloads, the usual case for three of the four, print as null.
    if (o == null) {
      return "null";
    }
    // For a nested payload this adds four spaces to its own already indented lines, so each level
    // of nesting moves four spaces further right.
    return o.toString().replace("\n", "\n    ");
  }
}
