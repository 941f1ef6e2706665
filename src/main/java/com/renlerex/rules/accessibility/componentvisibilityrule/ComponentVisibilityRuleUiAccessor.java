/*
 * Builds one ComponentVisibilityRuleSettingsPanel for the given rule when constructed and hands
 * out that same instance every time it is asked, never an empty Optional.
 */
package com.renlerex.rules.accessibility.componentvisibilityrule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;

import java.util.Optional;

public class ComponentVisibilityRuleUiAccessor implements RuleUiAccessor
{
    private final ConstraintSettingsPanel settingsPanel;

    public ComponentVisibilityRuleUiAccessor(ComponentVisibilityRule rule)
    {
        settingsPanel = createSettingsPanel(rule);
    }

    private ConstraintSettingsPanel createSettingsPanel(ComponentVisibilityRule rule)
    {
        return new ComponentVisibilityRuleSettingsPanel(rule);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        return Optional.of(settingsPanel);
    }
}
