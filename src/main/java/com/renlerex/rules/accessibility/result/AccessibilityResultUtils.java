package com.renlerex.rules.accessibility.result;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialElement;

import java.util.Optional;

/**
 * Utility methods for the result and the result component collections.
 */
public final class AccessibilityResultUtils
{
  private AccessibilityResultUtils()
  {
    // Prevent instantiation
  }

  public static final String CAT_KEY = "CAT";
  public static final String SUB_CAT_KEY = "SUBCAT";

  /**
   * Returns whether an entity is not spatial; that is, neither an {@link SSpatialElement} nor an
   * {@link SOpening}.
   */
  public static boolean isNotSpatial(Entity entity)
  {
    return !(entity instanceof SSpatialElement) && !(entity instanceof SOpening);
  }
  
  /**
   * Gets the space name with our logic from the space data without an identifier after it.
   */
  public static String getSpaceName(SSpace space)
  {
    return getSpaceName(space, false);
  }

  /**
   * Gets the space name with our logic from the space data.
   *
   * @param includeId Whether the space number should be included as the identifier of the space
   *        name.
   */
  public static String getSpaceName(SSpace space, boolean includeId)
  {
    // Fallback order is name property, long name, space type, then display name. A null or blank
    // value counts as missing at every step.
    String name = space.getNameProperty().getStringValue();
    if (name == null || name.isBlank())
    {
      // entity/spatial long name
      name = space.getLongName().orElse(null);
    }
    if (name == null || name.isBlank())
    {
      // space type
      name = space.getType(false);
    }
    if (name == null || name.isBlank())
    {
      // The display name is used as it is. The space number is appended only to a name from the
      // first three sources, so "Office" with number "101" gives "Office[101]", and a missing
      // number adds nothing.
      name = space.getDisplayName();
    }
    else if (includeId)
    {
      // add unique identifier to distinguish spaces with same names
      String uniqueId = Optional.ofNullable(space.getSpaceNumberProperty().getStringValue())
          .map(id -> "[" + id + "]")
          .orElse("");

      name += uniqueId;
    }
    return name;
  }

  /**
   * Returns "modelId:entityId", so entity 42 in model 3 gives "3:42". An entity without a parent
   * model uses its own id in both places, giving "42:42".
   */
  public static String getIdForProblem(Entity entity)
  {
    int modelIdOfTarget = 0;
    if (entity.getParentModel() != null)
    {
      modelIdOfTarget = entity.getParentModel().getId();
    }
    else
    {
      modelIdOfTarget = entity.getId();
    }
    return modelIdOfTarget + ":" + entity.getId();
  }
}
