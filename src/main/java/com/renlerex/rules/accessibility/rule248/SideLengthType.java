/*
 * Offers two ways a side length can be given, relative or absolute, as enumeration parameter
 * items. The display name and tooltip come from FreeSpaceAroundComponentRule's resource bundle
 * under "SideLengthType.<constant>.NAME" and ".EXAMPLE".
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.EnumerationParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum SideLengthType implements EnumerationParameter.EnumerationParameterItem
{
  Relative,
  Absolute;

  private static final Logger logger = LoggerFactory.getLogger(SideLengthType.class);

  String getMainResourceKey()
  {
    return "SideLengthType." + name();
  }

  public static SideLengthType fromString(String typeName, SideLengthType fallbackType)
  {
    try
    {
      return SideLengthType.valueOf(typeName);
    }
    catch (IllegalArgumentException ex)
    {
      // Only IllegalArgumentException is caught, so a null name still throws. Any other unmatched
      // name is logged and replaced by the caller's fallback.
      logger.warn("Error while decoding requirement type: ", ex);
      return fallbackType;
    }
  }

  @Override
  public String getDisplayName()
  {
    String resourceKey = getMainResourceKey() + ".NAME";
    return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
  }

  @Override
  public String getTooltipText()
  {
    String resourceKey = getMainResourceKey() + ".EXAMPLE";
    return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
  }
}
