/*
 * Holds a property reference made of a type string and a constant string value. Both are required
 * by their getters and are always written, type first. Jackson fills it through the no-argument
 * constructor and setters, while code chains type(...) and value(...). equals, hashCode and
 * toString all cover both fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A constant string used in place of a property.
 */
@JsonPropertyOrder({
  ConstantStringPropertyReference.JSON_PROPERTY_TYPE,
  ConstantStringPropertyReference.JSON_PROPERTY_VALUE
})
public class ConstantStringPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_VALUE = "value";
  // Null until it is set; the @Nonnull on the getter states the contract but does not assign
  // anything.
  private String value;

  public ConstantStringPropertyReference() {
  }

  public ConstantStringPropertyReference type(String type) {
    this.type = type;
    return this;
  }

  // Overrides the PropertyReference getter, so code that holds only the interface can read the
  // type string.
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

  // Assigns and returns this so that it chains with type(...).
  public ConstantStringPropertyReference value(String value) {
    this.value = value;
    return this;
  }

  // ALWAYS writes "value": null when the value is unset, rather than omitting the member.
  @Nonnull
  @JsonProperty(JSON_PROPERTY_VALUE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getValue() {
    return value;
  }

  @JsonProperty(JSON_PROPERTY_VALUE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConstantStringPropertyReference constantStringPropertyReference = (ConstantStringPropertyReference) o;
    // String.equals is case-sensitive, so the values "abc" and "ABC" make two instances unequal.
    return Objects.equals(this.type, constantStringPropertyReference.type) &&
        Objects.equals(this.value, constantStringPropertyReference.value);
  }

  @Override
  public int hashCode() {
    // Covers the same two fields as equals, keeping equal objects' hash codes equal.
    return Objects.hash(type, value);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConstantStringPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
    // Indents the lines after the first by four spaces; null prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
