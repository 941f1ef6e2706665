package com.renlerex.rules.accessibility.result;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ResultData;
import com.renlerex.saf.plugins.routeplugin.MergedCirculation;

import java.util.List;

/**
 * Only AccessibilityViolation and AccessibilitySuccess may implement this, so a switch over a
 * result can cover both cases without a default branch.
 */
public sealed interface AccessibilityResult permits AccessibilityViolation, AccessibilitySuccess {
  MergedCirculation target();

  List<ResultEntity> components();

  ResultData data();

  /**
   * Gets all components of the specified kind in this result.
   *
   * @param kind The kind of entities to get.
   * @return All components of the specified kind.
   */
  default List<Entity> getComponentsOfKind(ResultEntityKind kind) {
    // Keeps the order of components(), and an entity listed twice with the kind appears twice. The
    // list is unmodifiable and empty when nothing matches.
    return components().stream()
        .filter(entry -> entry.kind() == kind)
        .map(ResultEntity::component)
        .toList();
  }

  /**
   * A violation type that can occur in a problem or a success.
   */
  public interface ViolationType {
    /**
     * Returns the name of this violation type.
     */
    String name();

    /**
     * Returns the name pattern of this violation type with the given key prefix.
     *
     * @param keyPrefix The prefix to look up the name pattern in the resource bundle.
     */
    String getNamePattern(String keyPrefix);

    /**
     * Returns the description pattern of this violation type with the given key prefix.
     *
     * @param keyPrefix The prefix to look up the description pattern in the resource bundle.
     */
    String getDescriptionPattern(String keyPrefix);

    /**
     * Returns the name pattern of this violation type.
     * <p>
     * Calling this method is a shortcut for calling {@link #getNamePattern(String)} with the empty
     * string as the key prefix.
     */
    default String getNamePattern()
    {
      return getNamePattern("");
    }

    /**
     * Returns the description pattern of this violation type.
     * <p>
     * Calling this method is a shortcut for calling {@link #getDescriptionPattern(String)} with the
     * empty string as the key prefix.
     */
    default String getDescriptionPattern()
    {
      return getDescriptionPattern("");
    }
  }
}
