/*
 * Holds a reference to properties reached through a relation: a type string, a RelationReference,
 * a RelationDirection, a recurse flag and a list of filter elements, all read and written as JSON
 * by Jackson. Callers can set the fields through chaining methods that return this or through bean
 * setters. Both kinds write the same fields. Jackson binds the getters and setters under the
 * JSON_PROPERTY key constants. equals, hashCode and toString each cover all five fields, so two
 * instances holding the same values compare equal and hash alike.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Fixes the order in which Jackson writes the five keys: type comes first and filters last,
 * whatever order the fields were set in.
 */
@JsonPropertyOrder({
  RelationPropertyReference.JSON_PROPERTY_TYPE,
  RelationPropertyReference.JSON_PROPERTY_RELATION_REFERENCE,
  RelationPropertyReference.JSON_PROPERTY_DIRECTION,
  RelationPropertyReference.JSON_PROPERTY_RECURSE,
  RelationPropertyReference.JSON_PROPERTY_FILTERS
})

public class RelationPropertyReference implements PropertyReference {
  // The key constants feed both the property annotations and the ordering list, so renaming a JSON
  // key means editing only its constant.
  public static final String JSON_PROPERTY_TYPE = "type";
  private String type;

  public static final String JSON_PROPERTY_RELATION_REFERENCE = "relationReference";
  private RelationReference relationReference;

  public static final String JSON_PROPERTY_DIRECTION = "direction";
  private RelationDirection direction;

  public static final String JSON_PROPERTY_RECURSE = "recurse";
  private Boolean recurse;

  public static final String JSON_PROPERTY_FILTERS = "filters";
  // Starts as an empty mutable list, so addFiltersItem can append right after construction.
  // filters(...) and setFilters(...) replace the whole reference, and null is accepted.
  private List<ClassAndPropertyFilterElement> filters = new ArrayList<>();

  public RelationPropertyReference() { 
  }

  // Chaining form of setType that returns this, so calls can be strung together, e.g. new
  // RelationPropertyReference().type(t).direction(d).recurse(true).
  public RelationPropertyReference type(String type) {
    this.type = type;
    return this;
  }

  // Implements the interface's getType. Because of Include.ALWAYS, Jackson writes the type key
  // even while the field is null, as "type": null.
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


  public RelationPropertyReference relationReference(RelationReference relationReference) {
    this.relationReference = relationReference;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_RELATION_REFERENCE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public RelationReference getRelationReference() {
    return relationReference;
  }


  @JsonProperty(JSON_PROPERTY_RELATION_REFERENCE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRelationReference(RelationReference relationReference) {
    this.relationReference = relationReference;
  }


  public RelationPropertyReference direction(RelationDirection direction) {
    this.direction = direction;
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_DIRECTION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public RelationDirection getDirection() {
    return direction;
  }


  @JsonProperty(JSON_PROPERTY_DIRECTION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDirection(RelationDirection direction) {
    this.direction = direction;
  }


  public RelationPropertyReference recurse(Boolean recurse) {
    this.recurse = recurse;
    return this;
  }

   /**
   * Is recursion enabled
   * @return recurse
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECURSE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Boolean getRecurse() {
    // Returns the boxed value as stored. It starts null, so unboxing it into a boolean before it
    // is set throws NullPointerException.
    return recurse;
  }


  @JsonProperty(JSON_PROPERTY_RECURSE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecurse(Boolean recurse) {
    this.recurse = recurse;
  }


  public RelationPropertyReference filters(List<ClassAndPropertyFilterElement> filters) {
    // Keeps the caller's list itself, not a copy, so later edits to that list show up in this
    // object and in its equals and hashCode.
    this.filters = filters;
    return this;
  }

  public RelationPropertyReference addFiltersItem(ClassAndPropertyFilterElement filtersItem) {
    // Recreates the list when filters(null) or setFilters(null) left it null, so the add below
    // never dereferences null. A stored list that does not support add, such as one from List.of,
    // makes the add throw UnsupportedOperationException.
    if (this.filters == null) {
      this.filters = new ArrayList<>();
    }
    this.filters.add(filtersItem);
    return this;
  }

  @Nonnull
  @JsonProperty(JSON_PROPERTY_FILTERS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<ClassAndPropertyFilterElement> getFilters() {
    return filters;
  }


  @JsonProperty(JSON_PROPERTY_FILTERS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setFilters(List<ClassAndPropertyFilterElement> filters) {
    this.filters = filters;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain RelationPropertyReference, even when the field values match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RelationPropertyReference relationPropertyReference = (RelationPropertyReference) o;
    // Objects.equals treats two nulls as equal. The filters lists compare element by element in
    // order, so the same filters in a different order are unequal.
    return Objects.equals(this.type, relationPropertyReference.type) &&
        Objects.equals(this.relationReference, relationPropertyReference.relationReference) &&
        Objects.equals(this.direction, relationPropertyReference.direction) &&
        Objects.equals(this.recurse, relationPropertyReference.recurse) &&
        Objects.equals(this.filters, relationPropertyReference.filters);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects hash alike. Changing a
    // field after using the object as a HashMap key or HashSet member changes its hash, and
    // lookups then miss it.
    return Objects.hash(type, relationReference, direction, recurse, filters);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RelationPropertyReference {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    relationReference: ").append(toIndentedString(relationReference)).append("\n");
    sb.append("    direction: ").append(toIndentedString(direction)).append("\n");
    sb.append("    recurse: ").append(toIndentedString(recurse)).append("\n");
    sb.append("    filters: ").append(toIndentedString(filters)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text null instead of calling toString on null, which would throw.
    if (o == null) {
      return "null";
    }
    // A nested value printing as "class RelationReference {", newline, "    relation: Contains",
    // newline, "}" gains four spaces after each newline, so its inner lines sit one level deeper
    // than the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
