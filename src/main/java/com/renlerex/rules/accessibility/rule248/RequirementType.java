/*
 * Names the three sides of a component a requirement can apply to, front, back and side, as
 * enumeration parameter items. Their name, description, example and icon are read from
 * FreeSpaceAroundComponentRule's resource bundle under "RequirementType.<constant>" keys.
 * fromString takes no fallback argument and always defaults to Front.
 */
package com.renlerex.rules.accessibility.rule248;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.EnumerationParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum RequirementType implements EnumerationParameter.EnumerationParameterItem
{
  Front,
  Back,
  Side;

  private static final Logger logger = LoggerFactory.getLogger(RequirementType.class);

  public static RequirementType fromString(String typeName)
  {
    try
    {
      return RequirementType.valueOf(typeName);
    }
    catch (IllegalArgumentException ex)
    {
      logger.warn("Error while decoding requirement type: ", ex);
      // Any unmatched name is logged and mapped to Front. For example, a lowercase "back" becomes
      // Front, not Back.
      return RequirementType.Front;
    }
  }

  public String getMainResourceKey()
  {
    return "RequirementType." + name();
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
    // The tooltip is HTML: the display name in bold, then a line break, the description, a second
    // line break and the example.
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
