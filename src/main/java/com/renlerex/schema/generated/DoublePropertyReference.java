/*
 * Holds a reference to a numeric field: a type tag, an optional target object type and a field
 * name, bound to JSON by Jackson through the annotated getters and setters. The fluent methods
 * type, target and field each set a value and return this, so a reference can be built in one
 * chain, while Jackson reads through the plain setters. JSON output lists type, target and field
 * in that order. equals, hashCode and toString all use these same three fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A numeric field of a component type.
 */
@JsonPropertyOrder({
  // Fixes the order in which the properties are written, whatever order the fields or getters
  // appear in.
  DoublePropertyReference.JSON_PROPERTY_TYPE,
  DoublePropertyReference.JSON_PROPERTY_TARGET,
  DoublePropertyReference.JSON_PROPERTY_FIELD
})
public class DoublePropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_TARGET = "target";
  private ObjectType target;

  public static final String JSON_PROPERTY_FIELD = "field";
  private String field;

  public DoublePropertyReference() {
  }

  public DoublePropertyReference type(String type) {
    this.type = type;
    return this;
  }

  // ALWAYS writes type even when it is null, so the key is present in every output; Nonnull is
  // only a marker, and nothing here rejects null.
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

  public DoublePropertyReference target(ObjectType target) {
    this.target = target;
    return this;
  }

  // USE_DEFAULTS leaves the choice to the mapper's or class's inclusion setting, so unlike type
  // and field, a null target may be left out of the output.
  @Nullable
  @JsonProperty(JSON_PROPERTY_TARGET)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public ObjectType getTarget() {
    return target;
  }

  @JsonProperty(JSON_PROPERTY_TARGET)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setTarget(ObjectType target) {
    this.target = target;
  }

  public DoublePropertyReference field(String field) {
    this.field = field;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_FIELD)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getField() {
    return field;
  }

  @JsonProperty(JSON_PROPERTY_FIELD)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setField(String field) {
    this.field = field;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
    // of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DoublePropertyReference doublePropertyReference = (DoublePropertyReference) o;
    return Objects.equals(this.type, doublePropertyReference.type) &&
        Objects.equals(this.target, doublePropertyReference.target) &&
        Objects.equals(this.field, doublePropertyReference.field);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, target, field);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DoublePropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    target: ").append(toIndentedString(target)).append("\n");
    sb.append("    field: ").append(toIndentedString(field)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A nested value such as the target prints its own multi-line text; each line break is
    // followed by four spaces so the nested block lines up under its key, e.g. "a {\n}" becomes "a
    // {\n    }".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
