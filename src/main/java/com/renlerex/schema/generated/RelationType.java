/*
 * Lists the relation kinds as enum constants, each tied to a fixed string that Jackson uses in
 * both directions: getValue supplies the JSON text on write, and fromValue maps text back to a
 * constant on read.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enum of relation types.
 *
 * Defined RelationType:
 *   - Nests
 *   - HyperlinksTo
 *   - BoundedBy
 *   - Decomposes
 *   - ConnectedTo
 *   - CoversElements
 *   - Groups
 *   - Connects
 *   - Contains
 *   - Fills
 *   - RelatesToSpaces
 *   - ConnectsPathElements
 *   - PartiallyVoids
 *   - Voids
 *   - ContainsReferenced
 *   - Provides
 *   - Serves
 *   - DefinesByType
 *   - OccupiesSpaces
 *   - NearestSpaces
 *   - FederatedFloors
 *   - CorrespondingComponents
 */
public enum RelationType {
  
  /**
   * Declaration order sets ordinal() and the order of values(), so inserting or moving a constant
   * changes both, as well as the scan order in fromValue.
   */
  GROUPS("Groups"),
  
  HYPERLINKS_TO("HyperlinksTo"),
  
  BOUNDED_BY("BoundedBy"),
  
  CONNECTED_TO("ConnectedTo"),
  
  CONNECTS("Connects"),
  
  CONNECTS_PATH_ELEMENTS("ConnectsPathElements"),
  
  CONTAINS("Contains"),
  
  CONTAINS_REFERENCED("ContainsReferenced"),
  
  COVERS_ELEMENTS("CoversElements"),
  
  DECOMPOSES("Decomposes"),
  
  DEFINES_BY_TYPE("DefinesByType"),
  
  FILLS("Fills"),
  
  NESTS("Nests"),
  
  OCCUPIES_SPACES("OccupiesSpaces"),
  
  PARTIALLY_VOIDS("PartiallyVoids"),
  
  PROVIDES("Provides"),
  
  RELATES_TO_SPACES("RelatesToSpaces"),
  
  SERVES("Serves"),
  
  VOIDS("Voids"),
  
  NEAREST_SPACES("NearestSpaces"),
  
  FEDERATED_FLOORS("FederatedFloors"),
  
  CORRESPONDING_COMPONENTS("CorrespondingComponents");

  /**
   * Set once by the constructor from the literal beside each constant. The same string is what
   * toString returns.
   */
  private String value;

  RelationType(String value) {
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

  @JsonCreator
  public static RelationType fromValue(String value) {
    for (RelationType type : RelationType.values()) {
      if (type.value.equals(value)) {
        return type;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }
}
