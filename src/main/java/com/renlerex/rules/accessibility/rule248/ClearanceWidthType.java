/*
 * Offers the two ways a clearance width can be taken, edge or midline, as items of an enumeration
 * parameter. The display name and tooltip are read from FreeSpaceAroundComponentRule's resource
 * bundle under keys built from the constant's name. fromString turns a stored name back into a
 * constant and falls back to a value the caller passes in.
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.EnumerationParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ClearanceWidthType implements EnumerationParameter.EnumerationParameterItem
{
  Edge,
  Midline;

  private static final Logger logger = LoggerFactory.getLogger(ClearanceWidthType.class);

  String getMainResourceKey()
  {
    // For example, Midline gives "ClearanceWidthType.Midline", and ".NAME" or ".EXAMPLE" is
    // appended to that.
    return "ClearanceWidthType." + name();
  }

  public static ClearanceWidthType fromString(String typeName, ClearanceWidthType fallbackType)
  {
    try
    {
      // valueOf matches only exact, case-sensitive constant names, so "midline" would fail. A null
      // name throws NullPointerException, which this catch does not handle.
      return ClearanceWidthType.valueOf(typeName);
    }
    catch (IllegalArgumentException ex)
    {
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
