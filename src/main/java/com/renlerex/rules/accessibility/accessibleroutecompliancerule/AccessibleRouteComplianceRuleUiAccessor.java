/*
 * Exposes the rule's settings panel to the rule UI. The panel is created once in the constructor,
 * and getSettingsPanel always returns that same instance wrapped in a present Optional.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;

import java.util.Optional;

public class AccessibleRouteComplianceRuleUiAccessor
    implements RuleUiAccessor
{
    private final ConstraintSettingsPanel settingsPanel;

    public AccessibleRouteComplianceRuleUiAccessor(AccessibleRouteComplianceRule rule)
    {
        this.settingsPanel = createSettingsPanel(rule);
    }

    private ConstraintSettingsPanel createSettingsPanel(AccessibleRouteComplianceRule rule)
    {
        return new AccessibleRouteComplianceRuleSettingsPanel(rule);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        return Optional.of(settingsPanel);
    }
}
