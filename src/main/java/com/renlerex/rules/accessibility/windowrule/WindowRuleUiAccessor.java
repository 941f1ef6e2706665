/*
 * Builds the settings panel for a WindowRule once, in the constructor, and returns that same panel
 * on every getSettingsPanel call. Before the panel is built, the rule is given a requirement cell
 * editor and the shared renderer instance. Only then are its UI components initialised, and the
 * panel is constructed last from the configured rule.
 */
package com.renlerex.rules.accessibility.windowrule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rules.accessibility.WindowRule;
import com.renlerex.rules.accessibility.WindowRuleSettingsPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.window.CorridorEndRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.RequirementCellEditor;
import com.renlerex.saf.plugins.accessibilityplugin.ui.RequirementTableCellRenderer;

import java.util.Optional;

import javax.annotation.Nonnull;

public class WindowRuleUiAccessor implements RuleUiAccessor
{
    
    private final WindowRuleSettingsPanel settingsPanel;

    public WindowRuleUiAccessor(WindowRule rule) {
        this.settingsPanel = createSettingsPanel(rule);
    }

    private WindowRuleSettingsPanel createSettingsPanel(WindowRule rule)
    {
        rule.setRequirementCellEditor(createRequirementCellEditor());
        rule.setRequirementsCellRenderer(RequirementTableCellRenderer.INSTANCE);
        rule.initUiComponents();
        return new WindowRuleSettingsPanel(rule, true);
    }
    
    @Nonnull
    private static RequirementCellEditor createRequirementCellEditor()
    {
        // The editor offers exactly one requirement type, a corridor end. A new array and a new
        // editor are created for each accessor.
        AccessibilityRequirement[] requirements = {
            new CorridorEndRequirement()
        };
        return new RequirementCellEditor(requirements);
    }

    @Override
    public Optional<ConstraintSettingsPanel> getSettingsPanel()
    {
        return Optional.of(settingsPanel);
    }
}
