/*
 * Supplies the settings panel for a free-space-around-component rule. The panel is created once
 * from the rule in the constructor, and each call returns that same instance wrapped in an
 * Optional.
 */
package com.renlerex.rules.accessibility.freespacearoundcomponentrule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule;
import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRuleSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;

import java.util.Optional;

import javax.annotation.Nonnull;

public class FreeSpaceAroundComponentRuleUiAccessor implements RuleUiAccessor
{
  private final ConstraintSettingsPanel settingsPanel;

  public FreeSpaceAroundComponentRuleUiAccessor(FreeSpaceAroundComponentRule rule)
  {
    this.settingsPanel = createSettingsPanel(rule);
  }

  @Override
  public Optional<ConstraintSettingsPanel> getSettingsPanel()
  {
    // The Optional is always present, since the constructor assigns this final field before any
    // call can reach it.
    return Optional.of(this.settingsPanel);
  }

  @Nonnull
  private ConstraintSettingsPanel createSettingsPanel(FreeSpaceAroundComponentRule rule)
  {
    return new FreeSpaceAroundComponentRuleSettingPanel(rule);
  }
}
