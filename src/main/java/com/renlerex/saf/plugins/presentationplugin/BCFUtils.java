package com.renlerex.saf.plugins.presentationplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BCFUtils {
  private static final Logger logger = LoggerFactory.getLogger(BCFUtils.class);

  /**
   * Read once at class load, so changing the system property later has no effect.
   */
  private static final double conversionLimit = getConversionLimitFromSystemProperties();

  /**
   * Returns the conversion limit from the system properties, returns Double.MAX_VALUE if it is not
   * found there.
   */
  @VisibleForTesting
  public static double getConversionLimitFromSystemProperties() {
    // Used when the property is unset, empty or unparsable, so every finite height is converted.
    double resultLimit = Double.MAX_VALUE;
    String conversionLimitValue = System.getProperty("bcf-bitmap-height-conversion-limit");

    if (conversionLimitValue != null
        && !conversionLimitValue.isEmpty()) {
      try {
        resultLimit = Double.parseDouble(conversionLimitValue);
      } catch (NumberFormatException e) {
        // A malformed value is only logged, and the limit stays at Double.MAX_VALUE.
        logger.error("Wrong format for bcf-bitmap-height-conversion-limit: {}",
            conversionLimitValue, e);
      }
    }

    return resultLimit;
  }

  private BCFUtils() {
  }

  /**
   * Converts the given bitmap height in BCF to Renlerex. If the bitmap height is above a certain
   * limit, it is returned unchanged.
   *
   * @param bitmapHeight the height to convert in BCF
   * @return The height converted to Renlerex
   */
  public static double convertBitmapHeightToRenlerex(double bitmapHeight) {
    // Heights above the limit pass through unconverted. With the default limit, none do.
    if (bitmapHeight <= conversionLimit) {
      bitmapHeight = LengthUnitType.METER.getInternalValue(bitmapHeight);
    }
    return bitmapHeight;
  }

  /**
   * Optimizes the given coloredComponents map in-place for smallest XML export even if it requires
   * collapsing colloring all children of some IfcAggregates and possibly even its parent
   */
  public static void optimizeColoredComponnents(HashMap<SEntity, MaterialInfo> coloredComponents,
                                                HashSet<SEntity> components) {
    // Iterate over a copy because entries are added and removed below. The keySet view reflects
    // those changes at once.
    for (SEntity component : new HashMap<SEntity, MaterialInfo>(coloredComponents).keySet()) {
      Set<SEntity> keySet = coloredComponents.keySet();
      // A component may already have been removed as a member of an earlier root's decomposition.
      if (keySet.contains(component)) {
        SEntity root = findRootEntity(component);
        if (root != null) {
          // All decomposition members below the root, at any depth.
          SortedSet<SEntity> diverges = root.getRelated(SDecomposes.class, true, SEntity.class,
              Integer.MAX_VALUE);
          // The colour moves to the root only if every member is coloured and all share one
          // material. A root without members is the component itself, so the put below leaves the
          // map unchanged.
          if (haveSameMaterial(diverges, coloredComponents)
              && keySet.containsAll(diverges)) {
            // Optimize XML by coloring the disaggregated root
            coloredComponents.put(root, coloredComponents.get(component));
            // Removes the members from the map itself through its key view. The root entry stays.
            coloredComponents.keySet().removeAll(diverges);
            components.remove(root);
          }
        }
      }
    }
  }

  private static boolean haveSameMaterial(SortedSet<SEntity> entities,
                                          HashMap<SEntity, MaterialInfo> materials) {
    MaterialInfo commonMaterial = null;
    for (SEntity m : entities) {
      MaterialInfo mat = materials.get(m);
      if (commonMaterial == null) {
        commonMaterial = mat; // First entity
      } else if (!commonMaterial.equals(mat)) {
        return false; // Different materials
      }
    }
    return true;
  }

  /**
   * Walks up one parent at a time and takes the first parent when there are several. Returns c
   * itself when it has no parent.
   */
  private static SEntity findRootEntity(SEntity c) {
    SEntity root = c;
    HashSet<SEntity> neighbours = new HashSet<>();
    // One "up" neighbour
    root.getRelated(SDecomposes.class, false, SEntity.class, 1, neighbours);
    while (!neighbours.isEmpty()) {
      root = neighbours.iterator().next(); // Pick the first
      neighbours.clear();
      // One "up" neighbour
      root.getRelated(SDecomposes.class, false, SEntity.class, 1, neighbours);
    }
    return root;
  }

  /**
   * Optimizes the given components set in-place for smallest XML export even if it requires
   * collapsing visibility for all children of some IfcAggregates and possibly even its parent
   */
  public static void optimizeVisibleComponents(HashSet<SEntity> components,
                                               HashSet<SEntity> resources) {
    // Iterate over a copy because components is changed inside the loop.
    for (SEntity component : new HashSet<>(components)) {
      if (components.contains(component)) {
        SEntity root = findRootEntity(component);
        if (root != null) {
          SortedSet<SEntity> diverges = root.getRelated(SDecomposes.class, true, SEntity.class,
              Integer.MAX_VALUE);
          // Only members with geometry must be visible for the root to replace them, yet all
          // members are removed below.
          if (components.containsAll(withGeometryOnly(diverges))) {
            // Optimize XML by showing the disaggregated root
            components.add(root);
            components.removeAll(diverges);
            resources.remove(root);
          }
        }
      }
    }
  }

  private static Collection<?> withGeometryOnly(SortedSet<SEntity> entities) {
    HashSet<SEntity> collection = new HashSet<>();
    for (SEntity c : entities) {
      if (c.getGeometry() != null) {
        collection.add(c);
      }
    }
    return collection;
  }

  /**
   * Tests if production of selection from the given components would result in empty selection in
   * BCF due to this test model remove opening and spaces from the selection
   */
  public static boolean hasOnlyOpeningsOrSpaces(Set<SEntity> components) {
    // An empty set yields false.
    if (components.isEmpty()) {
      return false;
    }
    for (SEntity p : components) {
      Class<?> cls = p.getClass();
      // Exact class match: subclasses of SSpace or SOpening count as other entities here, unlike
      // in hasOpeningsOrSpaces.
      if (!SSpace.class.equals(cls) && !SOpening.class.equals(cls)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Tests if the given entities contain a space or an opening
   */
  public static boolean hasOpeningsOrSpaces(Set<SEntity> components) {
    for (SEntity c : components) {
      if ((c instanceof SOpening) || (c instanceof SSpace)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Removes invalid components, whose unique id is not 22 characters long, from the given
   * collection.
   *
   * @param components The components whose invalid entries to remove
   */
  public static void removeInvalidComponents(Collection<SEntity> components) {
    // 22 characters is the length of a compressed IFC GlobalId.
    components.removeIf(entity -> entity.getUniqueId().length() != 22);
  }

  /**
   * Removes invalid components, whose unique id is not 22 characters long, from the given map.
   *
   * @param components The components whose invalid entries to remove
   */
  public static void removeInvalidComponents(Map<SEntity, MaterialInfo> components) {
    // Removing through the key view drops the whole map entry.
    removeInvalidComponents(components.keySet());
  }
}
