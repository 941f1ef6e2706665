/*
 * Holds a property reference made of a required type string and two optional descriptors, an
 * identification type and a quantity type. type is always written to JSON. The two optional
 * members follow the mapper's default inclusion, so a reference that sets only type may be written
 * with type alone. Jackson builds instances through the no-argument constructor and setters, while
 * code chains the fluent methods. equals, hashCode and toString all use the three fields in the
 * same order as the JSON output.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A numeric identification property of a component.
 */
@JsonPropertyOrder({
  DoubleIdentificationPropertyReference.JSON_PROPERTY_TYPE,
  DoubleIdentificationPropertyReference.JSON_PROPERTY_IDENTIFICATION_TYPE,
  DoubleIdentificationPropertyReference.JSON_PROPERTY_QUANTITY_TYPE
})
public class DoubleIdentificationPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  // Required according to its getter, though it starts null until type or setType assigns it.
  private String type;

  public static final String JSON_PROPERTY_IDENTIFICATION_TYPE = "identificationType";
  // Optional; null means no identification type was given, and it is written only as the mapper's
  // inclusion setting allows.
  private IdentificationType identificationType;

  public static final String JSON_PROPERTY_QUANTITY_TYPE = "quantityType";
  // Optional in the same way as identificationType, and independent of it: either, both or neither
  // may be set.
  private QuantityType quantityType;

  public DoubleIdentificationPropertyReference() {
  }

  public DoubleIdentificationPropertyReference type(String type) {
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

  // ALWAYS writes "type": null when the type is unset, rather than omitting it.
  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setType(String type) {
    this.type = type;
  }

  // Assigns and returns this; for example, type(t).identificationType(i).quantityType(q) fills all
  // three fields in one chain.
  public DoubleIdentificationPropertyReference identificationType(IdentificationType identificationType) {
    this.identificationType = identificationType;
    return this;
  }

  // USE_DEFAULTS leaves a null identificationType to the mapper's inclusion setting.
  @Nullable
  @JsonProperty(JSON_PROPERTY_IDENTIFICATION_TYPE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public IdentificationType getIdentificationType() {
    return identificationType;
  }

  @JsonProperty(JSON_PROPERTY_IDENTIFICATION_TYPE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setIdentificationType(IdentificationType identificationType) {
    this.identificationType = identificationType;
  }

  public DoubleIdentificationPropertyReference quantityType(QuantityType quantityType) {
    this.quantityType = quantityType;
    return this;
  }

  // Also follows the mapper's inclusion setting; a null quantity type is not forced into the
  // output.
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
    // Because getClass() is compared, another PropertyReference class never matches, even when it
    // has the same type string.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DoubleIdentificationPropertyReference doubleIdentificationPropertyReference = (DoubleIdentificationPropertyReference) o;
    // Null fields compare equal only to null, so an instance without a quantityType differs from
    // one that has it.
    return Objects.equals(this.type, doubleIdentificationPropertyReference.type) &&
        Objects.equals(this.identificationType, doubleIdentificationPropertyReference.identificationType) &&
        Objects.equals(this.quantityType, doubleIdentificationPropertyReference.quantityType);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal references share a hash code.
    return Objects.hash(type, identificationType, quantityType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DoubleIdentificationPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    // Nested values whose toString spans several lines are indented one level by toIndentedString.
    sb.append("    identificationType: ").append(toIndentedString(identificationType)).append("\n");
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
    // Adds four spaces after each line break, so "a\nb" becomes "a\n    b"; null prints as the
    // text null.
    return o.toString().replace("\n", "\n    ");
  }
}
