/*
 * Carries one object-level entry: identifiers that locate an object in a model and in storage, a
 * numeric state, a recursion flag, a priority and a color. Each field maps through @JsonProperty
 * to the JSON key of the same name and starts as null. The required markers on @Schema only
 * describe the schema, and nothing in this class enforces them. Fluent methods set a field and
 * return this for chaining, while getters and setters give bean-style access. equals, hashCode and
 * toString all cover the same eight fields.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class Element {
  @JsonProperty("sourceId")
  private String sourceId = null;

  @JsonProperty("storageObjectId")
  private String storageObjectId = null;

  /**
   * Kept as a BigDecimal, so equals later compares it with BigDecimal.equals, which also compares
   * scale.
   */
  @JsonProperty("state")
  private BigDecimal state = null;

  @JsonProperty("isRecursive")
  private Boolean isRecursive = null;

  @JsonProperty("xrefId")
  private String xrefId = null;

  @JsonProperty("versionId")
  private String versionId = null;

  @JsonProperty("priority")
  private Integer priority = null;

  @JsonProperty("color")
  private Color color = null;

  public Element sourceId(String sourceId) {
    this.sourceId = sourceId;
    return this;
  }

   /**
   * source identifier of an object in the original model file
   * @return sourceId
  **/
  @Schema(required = true, description = "source identifier of an object in the original model file")
  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public Element storageObjectId(String storageObjectId) {
    this.storageObjectId = storageObjectId;
    return this;
  }

   /**
   * storage identifier
   * @return storageObjectId
  **/
  @Schema(required = true, description = "storage identifier")
  public String getStorageObjectId() {
    return storageObjectId;
  }

  public void setStorageObjectId(String storageObjectId) {
    this.storageObjectId = storageObjectId;
  }

  /**
   * Any BigDecimal is accepted, and no check limits it to the values listed in getState's
   * documentation.
   */
  public Element state(BigDecimal state) {
    this.state = state;
    return this;
  }

   /**
   * (short) state of an objects are (1) selected, (4) hide, (6) show and (8) to highlight
   * @return state
  **/
  @Schema(required = true, description = "(short) state of an objects are  1 selected, 4 hide, 6 show, 8 highlight")
  public BigDecimal getState() {
    return state;
  }

  public void setState(BigDecimal state) {
    this.state = state;
  }

  public Element isRecursive(Boolean isRecursive) {
    this.isRecursive = isRecursive;
    return this;
  }

   /**
   * apply state recursively
   * @return isRecursive
  **/
  @Schema(required = true, description = "apply state recursively")
  public Boolean isIsRecursive() {
    // Returns the Boolean wrapper, so callers must handle null before unboxing, because unboxing a
    // null into boolean throws NullPointerException.
    return isRecursive;
  }

  public void setIsRecursive(Boolean isRecursive) {
    this.isRecursive = isRecursive;
  }

  public Element xrefId(String xrefId) {
    this.xrefId = xrefId;
    return this;
  }

   /**
   * model instance linkage identifier
   * @return xrefId
  **/
  @Schema(description = "model instance linkage identifier")
  public String getXrefId() {
    return xrefId;
  }

  public void setXrefId(String xrefId) {
    this.xrefId = xrefId;
  }

  public Element versionId(String versionId) {
    this.versionId = versionId;
    return this;
  }

   /**
   * The version identifier of the model where the object resides
   * @return versionId
  **/
  @Schema(description = "The version identifier of the model where the object resides")
  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  /**
   * Stores the Integer without range checks, so negative or duplicate priorities are kept as
   * given.
   */
  public Element priority(Integer priority) {
    this.priority = priority;
    return this;
  }

   /**
   * The order the filter should be applied, in increasing order. Multiple filters could have the same priority
   * @return priority
  **/
  @Schema(required = true, description = "The order the filter should be applied, in increasing order. Multiple filters could have the same priority")
  public Integer getPriority() {
    return priority;
  }

  public void setPriority(Integer priority) {
    this.priority = priority;
  }

  public Element color(Color color) {
    this.color = color;
    return this;
  }

   /**
   * Get color
   * @return color
  **/
  @Schema(required = true, description = "")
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
    Element element = (Element) o;
    // Compares all eight fields with Objects.equals, so two nulls match. Because state is a
    // BigDecimal, an element with state 1 and one with state 1.0 are unequal even though they hold
    // the same number.
    return Objects.equals(this.sourceId, element.sourceId) &&
        Objects.equals(this.storageObjectId, element.storageObjectId) &&
        Objects.equals(this.state, element.state) &&
        Objects.equals(this.isRecursive, element.isRecursive) &&
        Objects.equals(this.xrefId, element.xrefId) &&
        Objects.equals(this.versionId, element.versionId) &&
        Objects.equals(this.priority, element.priority) &&
        Objects.equals(this.color, element.color);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals. The BigDecimal hash also depends on scale, so the two
    // states above hash differently too, which keeps hashCode consistent with equals.
    return Objects.hash(sourceId, storageObjectId, state, isRecursive, xrefId, versionId, priority, color);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Element {\n");
    
    sb.append("    sourceId: ").append(toIndentedString(sourceId)).append("\n");
    sb.append("    storageObjectId: ").append(toIndentedString(storageObjectId)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    isRecursive: ").append(toIndentedString(isRecursive)).append("\n");
    sb.append("    xrefId: ").append(toIndentedString(xrefId)).append("\n");
    sb.append("    versionId: ").append(toIndentedString(versionId)).append("\n");
    sb.append("    priority: ").append(toIndentedString(priority)).append("\n");
    // The color is printed through its own toString, and if that output spans several lines,
    // toIndentedString shifts each later line four spaces to the right.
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
    return o.toString().replace("\n", "\n    ");
  }

}
