/*
 * Holds one markup as a mutable bean that Jackson maps to and from JSON through the @JsonProperty
 * names on its fields. A caller fills it either with the chaining methods, which set a field and
 * return the same object, or with the plain setters. Both write the same field, so the last call
 * wins. The type string and the eight typeIf... detail fields sit side by side, and no code here
 * checks that they agree or that only one detail field is filled. equals, hashCode and toString
 * each walk all seventeen fields in the same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Generic markup model for all types.
 */
public class Markup {
  /**
   * Plain text naming the kind of markup. No enumeration limits its values, and nothing in this
   * class reads it to decide which detail field applies.
   */
  @JsonProperty("type")
  private String type = null;
  @JsonProperty("markupId")
  private String markupId = null;
  /**
   * The three first-point coordinates are BigDecimal, so JSON numbers keep their exact decimal
   * digits instead of being rounded to double. BigDecimal equality also compares scale, which
   * matters in equals below.
   */
  @JsonProperty("positionX")
  private BigDecimal positionX = null;
  @JsonProperty("positionY")
  private BigDecimal positionY = null;
  @JsonProperty("positionZ")
  private BigDecimal positionZ = null;
  @JsonProperty("projectId")
  private String projectId = null;
  @JsonProperty("mashupId")
  private String mashupId = null;
  @JsonProperty("referenceObject")
  private String referenceObject = null;
  @JsonProperty("color")
  private Color color = null;
  /**
   * Jackson matches this key character for character, so the JSON field name must be the whole
   * annotation text, including the parentheses and the escape sequence. The same holds for the
   * seven detail fields that follow.
   */
  @JsonProperty("type(if type&#x3D;cloud)")
  private MarkUpCloudType typeIfTypecloud = null;
  @JsonProperty("type(if type&#x3D;text)")
  private MarkUpTextType typeIfTypetext = null;
  @JsonProperty("type(if type&#x3D;line)")
  private MarkUpLineType typeIfTypeline = null;
  @JsonProperty("type(if type&#x3D;arrow)")
  private MarkUpArrowType typeIfTypearrow = null;
  @JsonProperty("type(if type&#x3D;redlines)")
  private MarkUpRedLineType typeIfTyperedlines = null;
  @JsonProperty("type(if type&#x3D;measure)")
  private MarkUpMeasureType typeIfTypemeasure = null;
  @JsonProperty("type(if type&#x3D;measure with pick)")
  private MarkUpMeasureWithPickType typeIfTypemeasureWithPick = null;
  @JsonProperty("type(if type&#x3D;angle)")
  private MarkUpAngleType typeIfTypeangle = null;

  /**
   * Chaining setter: it overwrites the field and returns this same instance, so calls can be
   * strung together, as in new Markup().type("text").markupId("m1"). Every field below follows the
   * same pattern.
   */
  public Markup type(String type) {
    this.type = type;
    return this;
  }

  /**
   * the type of markup
   * @return type
  **/
  @Schema(required = true, description = "the type of markup")
  public String getType() {
    return type;
  }

  /**
   * Bean-style setter used by Jackson and by callers alike; it assigns the reference with no
   * validation.
   */
  public void setType(String type) {
    this.type = type;
  }

  public Markup markupId(String markupId) {
    this.markupId = markupId;
    return this;
  }

  /**
   * markup identifier
   * @return markupId
  **/
  @Schema(description = "markup identifier")
  public String getMarkupId() {
    return markupId;
  }

  public void setMarkupId(String markupId) {
    this.markupId = markupId;
  }

  public Markup positionX(BigDecimal positionX) {
    this.positionX = positionX;
    return this;
  }

  /**
   * first x coordinate, omitted for type &#x3D; redlines or measure_with_pick or angle two pick case
   * @return positionX
  **/
  @Schema(required = true, description = "first x coordinate, omitted for type = redlines or measure_with_pick or angle two pick case")
  public BigDecimal getPositionX() {
    // Marked required in the schema description, yet the field starts null and neither setter
    // rejects null. The caller must fill it whenever the markup kind needs a first point.
    return positionX;
  }

  public void setPositionX(BigDecimal positionX) {
    this.positionX = positionX;
  }

  public Markup positionY(BigDecimal positionY) {
    this.positionY = positionY;
    return this;
  }

  /**
   * first y coordinate, omitted for type &#x3D; redlines or measure_with_pick or angle two pick case
   * @return positionY
  **/
  @Schema(required = true, description = "first y coordinate, omitted for type = redlines or measure_with_pick or angle two pick case")
  public BigDecimal getPositionY() {
    return positionY;
  }

  public void setPositionY(BigDecimal positionY) {
    this.positionY = positionY;
  }

  public Markup positionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
    return this;
  }

  /**
   * first z coordinate, omitted for type &#x3D; redlines or measure_with_pick or angle two pick case
   * @return positionZ
  **/
  @Schema(required = true, description = "first z coordinate, omitted for type = redlines or measure_with_pick or angle two pick case")
  public BigDecimal getPositionZ() {
    return positionZ;
  }

  public void setPositionZ(BigDecimal positionZ) {
    this.positionZ = positionZ;
  }

  public Markup projectId(String projectId) {
    this.projectId = projectId;
    return this;
  }

  /**
   * project identifier
   * @return projectId
  **/
  @Schema(description = "project identifier")
  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public Markup mashupId(String mashupId) {
    this.mashupId = mashupId;
    return this;
  }

  /**
   * mashup identifier
   * @return mashupId
  **/
  @Schema(description = "mashup identifier")
  public String getMashupId() {
    return mashupId;
  }

  public void setMashupId(String mashupId) {
    this.mashupId = mashupId;
  }

  /**
   * Stored as given with no format check; an absent value stays null.
   */
  public Markup referenceObject(String referenceObject) {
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
   * Keeps the Color reference itself, not a copy. If that object is altered later, equals,
   * hashCode and toString of this markup see the change.
   */
  public Markup color(Color color) {
    this.color = color;
    return this;
  }

  /**
   * Get color
   * @return color
  **/
  @Schema(description = "")
  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  /**
   * Setting one detail field leaves the other seven untouched. Turning a markup from one kind into
   * another therefore needs the old detail field set back to null by hand, or both will be
   * carried.
   */
  public Markup typeIfTypecloud(MarkUpCloudType typeIfTypecloud) {
    this.typeIfTypecloud = typeIfTypecloud;
    return this;
  }

  /**
   * Get typeIfTypecloud
   * @return typeIfTypecloud
  **/
  @Schema(description = "")
  public MarkUpCloudType getTypeIfTypecloud() {
    return typeIfTypecloud;
  }

  public void setTypeIfTypecloud(MarkUpCloudType typeIfTypecloud) {
    this.typeIfTypecloud = typeIfTypecloud;
  }

  public Markup typeIfTypetext(MarkUpTextType typeIfTypetext) {
    this.typeIfTypetext = typeIfTypetext;
    return this;
  }

  /**
   * Get typeIfTypetext
   * @return typeIfTypetext
  **/
  @Schema(description = "")
  public MarkUpTextType getTypeIfTypetext() {
    return typeIfTypetext;
  }

  public void setTypeIfTypetext(MarkUpTextType typeIfTypetext) {
    this.typeIfTypetext = typeIfTypetext;
  }

  public Markup typeIfTypeline(MarkUpLineType typeIfTypeline) {
    this.typeIfTypeline = typeIfTypeline;
    return this;
  }

  /**
   * Get typeIfTypeline
   * @return typeIfTypeline
  **/
  @Schema(description = "")
  public MarkUpLineType getTypeIfTypeline() {
    return typeIfTypeline;
  }

  public void setTypeIfTypeline(MarkUpLineType typeIfTypeline) {
    this.typeIfTypeline = typeIfTypeline;
  }

  public Markup typeIfTypearrow(MarkUpArrowType typeIfTypearrow) {
    this.typeIfTypearrow = typeIfTypearrow;
    return this;
  }

  /**
   * Get typeIfTypearrow
   * @return typeIfTypearrow
  **/
  @Schema(description = "")
  public MarkUpArrowType getTypeIfTypearrow() {
    return typeIfTypearrow;
  }

  public void setTypeIfTypearrow(MarkUpArrowType typeIfTypearrow) {
    this.typeIfTypearrow = typeIfTypearrow;
  }

  public Markup typeIfTyperedlines(MarkUpRedLineType typeIfTyperedlines) {
    this.typeIfTyperedlines = typeIfTyperedlines;
    return this;
  }

  /**
   * Get typeIfTyperedlines
   * @return typeIfTyperedlines
  **/
  @Schema(description = "")
  public MarkUpRedLineType getTypeIfTyperedlines() {
    return typeIfTyperedlines;
  }

  public void setTypeIfTyperedlines(MarkUpRedLineType typeIfTyperedlines) {
    this.typeIfTyperedlines = typeIfTyperedlines;
  }

  public Markup typeIfTypemeasure(MarkUpMeasureType typeIfTypemeasure) {
    this.typeIfTypemeasure = typeIfTypemeasure;
    return this;
  }

  /**
   * Get typeIfTypemeasure
   * @return typeIfTypemeasure
  **/
  @Schema(description = "")
  public MarkUpMeasureType getTypeIfTypemeasure() {
    return typeIfTypemeasure;
  }

  public void setTypeIfTypemeasure(MarkUpMeasureType typeIfTypemeasure) {
    this.typeIfTypemeasure = typeIfTypemeasure;
  }

  public Markup typeIfTypemeasureWithPick(MarkUpMeasureWithPickType typeIfTypemeasureWithPick) {
    this.typeIfTypemeasureWithPick = typeIfTypemeasureWithPick;
    return this;
  }

  /**
   * Get typeIfTypemeasureWithPick
   * @return typeIfTypemeasureWithPick
  **/
  @Schema(description = "")
  public MarkUpMeasureWithPickType getTypeIfTypemeasureWithPick() {
    return typeIfTypemeasureWithPick;
  }

  public void setTypeIfTypemeasureWithPick(MarkUpMeasureWithPickType typeIfTypemeasureWithPick) {
    this.typeIfTypemeasureWithPick = typeIfTypemeasureWithPick;
  }

  public Markup typeIfTypeangle(MarkUpAngleType typeIfTypeangle) {
    this.typeIfTypeangle = typeIfTypeangle;
    return this;
  }

  /**
   * Get typeIfTypeangle
   * @return typeIfTypeangle
  **/
  @Schema(description = "")
  public MarkUpAngleType getTypeIfTypeangle() {
    return typeIfTypeangle;
  }

  public void setTypeIfTypeangle(MarkUpAngleType typeIfTypeangle) {
    this.typeIfTypeangle = typeIfTypeangle;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance is never equal to
    // a plain Markup, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Markup markup = (Markup) o;
    // Compares all seventeen fields null-safely through Objects.equals. Positions use
    // BigDecimal.equals, so a positionX of 1.0 against 1.00 makes two otherwise identical markups
    // unequal.
    return Objects.equals(this.type, markup.type) &&
        Objects.equals(this.markupId, markup.markupId) &&
        Objects.equals(this.positionX, markup.positionX) &&
        Objects.equals(this.positionY, markup.positionY) &&
        Objects.equals(this.positionZ, markup.positionZ) &&
        Objects.equals(this.projectId, markup.projectId) &&
        Objects.equals(this.mashupId, markup.mashupId) &&
        Objects.equals(this.referenceObject, markup.referenceObject) &&
        Objects.equals(this.color, markup.color) &&
        Objects.equals(this.typeIfTypecloud, markup.typeIfTypecloud) &&
        Objects.equals(this.typeIfTypetext, markup.typeIfTypetext) &&
        Objects.equals(this.typeIfTypeline, markup.typeIfTypeline) &&
        Objects.equals(this.typeIfTypearrow, markup.typeIfTypearrow) &&
        Objects.equals(this.typeIfTyperedlines, markup.typeIfTyperedlines) &&
        Objects.equals(this.typeIfTypemeasure, markup.typeIfTypemeasure) &&
        Objects.equals(this.typeIfTypemeasureWithPick, markup.typeIfTypemeasureWithPick) &&
        Objects.equals(this.typeIfTypeangle, markup.typeIfTypeangle);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields that equals compares, so equal markups get equal hashes.
    // Changing a field after the object is used as a HashMap key or HashSet element leaves it
    // filed under its old hash.
    return Objects.hash(type, markupId, positionX, positionY, positionZ, projectId, mashupId, referenceObject, color, typeIfTypecloud, typeIfTypetext, typeIfTypeline, typeIfTypearrow, typeIfTyperedlines, typeIfTypemeasure, typeIfTypemeasureWithPick, typeIfTypeangle);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Markup {\n");
    
    // Each value goes through toIndentedString, so a nested object's multi-line text stays
    // indented under its label.
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    markupId: ").append(toIndentedString(markupId)).append("\n");
    sb.append("    positionX: ").append(toIndentedString(positionX)).append("\n");
    sb.append("    positionY: ").append(toIndentedString(positionY)).append("\n");
    sb.append("    positionZ: ").append(toIndentedString(positionZ)).append("\n");
    sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
    sb.append("    mashupId: ").append(toIndentedString(mashupId)).append("\n");
    sb.append("    referenceObject: ").append(toIndentedString(referenceObject)).append("\n");
    sb.append("    color: ").append(toIndentedString(color)).append("\n");
    sb.append("    typeIfTypecloud: ").append(toIndentedString(typeIfTypecloud)).append("\n");
    sb.append("    typeIfTypetext: ").append(toIndentedString(typeIfTypetext)).append("\n");
    sb.append("    typeIfTypeline: ").append(toIndentedString(typeIfTypeline)).append("\n");
    sb.append("    typeIfTypearrow: ").append(toIndentedString(typeIfTypearrow)).append("\n");
    sb.append("    typeIfTyperedlines: ").append(toIndentedString(typeIfTyperedlines)).append("\n");
    sb.append("    typeIfTypemeasure: ").append(toIndentedString(typeIfTypemeasure)).append("\n");
    sb.append("    typeIfTypemeasureWithPick: ").append(toIndentedString(typeIfTypemeasureWithPick)).append("\n");
    sb.append("    typeIfTypeangle: ").append(toIndentedString(typeIfTypeangle)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of failing on a toString call.
    if (o == null) {
      return "null";
    }
    // Only line breaks gain the four extra spaces, so the first line stays right after the label.
    // For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
