/*
 * Refers to one identification property of a component, chosen by an IdentificationType constant,
 * next to a type tag. Jackson always writes type and then identificationType. The enum is written
 * as its JsonValue string and read back through its JsonCreator, so an unknown string fails the
 * read. The fluent methods set a field and return this, and equals, hashCode and toString use both
 * fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * An identification property of a component.
 */
@JsonPropertyOrder({
  IdentificationPropertyReference.JSON_PROPERTY_TYPE,
  IdentificationPropertyReference.JSON_PROPERTY_IDENTIFICATION_TYPE
})
public class IdentificationPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_IDENTIFICATION_TYPE = "identificationType";
  // Serialized as the constant's string value, e.g. GUID as "GUID"; a null is written as JSON null
  // because inclusion is ALWAYS.
  private IdentificationType identificationType;

  public IdentificationPropertyReference() {
  }

  public IdentificationPropertyReference type(String type) {
    this.type = type;
    return this;
  }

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

  public IdentificationPropertyReference identificationType(IdentificationType identificationType) {
    this.identificationType = identificationType;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_IDENTIFICATION_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public IdentificationType getIdentificationType() {
    return identificationType;
  }

  @JsonProperty(JSON_PROPERTY_IDENTIFICATION_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setIdentificationType(IdentificationType identificationType) {
    this.identificationType = identificationType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass makes this equal only to exactly this class, never to another PropertyReference
    // kind that has the same fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentificationPropertyReference identificationPropertyReference = (IdentificationPropertyReference) o;
    return Objects.equals(this.type, identificationPropertyReference.type) &&
        Objects.equals(this.identificationType, identificationPropertyReference.identificationType);
  }

  @Override
  public int hashCode() {
    // Enum hash codes are identity-based, so this hash can differ between JVM runs even for equal
    // objects; it stays consistent within one run.
    return Objects.hash(type, identificationType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentificationPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    identificationType: ").append(toIndentedString(identificationType)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
