package com.renlerex.rules.accessibility.rule248;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.redox.IssueSeverity;

/**
 * A simple class just to be a home to all the enums containing the possible violation types.
 *
 */
public class SpaceAroundComponentViolations
{

  /**
   * All the violation types handled in the logic of this rule.
   */
  public enum ViolationType
  {
    /**
     * Only this constant uses the prefix, giving "<prefix>.Result.OBSTACLES_FOUND.NAME". All the
     * others ignore it and look up "<constant>.NAME".
     */
    OBSTACLES_FOUND {
      @Override
      public String getNamePattern(String prefix)
      {
        String resourceKey = prefix + ".Result." + name() + ".NAME";
        return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
      }
    },
    PROTRUSION,
    SPACE_BOUNDARY_EXCEEDED,
    BACK_SIDE_NOT_IDENTIFIED,
    // all violations that are caused by the component not being inside a space get this type
    TARGET_COMPONENT_NOT_INSIDE_SPACE,
    SUCCESS;

    public String getNamePattern(String prefix)
    {
      String resourceKey = name() + ".NAME";
      return Constraint.getString(FreeSpaceAroundComponentRule.class, resourceKey);
    }
    
    /**
     * Only obstacles, protrusion and boundary exceeded are NORMAL. Every other type, SUCCESS
     * included, is MINOR.
     */
    public IssueSeverity getSeverity()
    {
      return switch (this)
      {
        case OBSTACLES_FOUND, PROTRUSION, SPACE_BOUNDARY_EXCEEDED -> IssueSeverity.NORMAL;
        default -> IssueSeverity.MINOR;
      };
    }
  }

}
