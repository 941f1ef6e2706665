/*
 * Describes a filter entry that targets objects by type, with a visibility flag, a priority, a
 * numeric state and a color. Fields map to same-named JSON keys through @JsonProperty and start as
 * null. Fluent methods return this for chaining, and equals, hashCode and toString each cover all
 * five fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class ElementType {
  @JsonProperty("type")
  private String type = null;

  @JsonProperty("visibility")
  private Boolean visibility = null;

  @JsonProperty("priority")
  private Integer priority = null;

  @JsonProperty("state")
  private BigDecimal state = null;

  @JsonProperty("color")
  private Color color = null;

  public ElementType type(String type) {
    this.type = type;
    return this;
  }

   /**
   * The object type to filter
   * @return type
  **/
  @Schema(required = true, description = "The object type to filter")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ElementType visibility(Boolean visibility) {
    this.visibility = visibility;
    return this;
  }

   /**
   * Get visibility
   * @return visibility
  **/
  @Schema(required = true, description = "")
  public Boolean isVisibility() {
    // Returns the Boolean wrapper itself, so an unset visibility reaches the caller as null and
    // only fails if the caller unboxes it.
    return visibility;
  }

  public void setVisibility(Boolean visibility) {
    this.visibility = visibility;
  }

  public ElementType priority(Integer priority) {
    this.priority = priority;
    return this;
  }

   /**
   * The order the filter should be applied.
   * @return priority
  **/
  @Schema(description = "The order the filter should be applied.")
  public Integer getPriority() {
    return priority;
  }

  public void setPriority(Integer priority) {
    this.priority = priority;
  }

  /**
   * No check ties state to visibility or limits it to the listed codes, so conflicting
   * combinations are stored as given.
   */
  public ElementType state(BigDecimal state) {
    this.state = state;
    return this;
  }

   /**
   * (short) state of an objects are (1)selected, (4) hide, (5) select and hide, (6) show and (7) select and show
   * @return state
  **/
  @Schema(description = "(short) state of an objects are (1)selected, (4) hide, (5) select and hide, (6) show and (7) select and show")
  public BigDecimal getState() {
    return state;
  }

  public void setState(BigDecimal state) {
    this.state = state;
  }

  public ElementType color(Color color) {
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


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ElementType elementType = (ElementType) o;
    // Two filters match only when every field matches. A BigDecimal state with a different scale,
    // such as 4 against 4.00, makes them unequal.
    return Objects.equals(this.type, elementType.type) &&
        Objects.equals(this.visibility, elementType.visibility) &&
        Objects.equals(this.priority, elementType.priority) &&
        Objects.equals(this.state, elementType.state) &&
        Objects.equals(this.color, elementType.color);
  }

  @Override
  public int hashCode() {
    // Built from the same five fields as equals, so equal filters share a hash, and a null field
    // counts as zero.
    return Objects.hash(type, visibility, priority, state, color);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ElementType {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    visibility: ").append(toIndentedString(visibility)).append("\n");
    sb.append("    priority: ").append(toIndentedString(priority)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    color: ").append(toIndentedString(color)).append("\n");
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
    // Null values print as the word null, and in other values each line break is followed by four
    // spaces so nested output stays indented.
    return o.toString().replace("\n", "\n    ");
  }

}
