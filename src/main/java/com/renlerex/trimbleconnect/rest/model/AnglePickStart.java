/*
 * Describes the start of an angle pick as a type string plus four optional shape fields, one each
 * for a point, a line, a line segment and a plane, all mapped to JSON by Jackson. The line and
 * line segment fields use the same coordinate class. Nothing in the class ties the type string to
 * the shape field that is filled: setting one shape leaves the others as they were. equals,
 * hashCode and toString cover all five fields whatever the type.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description="Angle pick posses the following types for a start object, _point, line, lineSegment, plane_")

public class AnglePickStart  {
  
  /**
   * This is the only field the schema marks as required, and its values are not checked here.
   */
  @JsonProperty("type")
  private String type = null;
  /**
   * Jackson matches these JSON keys exactly as written, including the entity text inside the
   * parentheses. Input must use those literal key names for the shape fields to be filled.
   */
  @JsonProperty("type(if type&#x3D;point)")
  private MarkupPickPointType typeIfTypepoint = null;
  @JsonProperty("type(if type&#x3D;line)")
  private AnglePickLineType typeIfTypeline = null;
  @JsonProperty("type(if type&#x3D;lineSegment)")
  private AnglePickLineType typeIfTypelineSegment = null;
  @JsonProperty("type(if type&#x3D;plane)")
  private MarkupPickPlaneType typeIfTypeplane = null;

  /**
   * Sets type and returns this for chaining. The caller must also fill the matching shape field,
   * for example type("line") together with typeIfTypeline(...).
   */
  public AnglePickStart type(String type) {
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

  public AnglePickStart typeIfTypepoint(MarkupPickPointType typeIfTypepoint) {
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

  public AnglePickStart typeIfTypeline(AnglePickLineType typeIfTypeline) {
    this.typeIfTypeline = typeIfTypeline;
    return this;
  }

   /**
   * Get typeIfTypeline
   * @return typeIfTypeline
  **/
  @Schema(description = "")
  public AnglePickLineType getTypeIfTypeline() {
    return typeIfTypeline;
  }

  public void setTypeIfTypeline(AnglePickLineType typeIfTypeline) {
    this.typeIfTypeline = typeIfTypeline;
  }

  /**
   * Takes the same coordinate class as the line variant, so a line and a line segment differ only
   * in which field holds the value and in the type string.
   */
  public AnglePickStart typeIfTypelineSegment(AnglePickLineType typeIfTypelineSegment) {
    this.typeIfTypelineSegment = typeIfTypelineSegment;
    return this;
  }

   /**
   * Get typeIfTypelineSegment
   * @return typeIfTypelineSegment
  **/
  @Schema(description = "")
  public AnglePickLineType getTypeIfTypelineSegment() {
    return typeIfTypelineSegment;
  }

  public void setTypeIfTypelineSegment(AnglePickLineType typeIfTypelineSegment) {
    this.typeIfTypelineSegment = typeIfTypelineSegment;
  }

  public AnglePickStart typeIfTypeplane(MarkupPickPlaneType typeIfTypeplane) {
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


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AnglePickStart anglePickStart = (AnglePickStart) o;
    // Compares all five fields with the null-safe Objects.equals, which hands nested shapes to
    // their own equals. A start that still carries a shape left over from an earlier type differs
    // from one without it.
    return Objects.equals(this.type, anglePickStart.type) &&
        Objects.equals(this.typeIfTypepoint, anglePickStart.typeIfTypepoint) &&
        Objects.equals(this.typeIfTypeline, anglePickStart.typeIfTypeline) &&
        Objects.equals(this.typeIfTypelineSegment, anglePickStart.typeIfTypelineSegment) &&
        Objects.equals(this.typeIfTypeplane, anglePickStart.typeIfTypeplane);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, typeIfTypepoint, typeIfTypeline, typeIfTypelineSegment, typeIfTypeplane);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AnglePickStart {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Nested shape objects print as multi-line text, so each of their later lines gets four extra
    // spaces to sit under this object's field entry.
    return o.toString().replace("\n", "\n    ");
  }
}
