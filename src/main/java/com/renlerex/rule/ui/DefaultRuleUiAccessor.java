/*
 * Passes every panel query straight to the wrapped constraint.
 */
package com.renlerex.rule.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;

import java.util.Optional;

/**
 * UI accessor for rules without their own UI: the panels are the ones the rule itself offers.
 */
public class DefaultRuleUiAccessor implements RuleUiAccessor
{
    private final Constraint constraint;

    public DefaultRuleUiAccessor(Constraint constraint)
    {
        this.constraint = constraint;
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        // The panel is requested only when the constraint reports one, and a null panel also
        // yields an empty Optional.
        return constraint.hasSettingsPanel() ? Optional.ofNullable(constraint.getSettingsPanel()) : Optional.empty();
    }

    @Override
    public Optional<ConstraintToolsPanel> getToolsPanel()
    {
        // Same rule as for the settings panel: no request without hasToolsPanel, and null becomes
        // empty.
        return constraint.hasToolsPanel() ? Optional.ofNullable(constraint.getToolsPanel()) : Optional.empty();
    }

    @Override
    public boolean hasToolsPanel()
    {
        return constraint.hasToolsPanel();
    }

    @Override
    public boolean hasSettingsPanel()
    {
        return constraint.hasSettingsPanel();
    }
}
