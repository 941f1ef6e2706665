/*
 * Holds a property reference made of a type string and a classification name, both required by
 * their getters and both always written to JSON, type first. Instances are built with the fluent
 * methods, or by Jackson through the no-argument constructor and setters. They compare and hash by
 * both fields and print as an indented multi-line block.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Identifies the classification of a component by classification name.
 */
@JsonPropertyOrder({
  ClassificationPropertyReference.JSON_PROPERTY_TYPE,
  ClassificationPropertyReference.JSON_PROPERTY_NAME
})
public class ClassificationPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_NAME = "name";
  private String name;

  public ClassificationPropertyReference() {
  }

  // Assigns and returns this so that it chains with name(...).
  public ClassificationPropertyReference type(String type) {
    this.type = type;
    return this;
  }

  // Overrides the PropertyReference getter, so code that holds only the interface can still read
  // the type string.
  @Override
  @Nonnull
  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getType() {
    return type;
  }

  // ALWAYS means a null type is written as "type": null instead of being dropped.
  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setType(String type) {
    this.type = type;
  }

  public ClassificationPropertyReference name(String name) {
    this.name = name;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_NAME)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getName() {
    return name;
  }

  @JsonProperty(JSON_PROPERTY_NAME)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because getClass() is compared, an instance of another PropertyReference class never
    // matches, even when its type and name are equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClassificationPropertyReference classificationPropertyReference = (ClassificationPropertyReference) o;
    return Objects.equals(this.type, classificationPropertyReference.type) &&
        Objects.equals(this.name, classificationPropertyReference.name);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal references hash alike.
    return Objects.hash(type, name);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClassificationPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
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
    // Pushes continuation lines of nested output four spaces deeper; null prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
