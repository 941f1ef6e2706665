/*
 * Lays out the editable parameters of one FreeAreaInFrontOfComponentsRule, in a fixed order, on
 * the default constraint settings panel.
 */
package com.renlerex.constraints.construction.freeareainfrontofcomponentsrule;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;

/**
 * Settings panel of {@link FreeAreaInFrontOfComponentsRule}. It shows the filters and the free
 * area measures, but not the deprecated depth and type that older rules are converted from.
 */
public class FreeAreaRuleSettingsPanel extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    public FreeAreaRuleSettingsPanel(FreeAreaInFrontOfComponentsRule rule)
    {
        super(rule, true);
        // The array order is the display order: the two filters first, then the width, height and
        // depth limits, the three tolerances, and finally the side and floating options.
        ConstraintParameter[] parameters = {
            rule.rpCheckedComponentsFilter,
            rule.rpAllowedComponentsFilter,
            rule.rpFreeAreaWidthMin,
            rule.rpFreeAreaWidthMax,
            rule.rpFreeAreaHeightMin,
            rule.rpFreeAreaHeightMax,
            rule.rpFreeAreaDepthMin,
            rule.rpFreeAreaDepthMax,
            rule.rpFreeAreaWidthTolerance,
            rule.rpFreeAreaHeightTolerance,
            rule.rpFreeAreaDepthTolerance,
            rule.rpCheckBothSides,
            rule.rpAllowFloatingToSide,
            rule.rpMaximumFloatingDistanceFromComponent,
            rule.rpAllowFloatingCoveringTheFront };
        for (int i = 0; i < parameters.length; i++) {
            // The flag passed to addParameter is true only for the last entry, index 14 of the 15
            // parameters.
            addParameter(parameters[i], i == parameters.length - 1);
        }
    }
}
