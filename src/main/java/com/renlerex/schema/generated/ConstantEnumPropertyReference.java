/*
 * Holds a property reference made of a type string and a list of strings. Both are required by
 * their getters and are always written, type first. The list starts empty, and the fluent method
 * or the setter replaces it whole, so instances from Jackson or from code chaining
 * type(...).values(...) end up alike. equals, hashCode and toString cover both fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A constant set of strings used in place of a property.
 */
@JsonPropertyOrder({
  ConstantEnumPropertyReference.JSON_PROPERTY_TYPE,
  ConstantEnumPropertyReference.JSON_PROPERTY_VALUES
})
public class ConstantEnumPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_VALUES = "values";
  // Starts as an empty ArrayList, so a fresh instance writes "values": [] and toString shows [].
  private List<String> values = new ArrayList<>();

  public ConstantEnumPropertyReference() {
  }

  public ConstantEnumPropertyReference type(String type) {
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

  // Stores the given list itself, not a copy, so later changes to the caller's list show up here;
  // passing null replaces the empty default with null.
  public ConstantEnumPropertyReference values(List<String> values) {
    this.values = values;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_VALUES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<String> getValues() {
    return values;
  }

  @JsonProperty(JSON_PROPERTY_VALUES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setValues(List<String> values) {
    this.values = values;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConstantEnumPropertyReference constantEnumPropertyReference = (ConstantEnumPropertyReference) o;
    // List.equals compares element by element in order, so ["A","B"] and ["B","A"] are not equal.
    return Objects.equals(this.type, constantEnumPropertyReference.type) &&
        Objects.equals(this.values, constantEnumPropertyReference.values);
  }

  @Override
  public int hashCode() {
    // Includes the list's content hash, so changing the list after the object is put in a HashSet
    // changes its hash code.
    return Objects.hash(type, values);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConstantEnumPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    values: ").append(toIndentedString(values)).append("\n");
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
    // Indents the lines after the first by four spaces; null becomes the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
