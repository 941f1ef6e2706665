/*
 * A JSON bean that names a property by its property set and property name, with an optional
 * quantity type. It is registered under the "propertySet" id of PropertyReference. Callers build
 * it either through the chained methods, which set a field and return this, or through plain
 * setters, which Jackson uses; both write the same fields. getType is fed by Jackson because the
 * parent interface keeps the type id visible. equals, hashCode and toString all cover the same
 * four fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Identifies the property by Property Set and property names.
 */
@JsonPropertyOrder({
  PropertySetPropertyReference.JSON_PROPERTY_TYPE,
  PropertySetPropertyReference.JSON_PROPERTY_PROPERTY_SET,
  PropertySetPropertyReference.JSON_PROPERTY_PROPERTY,
  PropertySetPropertyReference.JSON_PROPERTY_QUANTITY_TYPE
})
public class PropertySetPropertyReference implements PropertyReference {
  // Each JSON key lives in a constant that is shared by @JsonPropertyOrder and by the accessor
  // annotations. Renaming a key means changing only the constant.
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_PROPERTY_SET = "propertySet";
  private String propertySet;

  public static final String JSON_PROPERTY_PROPERTY = "property";
  private String property;

  public static final String JSON_PROPERTY_QUANTITY_TYPE = "quantityType";
  private QuantityType quantityType;


  // This and the other chained methods mutate this instance and return it, so calls can be strung
  // together, for example new
  // PropertySetPropertyReference().type("propertySet").property("Width").
  public PropertySetPropertyReference type(String type) {
    
    this.type = type;
    return this;
  }

   /**
   * Get type
   * @return type
  **/
  @Override
  @Nonnull
  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getType() {
    return type;
  }


  // During deserialization Jackson passes the "type" id here, because PropertyReference declares
  // it visible.
  @JsonProperty(JSON_PROPERTY_TYPE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setType(String type) {
    this.type = type;
  }


  public PropertySetPropertyReference propertySet(String propertySet) {
    
    this.propertySet = propertySet;
    return this;
  }

   /**
   * Specifies the name of the Property Set in which the property is defined.
   * @return propertySet
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_PROPERTY_SET)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getPropertySet() {
    // @Nonnull is only an annotation and nothing here checks it, so this returns null until a
    // value is set. JsonInclude.ALWAYS writes such a null as an explicit JSON null rather than
    // dropping the key.
    return propertySet;
  }


  @JsonProperty(JSON_PROPERTY_PROPERTY_SET)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setPropertySet(String propertySet) {
    this.propertySet = propertySet;
  }


  public PropertySetPropertyReference property(String property) {
    
    this.property = property;
    return this;
  }

   /**
   * Specifies the name of the investigated property within the Property Set.
   * @return property
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_PROPERTY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getProperty() {
    return property;
  }


  @JsonProperty(JSON_PROPERTY_PROPERTY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setProperty(String property) {
    this.property = property;
  }


  public PropertySetPropertyReference quantityType(QuantityType quantityType) {
    
    this.quantityType = quantityType;
    return this;
  }

   /**
   * Get quantityType
   * @return quantityType
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_QUANTITY_TYPE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public QuantityType getQuantityType() {
    // This getter is @Nullable, unlike the other three. USE_DEFAULTS leaves inclusion to the
    // ObjectMapper's configuration, so whether a null is written depends on how the mapper is set
    // up.
    return quantityType;
  }


  @JsonProperty(JSON_PROPERTY_QUANTITY_TYPE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setQuantityType(QuantityType quantityType) {
    this.quantityType = quantityType;
  }


  @Override
  public boolean equals(Object o) {
    // The identity check short-circuits the field comparisons when an object is compared with
    // itself.
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof is used, so an instance of any other class, a subclass
    // included, is never equal even when its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PropertySetPropertyReference propertySetPropertyReference = (PropertySetPropertyReference) o;
    // Objects.equals treats two nulls as equal, so two references with all fields unset compare
    // equal. The type string takes part, so the same set and property under different type strings
    // are unequal.
    return Objects.equals(this.type, propertySetPropertyReference.type) &&
        Objects.equals(this.propertySet, propertySetPropertyReference.propertySet) &&
        Objects.equals(this.property, propertySetPropertyReference.property) &&
        Objects.equals(this.quantityType, propertySetPropertyReference.quantityType);
  }

  @Override
  public int hashCode() {
    // This hashes the same four fields that equals compares, so equal objects give equal hashes as
    // HashMap and HashSet require.
    return Objects.hash(type, propertySet, property, quantityType);
  }


  @Override
  public String toString() {
    // The output is multi-line, with one field per line, between "class
    // PropertySetPropertyReference {" and "}".
    StringBuilder sb = new StringBuilder();
    sb.append("class PropertySetPropertyReference {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    propertySet: ").append(toIndentedString(propertySet)).append("\n");
    sb.append("    property: ").append(toIndentedString(property)).append("\n");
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
    // Indents continuation lines of nested values. A value printing as "a\nb" becomes "a\n    b",
    // so it lines up under its field label.
    return o.toString().replace("\n", "\n    ");
  }


}
