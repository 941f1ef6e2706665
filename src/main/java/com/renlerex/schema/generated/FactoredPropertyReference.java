/*
 * Describes a value taken from another property reference and scaled by a numeric factor, kept as
 * a type tag, the inner reference and the factor. Because the inner reference is itself a
 * PropertyReference, references can nest, and equals, hashCode and toString recurse into it
 * through its own methods. The fluent methods set a field and return this. Jackson reads through
 * the setters and writes type, property and factor in that order, always including all three.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * The value of another property multiplied by a factor.
 */
@JsonPropertyOrder({
  FactoredPropertyReference.JSON_PROPERTY_TYPE,
  FactoredPropertyReference.JSON_PROPERTY_PROPERTY,
  FactoredPropertyReference.JSON_PROPERTY_FACTOR
})
public class FactoredPropertyReference implements PropertyReference {
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_PROPERTY = "property";
  // Any PropertyReference implementation may sit here, including another
  // FactoredPropertyReference, so a chain of factors is possible.
  private PropertyReference property;

  public static final String JSON_PROPERTY_FACTOR = "factor";
  // A boxed Double, so a factor that is never set or is read as null stays null rather than
  // becoming 0.0.
  private Double factor;

  public FactoredPropertyReference() {
  }

  public FactoredPropertyReference type(String type) {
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

  public FactoredPropertyReference property(PropertyReference property) {
    this.property = property;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_PROPERTY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public PropertyReference getProperty() {
    return property;
  }

  @JsonProperty(JSON_PROPERTY_PROPERTY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setProperty(PropertyReference property) {
    this.property = property;
  }

  public FactoredPropertyReference factor(Double factor) {
    this.factor = factor;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_FACTOR)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public Double getFactor() {
    return factor;
  }

  @JsonProperty(JSON_PROPERTY_FACTOR)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setFactor(Double factor) {
    this.factor = factor;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FactoredPropertyReference factoredPropertyReference = (FactoredPropertyReference) o;
    // Compares the nested reference with its own equals, so two factored references are equal only
    // if their whole nested chains are equal. The factors are compared with Double.equals, which
    // treats NaN as equal to NaN and 0.0 as different from -0.0.
    return Objects.equals(this.type, factoredPropertyReference.type) &&
        Objects.equals(this.property, factoredPropertyReference.property) &&
        Objects.equals(this.factor, factoredPropertyReference.factor);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, property, factor);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FactoredPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    // The nested reference's toString output is passed through toIndentedString, so each nesting
    // level adds four spaces to its lines.
    sb.append("    property: ").append(toIndentedString(property)).append("\n");
    sb.append("    factor: ").append(toIndentedString(factor)).append("\n");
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
