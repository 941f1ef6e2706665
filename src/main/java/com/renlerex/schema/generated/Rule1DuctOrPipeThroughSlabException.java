/*
 * Holds four JSON-mapped settings: an on/off flag, a list of ClassAndPropertyFilterElement for
 * ducts or pipes, another for slabs, and a minimumProtrusion threshold. Each field has a fluent
 * method that assigns it and returns this for chaining, plus a getter and setter that Jackson uses
 * under the key in the matching constant. The add methods append single filter elements to the
 * lists. All four fields feed equals, hashCode and toString.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

@JsonPropertyOrder({
    Rule1DuctOrPipeThroughSlabException.JSON_PROPERTY_EXCEPTION_ACTIVE,
    Rule1DuctOrPipeThroughSlabException.JSON_PROPERTY_DUCT_OR_PIPE_FILTER,
    Rule1DuctOrPipeThroughSlabException.JSON_PROPERTY_SLAB_FILTER,
    Rule1DuctOrPipeThroughSlabException.JSON_PROPERTY_MINIMUM_PROTRUSION
})

public class Rule1DuctOrPipeThroughSlabException {
  public static final String JSON_PROPERTY_EXCEPTION_ACTIVE = "exceptionActive";
  private Boolean exceptionActive = false;

  public static final String JSON_PROPERTY_DUCT_OR_PIPE_FILTER = "ductOrPipeFilter";
  // Starts as an empty mutable list, so addDuctOrPipeFilterItem can append at once on a new
  // instance.
  private List<ClassAndPropertyFilterElement> ductOrPipeFilter = new ArrayList<>();

  public static final String JSON_PROPERTY_SLAB_FILTER = "slabFilter";
  private List<ClassAndPropertyFilterElement> slabFilter = new ArrayList<>();

  public static final String JSON_PROPERTY_MINIMUM_PROTRUSION = "minimumProtrusion";
  // Default of 0.05, which stays in place when JSON omits the minimumProtrusion key.
  private Double minimumProtrusion = 0.05;


  public Rule1DuctOrPipeThroughSlabException exceptionActive(Boolean exceptionActive) {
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


  public Rule1DuctOrPipeThroughSlabException ductOrPipeFilter(List<ClassAndPropertyFilterElement> ductOrPipeFilter) {
    // Keeps the very list passed in, not a copy; the caller and this object then share it, and
    // either side's changes affect the other.
    this.ductOrPipeFilter = ductOrPipeFilter;
    return this;
  }

  public Rule1DuctOrPipeThroughSlabException addDuctOrPipeFilterItem(ClassAndPropertyFilterElement ductOrPipeFilterItem) {
    // Creates a list only when the field is null, for example after ductOrPipeFilter(null); a held
    // list that rejects add, such as an unmodifiable one, makes this throw.
    if (this.ductOrPipeFilter == null) {
      this.ductOrPipeFilter = new ArrayList<>();
    }
    this.ductOrPipeFilter.add(ductOrPipeFilterItem);
    return this;
  }

   /**
   * Filters used when selecting the ducts or pipes affected by the exception
   * @return ductOrPipeFilter
  **/
  @Nullable
  @JsonProperty("ductOrPipeFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ClassAndPropertyFilterElement> getDuctOrPipeFilter() {
    // Hands back the live list, so adding to the result changes this object and its hash.
    return ductOrPipeFilter;
  }


  @JsonProperty("ductOrPipeFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setDuctOrPipeFilter(List<ClassAndPropertyFilterElement> ductOrPipeFilter) {
    this.ductOrPipeFilter = ductOrPipeFilter;
  }


  public Rule1DuctOrPipeThroughSlabException slabFilter(List<ClassAndPropertyFilterElement> slabFilter) {
    this.slabFilter = slabFilter;
    return this;
  }

  public Rule1DuctOrPipeThroughSlabException addSlabFilterItem(ClassAndPropertyFilterElement slabFilterItem) {
    if (this.slabFilter == null) {
      this.slabFilter = new ArrayList<>();
    }
    this.slabFilter.add(slabFilterItem);
    return this;
  }

   /**
   * Filters used when selecting the slabs
   * @return slabFilter
  **/
  @Nullable
  @JsonProperty("slabFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ClassAndPropertyFilterElement> getSlabFilter() {
    return slabFilter;
  }


  @JsonProperty("slabFilter")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setSlabFilter(List<ClassAndPropertyFilterElement> slabFilter) {
    // Accepts null, after which the getter returns null instead of an empty list.
    this.slabFilter = slabFilter;
  }


  public Rule1DuctOrPipeThroughSlabException minimumProtrusion(Double minimumProtrusion) {
    this.minimumProtrusion = minimumProtrusion;
    return this;
  }

   /**
   * The minimum protrusion allowed
   * @return minimumProtrusion
  **/
  @Nullable
  @JsonProperty("minimumProtrusion")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public Double getMinimumProtrusion() {
    return minimumProtrusion;
  }


  @JsonProperty("minimumProtrusion")
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setMinimumProtrusion(Double minimumProtrusion) {
    this.minimumProtrusion = minimumProtrusion;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Checks the exact runtime class, so a subclass instance never equals a plain one even when
    // all fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Rule1DuctOrPipeThroughSlabException rule1DuctOrPipeThroughSlabException = (Rule1DuctOrPipeThroughSlabException) o;
    return Objects.equals(this.exceptionActive, rule1DuctOrPipeThroughSlabException.exceptionActive) &&
        Objects.equals(this.ductOrPipeFilter, rule1DuctOrPipeThroughSlabException.ductOrPipeFilter) &&
        Objects.equals(this.slabFilter, rule1DuctOrPipeThroughSlabException.slabFilter) &&
        Objects.equals(this.minimumProtrusion, rule1DuctOrPipeThroughSlabException.minimumProtrusion);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, keeping the two consistent; mutating a
    // field while the object sits in a HashSet or map key changes its hash.
    return Objects.hash(exceptionActive, ductOrPipeFilter, slabFilter, minimumProtrusion);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Rule1DuctOrPipeThroughSlabException {\n");
    sb.append("    exceptionActive: ").append(toIndentedString(exceptionActive)).append("\n");
    sb.append("    ductOrPipeFilter: ").append(toIndentedString(ductOrPipeFilter)).append("\n");
    sb.append("    slabFilter: ").append(toIndentedString(slabFilter)).append("\n");
    sb.append("    minimumProtrusion: ").append(toIndentedString(minimumProtrusion)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null, so toString does not throw.
    if (o == null) {
      return "null";
    }
    // Pads each line break with four spaces; a value whose text is "x\ny" prints as "x\n    y",
    // keeping nested lines under their label.
    return o.toString().replace("\n", "\n    ");
  }

}
