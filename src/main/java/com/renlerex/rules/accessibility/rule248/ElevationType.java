/*
 * Chooses which height of a component a measurement starts from, its top, its footprint or its
 * storey floor, and adds an offset to that height. Each constant also serves as an enumeration
 * parameter item. Its name, description, example and icon come from FreeSpaceAroundComponentRule's
 * resource bundle under "ElevationType.<constant>" keys. fromString restores a constant from a
 * stored name. If the name matches none, it logs a warning and returns the caller's fallback.
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ElevationType implements EnumerationParameter.EnumerationParameterItem
{
  ComponentTop,
  ComponentFootprint,
  Floor;

  private static final Logger logger = LoggerFactory.getLogger(ElevationType.class);

  public static ElevationType fromString(String typeName, ElevationType fallbackType)
  {
    try
    {
      return ElevationType.valueOf(typeName);
    }
    catch (IllegalArgumentException ex)
    {
      logger.warn("Error while decoding requirement type: ", ex);
      return fallbackType;
    }
  }

  /**
   * Every branch casts the entity to SEntity, so an argument of any other type throws
   * ClassCastException. The offset is added after the branch is chosen. For example, ComponentTop
   * with a top of 2500 and an offset of 200 gives 2700.
   */
  public double getElevationFor(Entity entity, double elevationOffset)
  {
    double elevation = switch (this)
    {
      case ComponentTop -> QtoUtils.getTopElevation((SEntity) entity, false);
      case ComponentFootprint -> QtoUtils.getBottomElevation((SEntity) entity, false);
      // When no storey elevation is available, the footprint elevation is used instead. In that
      // case Floor gives the same value as ComponentFootprint.
      case Floor -> QtoUtils.getOptionalStoreyElevation((SEntity) entity)
          .orElseGet(() -> QtoUtils.getBottomElevation((SEntity) entity, false));
    };
    return elevation + elevationOffset;
  }

  String getMainResourceKey()
  {
    return "ElevationType." + name();
  }

  public final String getDescription()
  {
    String resourceKey = getMainResourceKey() + ".DESCRIPTION";
    return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
  }
  
  @Override
  public final String getDisplayName()
  {
    String resourceKey = getMainResourceKey() + ".NAME";
    return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
  }

  public final String getExample()
  {
    String resourceKey = getMainResourceKey() + ".EXAMPLE";
    return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
  }

  public final String getIcon()
  {
    String resourceKey = getMainResourceKey() + ".ICON";
    return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
  }
  
  @Override
  public String getTooltipText()
  {
    // Builds an HTML tooltip with the display name in bold, followed by the description and then
    // the example, each on its own line.
    StringBuilder builder = new StringBuilder();
    builder.append("<html><b>");
    builder.append(getDisplayName());
    builder.append("</b><br/>");
    builder.append(getDescription());
    builder.append("<br/>");
    builder.append(getExample());
    builder.append("</html>");
    return builder.toString();
  }
}
