/*
 * Holds a property reference made of a type string and a class name. Both are required by their
 * getters and are always written, type first. The class only stores the name; nothing here loads
 * or checks the named class. Jackson fills instances through the setters, code builds them by
 * chaining, and both fields drive equals, hashCode and toString.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A property computed by a custom reference class, named by its class.
 */
@JsonPropertyOrder({
  CustomPropertyReference.JSON_PROPERTY_TYPE,
  CustomPropertyReference.JSON_PROPERTY_CLASS_NAME
})
public class CustomPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_CLASS_NAME = "className";
  // Kept as a plain string; a name that matches no class is stored and written unchanged.
  private String className;

  public CustomPropertyReference() {
  }

  public CustomPropertyReference type(String type) {
    this.type = type;
    return this;
  }

  // Overrides the PropertyReference getter, so interface holders can read the type string.
  @Override
  @Nonnull
  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getType() {
    return type;
  }

  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setType(String type) {
    this.type = type;
  }

  // Assigns and returns this, so type(t).className(n) builds an instance in one chain.
  public CustomPropertyReference className(String className) {
    this.className = className;
    return this;
  }

  // ALWAYS writes "className": null when the name is unset, rather than dropping it.
  @Nonnull
  @JsonProperty(JSON_PROPERTY_CLASS_NAME)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getClassName() {
    return className;
  }

  @JsonProperty(JSON_PROPERTY_CLASS_NAME)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setClassName(String className) {
    this.className = className;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CustomPropertyReference customPropertyReference = (CustomPropertyReference) o;
    // Equal only when both type and className match exactly, by case-sensitive string comparison.
    return Objects.equals(this.type, customPropertyReference.type) &&
        Objects.equals(this.className, customPropertyReference.className);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal references hash alike.
    return Objects.hash(type, className);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CustomPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    className: ").append(toIndentedString(className)).append("\n");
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
    // Indents nested lines four spaces deeper; null becomes the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
