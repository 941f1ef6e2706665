/*
 * Pairs a required organization ID with a display name; equality and hashing use the ID alone.
 */
package com.renlerex.os.data.integration;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Objects;

/**
 * A value class for organization details.
 */
@ExtensionInterface
public class Organization {
  private final String id;
  private final String name;

  public Organization(String id, String name) {
    this.id = Objects.requireNonNull(id, "Organization ID cannot be null");
    // Example: new Organization("org-1", null) gets the name "org-1".
    this.name = name != null ? name : id; // Fallback to ID if name is not provided
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Two instances with the same ID but different names are equal, and hashCode uses the same
   * single field to match.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    Organization that = (Organization) obj;
    return Objects.equals(id, that.id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  /**
   * Returns the display name, which is the ID when no name was given.
   */
  @Override
  public String toString() {
    return name;
  }
}
