/*
 * Gives the free corridor rule its editor by wrapping a LocalAccessibleCirculationSettingsPanel
 * built once in the constructor. getSettingsPanel returns that same instance every time, so any
 * state changed on the panel persists between calls.
 */
package com.renlerex.rules.accessibility.freecorridorrule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rules.accessibility.LocalAccessibleCirculationRule;
import com.renlerex.rules.accessibility.LocalAccessibleCirculationSettingsPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;

import java.util.Optional;

/**
 * Ui accessor for the free corridor rule.
 */
public class FreeCorridorRuleUiAccessor implements RuleUiAccessor
{
    private final ConstraintSettingsPanel settingsPanel;

    public FreeCorridorRuleUiAccessor(LocalAccessibleCirculationRule rule)
    {
        settingsPanel = createSettingsPanel(rule);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        return Optional.of(settingsPanel);
    }

    private ConstraintSettingsPanel createSettingsPanel(LocalAccessibleCirculationRule rule)
    {
        return new LocalAccessibleCirculationSettingsPanel(rule);
    }
}
