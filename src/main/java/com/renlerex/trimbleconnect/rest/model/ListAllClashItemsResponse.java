/*
 * Describes one clash item as a JSON-mapped bean: an id, a label, a distance and a pair of
 * elements, numbered 1 and 2, each with a source id, a name and a type, plus a center. The 1 and 2
 * fields are separate properties, so the same two elements listed the other way round produce a
 * different, non-equal object. Every property has a fluent setter returning this, a plain setter
 * and a getter, none of which check their input. equals, hashCode and toString all cover the same
 * ten fields, and the nested ClashItemSourceId and ClashItemCenter values take part through their
 * own equals, hashCode and toString.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Objects;

public class ListAllClashItemsResponse {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("label")
  private String label = null;

  /**
   * BigDecimal holds the distance exactly as received. Whether a value means penetration or
   * clearance is not encoded in a separate field here.
   */
  @JsonProperty("distance")
  private BigDecimal distance = null;

  /**
   * Holds a reference to a nested ClashItemSourceId object, which Jackson builds from the
   * sourceId1 JSON object. The object is not copied, so changes made to it later through this
   * reference are visible here.
   */
  @JsonProperty("sourceId1")
  private ClashItemSourceId sourceId1 = null;

  @JsonProperty("sourceId2")
  private ClashItemSourceId sourceId2 = null;

  @JsonProperty("elementName1")
  private String elementName1 = null;

  @JsonProperty("elementName2")
  private String elementName2 = null;

  @JsonProperty("elementType1")
  private String elementType1 = null;

  @JsonProperty("elementType2")
  private String elementType2 = null;

  @JsonProperty("center")
  private ClashItemCenter center = null;

  /**
   * Returns this so a clash item can be filled in one chain, e.g. new
   * ListAllClashItemsResponse().id("c1").label("L").distance(d).
   */
  public ListAllClashItemsResponse id(String id) {
    this.id = id;
    return this;
  }

  /**
   * clash item identifier
   * @return id
   **/
  @Schema(required = true, description = "clash item identifier")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ListAllClashItemsResponse label(String label) {
    this.label = label;
    return this;
  }

  /**
   * clash item name
   * @return label
   **/
  @Schema(required = true, description = "clash item name")
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Stores the given BigDecimal unchanged, including its scale, which later decides equality with
   * other items.
   */
  public ListAllClashItemsResponse distance(BigDecimal distance) {
    this.distance = distance;
    return this;
  }

  /**
   * (float)-penetration distance or clearance distance
   * @return distance
   **/
  @Schema(required = true, description = "(float)-penetration distance or clearance distance")
  public BigDecimal getDistance() {
    return distance;
  }

  public void setDistance(BigDecimal distance) {
    this.distance = distance;
  }

  /**
   * Stores the reference as given, and null is accepted. The same applies to sourceId2 and center
   * below.
   */
  public ListAllClashItemsResponse sourceId1(ClashItemSourceId sourceId1) {
    this.sourceId1 = sourceId1;
    return this;
  }

  /**
   * Get sourceId1
   * @return sourceId1
   **/
  @Schema(required = true, description = "")
  public ClashItemSourceId getSourceId1() {
    return sourceId1;
  }

  public void setSourceId1(ClashItemSourceId sourceId1) {
    this.sourceId1 = sourceId1;
  }

  public ListAllClashItemsResponse sourceId2(ClashItemSourceId sourceId2) {
    this.sourceId2 = sourceId2;
    return this;
  }

  /**
   * Get sourceId2
   * @return sourceId2
   **/
  @Schema(required = true, description = "")
  public ClashItemSourceId getSourceId2() {
    return sourceId2;
  }

  public void setSourceId2(ClashItemSourceId sourceId2) {
    this.sourceId2 = sourceId2;
  }

  public ListAllClashItemsResponse elementName1(String elementName1) {
    this.elementName1 = elementName1;
    return this;
  }

  /**
   * name of the first object
   * @return elementName1
   **/
  @Schema(required = true, description = "name of the first object")
  public String getElementName1() {
    return elementName1;
  }

  public void setElementName1(String elementName1) {
    this.elementName1 = elementName1;
  }

  public ListAllClashItemsResponse elementName2(String elementName2) {
    this.elementName2 = elementName2;
    return this;
  }

  /**
   * name of the second object
   * @return elementName2
   **/
  @Schema(required = true, description = "name of the second object")
  public String getElementName2() {
    return elementName2;
  }

  public void setElementName2(String elementName2) {
    this.elementName2 = elementName2;
  }

  public ListAllClashItemsResponse elementType1(String elementType1) {
    this.elementType1 = elementType1;
    return this;
  }

  /**
   * Type of the first object
   * @return elementType1
   **/
  @Schema(required = true, description = "Type of the first object")
  public String getElementType1() {
    return elementType1;
  }

  public void setElementType1(String elementType1) {
    this.elementType1 = elementType1;
  }

  public ListAllClashItemsResponse elementType2(String elementType2) {
    this.elementType2 = elementType2;
    return this;
  }

  /**
   * Type of the second object
   * @return elementType2
   **/
  @Schema(required = true, description = "Type of the second object")
  public String getElementType2() {
    return elementType2;
  }

  public void setElementType2(String elementType2) {
    this.elementType2 = elementType2;
  }

  public ListAllClashItemsResponse center(ClashItemCenter center) {
    this.center = center;
    return this;
  }

  /**
   * Get center
   * @return center
   **/
  @Schema(required = true, description = "")
  public ClashItemCenter getCenter() {
    return center;
  }

  public void setCenter(ClashItemCenter center) {
    this.center = center;
  }


  /**
   * Compares all ten fields with Objects.equals, so two nulls match. The nested sourceId1,
   * sourceId2 and center values are compared through their own equals methods.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requiring the exact same runtime class means a subclass instance is never equal to this
    // type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ListAllClashItemsResponse listAllClashItemsResponse = (ListAllClashItemsResponse) o;
    // distance is compared with BigDecimal.equals, so 0.5 and 0.50 make two otherwise identical
    // items unequal.
    return Objects.equals(this.id, listAllClashItemsResponse.id) &&
        Objects.equals(this.label, listAllClashItemsResponse.label) &&
        Objects.equals(this.distance, listAllClashItemsResponse.distance) &&
        Objects.equals(this.sourceId1, listAllClashItemsResponse.sourceId1) &&
        Objects.equals(this.sourceId2, listAllClashItemsResponse.sourceId2) &&
        Objects.equals(this.elementName1, listAllClashItemsResponse.elementName1) &&
        Objects.equals(this.elementName2, listAllClashItemsResponse.elementName2) &&
        Objects.equals(this.elementType1, listAllClashItemsResponse.elementType1) &&
        Objects.equals(this.elementType2, listAllClashItemsResponse.elementType2) &&
        Objects.equals(this.center, listAllClashItemsResponse.center);
  }

  @Override
  public int hashCode() {
    // Uses the same ten fields as equals, so equal items hash alike. Mutating a field after
    // storing the item in a hash-based collection leaves it under a stale hash.
    return Objects.hash(id, label, distance, sourceId1, sourceId2, elementName1, elementName2, elementType1, elementType2, center);
  }


  /**
   * Writes one indented line per field in declaration order. Nested objects are passed through
   * toIndentedString so their own multi-line dumps sit one level deeper.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ListAllClashItemsResponse {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    label: ").append(toIndentedString(label)).append("\n");
    sb.append("    distance: ").append(toIndentedString(distance)).append("\n");
    sb.append("    sourceId1: ").append(toIndentedString(sourceId1)).append("\n");
    sb.append("    sourceId2: ").append(toIndentedString(sourceId2)).append("\n");
    sb.append("    elementName1: ").append(toIndentedString(elementName1)).append("\n");
    sb.append("    elementName2: ").append(toIndentedString(elementName2)).append("\n");
    sb.append("    elementType1: ").append(toIndentedString(elementType1)).append("\n");
    sb.append("    elementType2: ").append(toIndentedString(elementType2)).append("\n");
    sb.append("    center: ").append(toIndentedString(center)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null, so an unset nested object does not cause a
    // NullPointerException here.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, so a nested dump such as "class ClashItemCenter {\n
    // x: 1\n}" is shifted right by one level within this item's block.
    return o.toString().replace("\n", "\n    ");
  }
}
