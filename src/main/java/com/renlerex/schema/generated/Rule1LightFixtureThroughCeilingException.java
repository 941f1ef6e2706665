/*
 * Holds four JSON-mapped settings: an on/off flag, a list of ClassAndPropertyFilterElement for
 * light fixtures, one for ceilings, and a maximumProtrusion threshold. Fluent methods set a field
 * and return this, so settings chain in one expression; the add methods append single filter
 * elements. Jackson maps each field through the annotated getter and setter under the key in its
 * constant, in the order set by @JsonPropertyOrder. equals, hashCode and toString are built from
 * the same four fields.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Makes JSON output list exceptionActive, lightFixtureFilter, ceilingFilter, maximumProtrusion in
 * this order, independent of declaration order.
 */
@JsonPropertyOrder({
    Rule1LightFixtureThroughCeilingException.JSON_PROPERTY_EXCEPTION_ACTIVE,
    Rule1LightFixtureThroughCeilingException.JSON_PROPERTY_LIGHT_FIXTURE_FILTER,
    Rule1LightFixtureThroughCeilingException.JSON_PROPERTY_CEILING_FILTER,
    Rule1LightFixtureThroughCeilingException.JSON_PROPERTY_MAXIMUM_PROTRUSION
})

public class Rule1LightFixtureThroughCeilingException {
  public static final String JSON_PROPERTY_EXCEPTION_ACTIVE = "exceptionActive";
  // Off by default; the boxed Boolean also allows null to be set, which the getter then returns.
  private Boolean exceptionActive = false;

  public static final String JSON_PROPERTY_LIGHT_FIXTURE_FILTER = "lightFixtureFilter";
  private List<ClassAndPropertyFilterElement> lightFixtureFilter = new ArrayList<>();

  public static final String JSON_PROPERTY_CEILING_FILTER = "ceilingFilter";
  private List<ClassAndPropertyFilterElement> ceilingFilter = new ArrayList<>();

  public static final String JSON_PROPERTY_MAXIMUM_PROTRUSION = "maximumProtrusion";
  // Default of 0.5, kept when JSON omits the key and replaced by null if JSON sets it to null.
  private Double maximumProtrusion = 0.5;


  public Rule1LightFixtureThroughCeilingException exceptionActive(Boolean exceptionActive) {
    this.exceptionActive = exceptionActive;
    return this;
  }

   /**
   * Is the exception is active
   * @return exceptionActive
  **/
  @Nullable
  @JsonProperty("exceptionActive")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public Boolean getExceptionActive() {
    return exceptionActive;
  }


  @JsonProperty("exceptionActive")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setExceptionActive(Boolean exceptionActive) {
    this.exceptionActive = exceptionActive;
  }


  public Rule1LightFixtureThroughCeilingException lightFixtureFilter(List<ClassAndPropertyFilterElement> lightFixtureFilter) {
    // Keeps the caller's list object rather than copying it, so the two share changes and equals
    // and hashCode follow them.
    this.lightFixtureFilter = lightFixtureFilter;
    return this;
  }

  public Rule1LightFixtureThroughCeilingException addLightFixtureFilterItem(ClassAndPropertyFilterElement lightFixtureFilterItem) {
    // Only a null field gets a fresh list; otherwise the element goes into the list held, and one
    // that rejects add, such as from List.of, makes this throw UnsupportedOperationException.
    if (this.lightFixtureFilter == null) {
      this.lightFixtureFilter = new ArrayList<>();
    }
    this.lightFixtureFilter.add(lightFixtureFilterItem);
    return this;
  }

   /**
   * Filters used when selecting the lighting fixtures affected by the exception.
   * @return lightFixtureFilter
  **/
  @Nullable
  @JsonProperty("lightFixtureFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ClassAndPropertyFilterElement> getLightFixtureFilter() {
    // Returns the live list, so changes the caller makes to it alter this object directly.
    return lightFixtureFilter;
  }


  // Jackson calls this setter on read; a JSON null leaves the field null until
  // addLightFixtureFilterItem creates a new list.
  @JsonProperty("lightFixtureFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setLightFixtureFilter(List<ClassAndPropertyFilterElement> lightFixtureFilter) {
    this.lightFixtureFilter = lightFixtureFilter;
  }


  public Rule1LightFixtureThroughCeilingException ceilingFilter(List<ClassAndPropertyFilterElement> ceilingFilter) {
    this.ceilingFilter = ceilingFilter;
    return this;
  }

  public Rule1LightFixtureThroughCeilingException addCeilingFilterItem(ClassAndPropertyFilterElement ceilingFilterItem) {
    if (this.ceilingFilter == null) {
      this.ceilingFilter = new ArrayList<>();
    }
    this.ceilingFilter.add(ceilingFilterItem);
    return this;
  }

   /**
   * Filters used when selecting the ceilings
   * @return ceilingFilter
  **/
  @Nullable
  @JsonProperty("ceilingFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ClassAndPropertyFilterElement> getCeilingFilter() {
    return ceilingFilter;
  }


  @JsonProperty("ceilingFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setCeilingFilter(List<ClassAndPropertyFilterElement> ceilingFilter) {
    this.ceilingFilter = ceilingFilter;
  }


  public Rule1LightFixtureThroughCeilingException maximumProtrusion(Double maximumProtrusion) {
    this.maximumProtrusion = maximumProtrusion;
    return this;
  }

   /**
   * The maximum protrusion allowed
   * @return maximumProtrusion
  **/
  @Nullable
  @JsonProperty("maximumProtrusion")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public Double getMaximumProtrusion() {
    return maximumProtrusion;
  }


  @JsonProperty("maximumProtrusion")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setMaximumProtrusion(Double maximumProtrusion) {
    this.maximumProtrusion = maximumProtrusion;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Rule1LightFixtureThroughCeilingException rule1LightFixtureThroughCeilingException = (Rule1LightFixtureThroughCeilingException) o;
    // Objects.equals treats two nulls as equal; lists must have equal elements in the same order,
    // and Double.equals makes 0.0 and -0.0 unequal but NaN equal to itself.
    return Objects.equals(this.exceptionActive, rule1LightFixtureThroughCeilingException.exceptionActive) &&
        Objects.equals(this.lightFixtureFilter, rule1LightFixtureThroughCeilingException.lightFixtureFilter) &&
        Objects.equals(this.ceilingFilter, rule1LightFixtureThroughCeilingException.ceilingFilter) &&
        Objects.equals(this.maximumProtrusion, rule1LightFixtureThroughCeilingException.maximumProtrusion);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal objects share a hash; mutating a field
    // while the object is a hash key changes it.
    return Objects.hash(exceptionActive, lightFixtureFilter, ceilingFilter, maximumProtrusion);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Each value passes through toIndentedString so a multi-line value stays indented under its
    // field label.
    sb.append("class Rule1LightFixtureThroughCeilingException {\n");
    sb.append("    exceptionActive: ").append(toIndentedString(exceptionActive)).append("\n");
    sb.append("    lightFixtureFilter: ").append(toIndentedString(lightFixtureFilter)).append("\n");
    sb.append("    ceilingFilter: ").append(toIndentedString(ceilingFilter)).append("\n");
    sb.append("    maximumProtrusion: ").append(toIndentedString(maximumProtrusion)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line but the first by four spaces; "m\nn" becomes "m\n    n", keeping nested
    // output aligned beneath its label.
    return o.toString().replace("\n", "\n    ");
  }

}
