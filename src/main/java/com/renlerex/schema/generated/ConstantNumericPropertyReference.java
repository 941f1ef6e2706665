/*
 * Holds a property reference made of a type string, a boxed double value and an optional quantity
 * type. type and value are required by their getters and are always written. quantityType follows
 * the mapper's default inclusion. The three are written in the order type, value, quantityType.
 * Instances are built by Jackson through the setters or by chaining the fluent methods, and they
 * compare, hash and print by all three fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A constant number used in place of a property.
 */
@JsonPropertyOrder({
  ConstantNumericPropertyReference.JSON_PROPERTY_TYPE,
  ConstantNumericPropertyReference.JSON_PROPERTY_VALUE,
  ConstantNumericPropertyReference.JSON_PROPERTY_QUANTITY_TYPE
})
public class ConstantNumericPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_VALUE = "value";
  // Boxed Double, so an unset value is null rather than 0.0.
  private Double value;

  public static final String JSON_PROPERTY_QUANTITY_TYPE = "quantityType";
  // Optional according to its getter; unlike type and value, it is written under the mapper's
  // default inclusion, so a null may be left out.
  private QuantityType quantityType;

  public ConstantNumericPropertyReference() {
  }

  public ConstantNumericPropertyReference type(String type) {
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

  // Assigns and returns this; for example, type(t).value(2.5).quantityType(q) builds a full
  // instance in one chain.
  public ConstantNumericPropertyReference value(Double value) {
    this.value = value;
    return this;
  }

  // ALWAYS writes "value": null when the value is unset, instead of dropping it.
  @Nonnull
  @JsonProperty(JSON_PROPERTY_VALUE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public Double getValue() {
    return value;
  }

  @JsonProperty(JSON_PROPERTY_VALUE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setValue(Double value) {
    this.value = value;
  }

  public ConstantNumericPropertyReference quantityType(QuantityType quantityType) {
    this.quantityType = quantityType;
    return this;
  }

  // USE_DEFAULTS leaves a null quantityType to the mapper's inclusion setting.
  @Nullable
  @JsonProperty(JSON_PROPERTY_QUANTITY_TYPE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public QuantityType getQuantityType() {
    return quantityType;
  }

  @JsonProperty(JSON_PROPERTY_QUANTITY_TYPE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setQuantityType(QuantityType quantityType) {
    this.quantityType = quantityType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConstantNumericPropertyReference constantNumericPropertyReference = (ConstantNumericPropertyReference) o;
    // Double.equals compares bit patterns, so NaN equals NaN but 0.0 does not equal -0.0.
    return Objects.equals(this.type, constantNumericPropertyReference.type) &&
        Objects.equals(this.value, constantNumericPropertyReference.value) &&
        Objects.equals(this.quantityType, constantNumericPropertyReference.quantityType);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects hash alike.
    return Objects.hash(type, value, quantityType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConstantNumericPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
    // A quantityType whose toString spans several lines is indented one level by toIndentedString.
    sb.append("    quantityType: ").append(toIndentedString(quantityType)).append("\n");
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
    // Adds four spaces after each line break; null yields the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
