/*
 * Wraps a single RelationType under the JSON key relation. It offers a chaining setter, a bean
 * getter and setter for Jackson, and equals, hashCode and toString built on that one field.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

import javax.annotation.Nullable;

@JsonPropertyOrder({
  RelationReference.JSON_PROPERTY_RELATION
})

public class RelationReference {
  public static final String JSON_PROPERTY_RELATION = "relation";
  // Has no initializer, so it stays null until set. Under Include.USE_DEFAULTS, whether a null
  // relation is written follows the mapper's or class's default inclusion setting.
  private RelationType relation;

  public RelationReference() { 
  }

  public RelationReference relation(RelationType relation) {
    this.relation = relation;
    return this;
  }

  @Nullable
  @JsonProperty(JSON_PROPERTY_RELATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public RelationType getRelation() {
    return relation;
  }


  @JsonProperty(JSON_PROPERTY_RELATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setRelation(RelationType relation) {
    this.relation = relation;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RelationReference relationReference = (RelationReference) o;
    // Equal when both relations are the same enum constant or both are null. Enum equals is
    // identity, so this is a reference comparison.
    return Objects.equals(this.relation, relationReference.relation);
  }

  @Override
  public int hashCode() {
    return Objects.hash(relation);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RelationReference {\n");
    
    sb.append("    relation: ").append(toIndentedString(relation)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
