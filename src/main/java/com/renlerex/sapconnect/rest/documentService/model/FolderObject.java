/*
 * Pairs a FolderProperties value with an exactACL Boolean, bound to the JSON keys properties and
 * exactACL. It implements InlineResponse200 and carries a JsonTypeInfo setup that uses a property
 * named type, with itself as the default implementation. Both fields default to null, and equals,
 * hashCode and toString cover exactly these two.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "type",
  defaultImpl = FolderObject.class)
public class FolderObject implements InlineResponse200  {
  @JsonProperty("properties")
  private FolderProperties properties = null;

  @JsonProperty("exactACL")
  private Boolean exactACL = null;

  /**
   * Stores the given FolderProperties reference without copying, so later changes to that object
   * show through this FolderObject.
   */
  public FolderObject properties(FolderProperties properties) {
    this.properties = properties;
    return this;
  }

  /**
   * Get properties
   * @return properties
  **/
  @Schema(description = "")
  public FolderProperties getProperties() {
    return properties;
  }

  public void setProperties(FolderProperties properties) {
    this.properties = properties;
  }

  public FolderObject exactACL(Boolean exactACL) {
    this.exactACL = exactACL;
    return this;
  }

  /**
   * Get exactACL
   * @return exactACL
  **/
  @Schema(description = "")
  public Boolean isExactACL() {
    // Returns null, which is distinct from false, when exactACL was never set.
    return exactACL;
  }

  public void setExactACL(Boolean exactACL) {
    this.exactACL = exactACL;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FolderObject folderObject = (FolderObject) o;
    // The nested value is compared through FolderProperties' own equals.
    return Objects.equals(this.properties, folderObject.properties) &&
        Objects.equals(this.exactACL, folderObject.exactACL);
  }

  @Override
  public int hashCode() {
    return Objects.hash(properties, exactACL);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FolderObject {\n");
    
    // properties goes through toIndentedString, so its own multi-line toString is indented one
    // level under this block.
    sb.append("    properties: ").append(toIndentedString(properties)).append("\n");
    sb.append("    exactACL: ").append(toIndentedString(exactACL)).append("\n");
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
