/*
 * Maps each direction constant to an identical string for JSON. getValue serializes it, and
 * fromValue deserializes it by exact, case-sensitive match, throwing IllegalArgumentException on
 * any other string.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Direction in which to follow relation.
 */
public enum RelationDirection {
  FORWARD("FORWARD"),
  BACKWARD("BACKWARD"),
  EITHER("EITHER"),
  AUTOMATIC("AUTOMATIC");

  private String value;

  RelationDirection(String value) {
    this.value = value;
  }
  @JsonValue
  public String getValue()
  {
    return value;
  }
  @Override
  public String toString() {
    return String.valueOf(value);
  }
  @JsonCreator
  public static RelationDirection fromValue(String value)
  {
    // The scan is case-sensitive: "forward" matches nothing. A null argument also matches nothing,
    // so both end in the exception.
    for (RelationDirection direction : RelationDirection.values()) {
      if (direction.value.equals(value)) {
        return direction;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }

}
