package com.renlerex.rules.accessibility.accessiblespacerule;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rules.accessibility.AccessibleSpaceRule;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;

import java.util.Optional;

import javax.annotation.Nonnull;

public class AccessibleSpaceRuleUiAccessor implements RuleUiAccessor
{
	private final ConstraintSettingsPanel settingsPanel;

	public AccessibleSpaceRuleUiAccessor(AccessibleSpaceRule rule)
	{
		// The panel is made once, so every call returns the same instance and it is never empty.
		this.settingsPanel = createSettingsPanel(rule);
	}

	@Override
	public Optional<ConstraintSettingsPanel> getSettingsPanel()
	{
		return Optional.of(settingsPanel);
	}

	@Nonnull
	private ConstraintSettingsPanel createSettingsPanel(AccessibleSpaceRule rule)
	{
		// AccessibleSpaceRuleSettingsPanel belongs to a later version of the rule and is not built;
		// the default panel edits the rule's own parameters.
		return new DefaultConstraintSettingsPanel(rule);
	}
}
