/*
 * Models one filter element as a JSON bean: a required target, an optional include or exclude
 * state, and an optional property, operator and value for a condition. Jackson builds instances
 * through the no-argument constructor and the setters, while code builds them by chaining the
 * fluent methods. Both paths write the same five fields. The two nested enums map their constants
 * to fixed JSON strings in both directions. equals, hashCode and toString all cover the same five
 * fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;
import com.renlerex.schema.DynamicValue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One filter of a component selection: a target type, whether it includes or excludes, and an optional property condition.
 */
@JsonPropertyOrder({
  // Fixes the written order of the five members, independent of the order of fields or getters.
  ClassAndPropertyFilterElement.JSON_PROPERTY_TARGET,
  ClassAndPropertyFilterElement.JSON_PROPERTY_STATE,
  ClassAndPropertyFilterElement.JSON_PROPERTY_PROPERTY,
  ClassAndPropertyFilterElement.JSON_PROPERTY_OPERATOR,
  ClassAndPropertyFilterElement.JSON_PROPERTY_VALUE
})
public class ClassAndPropertyFilterElement {
  // Each JSON_PROPERTY constant feeds both this order annotation and the matching @JsonProperty,
  // so a JSON name is changed in one place.
  public static final String JSON_PROPERTY_TARGET = "target";
  // Required by the getter's contract, yet a new instance starts with it null until target or
  // setTarget is called.
  private ObjectType target;

  public static final String JSON_PROPERTY_STATE = "state";
  private StateEnum state;

  public static final String JSON_PROPERTY_PROPERTY = "property";
  private PropertyReference property;

  public static final String JSON_PROPERTY_OPERATOR = "operator";
  private OperatorEnum operator;

  public static final String JSON_PROPERTY_VALUE = "value";
  // Can hold a value of any supported type; the serializer declared on DynamicValue decides how it
  // appears in JSON.
  private DynamicValue<?> value;

  // Jackson needs this no-argument constructor; code chains from it instead, e.g. new
  // ClassAndPropertyFilterElement().target(t).state(StateEnum.INCLUDE).
  public ClassAndPropertyFilterElement() {
  }

  // Each fluent method assigns the field exactly as the setter does and returns this, so calls can
  // be chained.
  public ClassAndPropertyFilterElement target(ObjectType target) {
    this.target = target;
    return this;
  }

  // ALWAYS writes "target" even when it is null, as "target": null, rather than dropping the
  // member.
  @Nonnull
  @JsonProperty(JSON_PROPERTY_TARGET)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public ObjectType getTarget() {
    return target;
  }

  @JsonProperty(JSON_PROPERTY_TARGET)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setTarget(ObjectType target) {
    this.target = target;
  }

  public ClassAndPropertyFilterElement state(StateEnum state) {
    this.state = state;
    return this;
  }

  // USE_DEFAULTS leaves a null state to the mapper's inclusion setting, so it may be omitted or
  // written as null depending on configuration.
  @Nullable
  @JsonProperty(JSON_PROPERTY_STATE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public StateEnum getState() {
    return state;
  }

  @JsonProperty(JSON_PROPERTY_STATE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setState(StateEnum state) {
    this.state = state;
  }

  public ClassAndPropertyFilterElement property(PropertyReference property) {
    this.property = property;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_PROPERTY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public PropertyReference getProperty() {
    return property;
  }

  @JsonProperty(JSON_PROPERTY_PROPERTY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setProperty(PropertyReference property) {
    this.property = property;
  }

  public ClassAndPropertyFilterElement operator(OperatorEnum operator) {
    this.operator = operator;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_OPERATOR)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public OperatorEnum getOperator() {
    return operator;
  }

  @JsonProperty(JSON_PROPERTY_OPERATOR)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setOperator(OperatorEnum operator) {
    this.operator = operator;
  }

  public ClassAndPropertyFilterElement value(DynamicValue<?> value) {
    this.value = value;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_VALUE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public DynamicValue<?> getValue() {
    return value;
  }

  @JsonProperty(JSON_PROPERTY_VALUE)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setValue(DynamicValue<?> value) {
    this.value = value;
  }

  // Compares all five fields with Objects.equals; because it compares getClass() rather than using
  // instanceof, a subclass instance never equals a base instance.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClassAndPropertyFilterElement classAndPropertyFilterElement = (ClassAndPropertyFilterElement) o;
    return Objects.equals(this.target, classAndPropertyFilterElement.target) &&
        Objects.equals(this.state, classAndPropertyFilterElement.state) &&
        Objects.equals(this.property, classAndPropertyFilterElement.property) &&
        Objects.equals(this.operator, classAndPropertyFilterElement.operator) &&
        Objects.equals(this.value, classAndPropertyFilterElement.value);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal elements get equal hash codes.
    return Objects.hash(target, state, property, operator, value);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClassAndPropertyFilterElement {\n");
    sb.append("    target: ").append(toIndentedString(target)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    // A nested PropertyReference prints as its own block; toIndentedString pushes its inner lines
    // to eight spaces and its closing brace to four.
    sb.append("    property: ").append(toIndentedString(property)).append("\n");
    sb.append("    operator: ").append(toIndentedString(operator)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Indents every line after the first by four spaces, so "a\nb" becomes "a\n    b"; a null
    // argument prints as the text null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }


  /**
   * Whether matching components are included in or excluded from the selection.
   */
  public enum StateEnum {
      INCLUDE("INCLUDE"),

      EXCLUDE("EXCLUDE");

      private final String value;

      StateEnum(String value) {
          this.value = value;
      }

      @JsonValue
      public String getValue() {
          return value;
      }

      @Override
      public String toString() {
          return String.valueOf(value);
      }

      /**
       * Matching is exact and case-sensitive: "INCLUDE" returns INCLUDE, while "include" or null
       * finds no match and throws IllegalArgumentException, so reading such JSON fails.
       */
      @JsonCreator
      public static StateEnum fromValue(String value) {
          for (StateEnum b : StateEnum.values()) {
              if (b.value.equals(value)) {
                  return b;
              }
          }
          throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
  }

  /**
   * Operator comparing the property value to the filter value.
   */
  public enum OperatorEnum {
      /**
       * The constants are in upper snake case but their JSON strings are in upper camel case; for
       * example, NOT_EQUALS is written as "NotEquals".
       */
      EQUALS("Equals"),

      NOT_EQUALS("NotEquals"),

      AT_MOST("AtMost"),

      AT_LEAST("AtLeast"),

      GREATER_THAN("GreaterThan"),

      SMALLER_THAN("SmallerThan"),

      ONE_OF("OneOf"),

      NONE_OF("NoneOf"),

      MATCHES("Matches"),

      MATCHES_CASE_SENSITIVE("MatchesCaseSensitive"),

      IS_UNDEFINED("IsUndefined"),

      CONTAINS("Contains"),

      IS_DEFINED("IsDefined"),

      IS_EMPTY("IsEmpty"),

      IS_NOT_EMPTY("IsNotEmpty");

      private final String value;

      OperatorEnum(String value) {
          this.value = value;
      }

      @JsonValue
      public String getValue() {
          return value;
      }

      /**
       * Returns the JSON string rather than the constant name, so concatenation shows "AtMost" and
       * not AT_MOST.
       */
      @Override
      public String toString() {
          return String.valueOf(value);
      }

      @JsonCreator
      public static OperatorEnum fromValue(String value) {
          for (OperatorEnum b : OperatorEnum.values()) {
              if (b.value.equals(value)) {
                  return b;
              }
          }
          throw new IllegalArgumentException("Unexpected value '" + value + "'");
      }
  }
}
