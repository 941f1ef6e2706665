/*
 * Holds four JSON-mapped settings: an on/off flag, two lists of ClassAndPropertyFilterElement (air
 * terminals and walls) and a maximumProtrusion threshold. Jackson reads and writes each field
 * under the key held in its constant, using the annotated getter and setter. The fluent methods
 * assign a field and return this, so calls can be chained; the add methods append one filter
 * element. equals, hashCode and toString all use the same four fields.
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
 * Fixes the order of JSON output to exceptionActive, airTerminalFilter, wallFilter,
 * maximumProtrusion, whatever order the fields or methods appear in.
 */
@JsonPropertyOrder({
    Rule1AirTerminalWhoseFaceMatchesWallException.JSON_PROPERTY_EXCEPTION_ACTIVE,
    Rule1AirTerminalWhoseFaceMatchesWallException.JSON_PROPERTY_AIR_TERMINAL_FILTER,
    Rule1AirTerminalWhoseFaceMatchesWallException.JSON_PROPERTY_WALL_FILTER,
    Rule1AirTerminalWhoseFaceMatchesWallException.JSON_PROPERTY_MAXIMUM_PROTRUSION
})

public class Rule1AirTerminalWhoseFaceMatchesWallException {
  public static final String JSON_PROPERTY_EXCEPTION_ACTIVE = "exceptionActive";
  // Starts false, so a new instance, or one read from JSON that lacks this key, has the flag off;
  // the boxed type still lets null through either setter.
  private Boolean exceptionActive = false;

  public static final String JSON_PROPERTY_AIR_TERMINAL_FILTER = "airTerminalFilter";
  private List<ClassAndPropertyFilterElement> airTerminalFilter = new ArrayList<>();

  public static final String JSON_PROPERTY_WALL_FILTER = "wallFilter";
  private List<ClassAndPropertyFilterElement> wallFilter = new ArrayList<>();

  public static final String JSON_PROPERTY_MAXIMUM_PROTRUSION = "maximumProtrusion";
  // Kept at 0.03 whenever the JSON has no maximumProtrusion key; an explicit JSON null replaces it
  // with null.
  private Double maximumProtrusion = 0.03;


  public Rule1AirTerminalWhoseFaceMatchesWallException exceptionActive(Boolean exceptionActive) {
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


  public Rule1AirTerminalWhoseFaceMatchesWallException airTerminalFilter(List<ClassAndPropertyFilterElement> airTerminalFilter) {
    // Stores the caller's list itself rather than a copy, so later changes made through either
    // reference show up here and alter equals and hashCode.
    this.airTerminalFilter = airTerminalFilter;
    return this;
  }

  public Rule1AirTerminalWhoseFaceMatchesWallException addAirTerminalFilterItem(ClassAndPropertyFilterElement airTerminalFilterItem) {
    // Builds a fresh list only after the field was set to null; otherwise the item goes into
    // whatever list is held, so a list that rejects add, such as one from List.of, makes this call
    // throw UnsupportedOperationException.
    if (this.airTerminalFilter == null) {
      this.airTerminalFilter = new ArrayList<>();
    }
    this.airTerminalFilter.add(airTerminalFilterItem);
    return this;
  }

   /**
   * Filters used when selecting the air terminals affected by the exception.
   * @return airTerminalFilter
  **/
  @Nullable
  @JsonProperty("airTerminalFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ClassAndPropertyFilterElement> getAirTerminalFilter() {
    return airTerminalFilter;
  }


  // Jackson calls this setter while reading; a JSON null leaves the field null rather than empty,
  // and only addAirTerminalFilterItem restores a list afterwards.
  @JsonProperty("airTerminalFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setAirTerminalFilter(List<ClassAndPropertyFilterElement> airTerminalFilter) {
    this.airTerminalFilter = airTerminalFilter;
  }


  public Rule1AirTerminalWhoseFaceMatchesWallException wallFilter(List<ClassAndPropertyFilterElement> wallFilter) {
    this.wallFilter = wallFilter;
    return this;
  }

  public Rule1AirTerminalWhoseFaceMatchesWallException addWallFilterItem(ClassAndPropertyFilterElement wallFilterItem) {
    if (this.wallFilter == null) {
      this.wallFilter = new ArrayList<>();
    }
    this.wallFilter.add(wallFilterItem);
    return this;
  }

   /**
   * Filters used when selecting the walls
   * @return wallFilter
  **/
  @Nullable
  @JsonProperty("wallFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ClassAndPropertyFilterElement> getWallFilter() {
    return wallFilter;
  }


  @JsonProperty("wallFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setWallFilter(List<ClassAndPropertyFilterElement> wallFilter) {
    this.wallFilter = wallFilter;
  }


  public Rule1AirTerminalWhoseFaceMatchesWallException maximumProtrusion(Double maximumProtrusion) {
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
    Rule1AirTerminalWhoseFaceMatchesWallException rule1AirTerminalWhoseFaceMatchesWallException = (Rule1AirTerminalWhoseFaceMatchesWallException) o;
    // Objects.equals counts two nulls as equal; lists match only with equal elements in the same
    // order, and Double.equals treats 0.0 and -0.0 as different but NaN as equal to NaN.
    return Objects.equals(this.exceptionActive, rule1AirTerminalWhoseFaceMatchesWallException.exceptionActive) &&
        Objects.equals(this.airTerminalFilter, rule1AirTerminalWhoseFaceMatchesWallException.airTerminalFilter) &&
        Objects.equals(this.wallFilter, rule1AirTerminalWhoseFaceMatchesWallException.wallFilter) &&
        Objects.equals(this.maximumProtrusion, rule1AirTerminalWhoseFaceMatchesWallException.maximumProtrusion);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal objects hash alike; changing a field or an
    // element of a held list while the object is a hash key changes its hash.
    return Objects.hash(exceptionActive, airTerminalFilter, wallFilter, maximumProtrusion);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Rule1AirTerminalWhoseFaceMatchesWallException {\n");
    sb.append("    exceptionActive: ").append(toIndentedString(exceptionActive)).append("\n");
    sb.append("    airTerminalFilter: ").append(toIndentedString(airTerminalFilter)).append("\n");
    sb.append("    wallFilter: ").append(toIndentedString(wallFilter)).append("\n");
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
    // Indents each line after the first by four spaces; for example "a\nb" becomes "a\n    b", so
    // nested output lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
