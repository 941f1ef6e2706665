/*
 * Builds the rule's parameter panel once: a vertical container holding three titled, line-bordered
 * panels for spaces, doorways and sprinkler protection. Each panel wraps parameter fields of
 * ExitAccessDoorwayArrangementRule. The constructor builds the container, and getContainer returns
 * that same instance on every call.
 */
package com.renlerex.sap.rule.exitaccessdoorways;

import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIRuleParameter;

class ParametersUiBuilder {

	private final ExitAccessDoorwayArrangementRule rule;
	private final UIContainer container;
	private final RuleResources ruleResources;

	/**
	 * buildContainer must run last, after rule and ruleResources are set, since the panel builders
	 * read both; the rule's parameter fields must already exist when this is called.
	 */
	public ParametersUiBuilder(ExitAccessDoorwayArrangementRule rule) {
		this.rule = rule;
		this.ruleResources = RuleResources.of(rule);
		this.container = this.buildContainer();


	}

	public UIContainer getContainer() {
		return this.container;
	}

	private UIContainer buildContainer() {
		UIContainer container = UIContainerVertical.create();

		// Panels appear top to bottom in this order.
		container.addComponent(this.buildSpacesPanel());
		container.addComponent(this.buildDoorwayPanel());
		container.addComponent(this.buildSprinklerPanel());
		return container;
	}

	private UIComponent buildSpacesPanel() {
		UIContainer spaceContainer = UIContainerVertical.create(this.ruleResources.getString("uiSpacesPanel.TITLE"), BorderType.LINE);
		spaceContainer.addComponent(UIRuleParameter.create(this.rule.spaceFilter));
		return spaceContainer;
	}


	private UIComponent buildDoorwayPanel() {
		UIContainer doorContainer = UIContainerVertical.create(this.ruleResources.getString("uiExitAccessDoorwayPanel.TITLE"), BorderType.LINE);
		doorContainer.addComponent(UIRuleParameter.create(this.rule.doorwayFilter));
		doorContainer.addComponent(UIRuleParameter.create(this.rule.separationMeasurementMethod));
		// automaticSprinklerProtection, shown here, decides which doors take part;
		// doorsInsideSpace, shown in the sprinkler panel, is the default that the three property
		// values override.
		doorContainer.addComponent(UIRuleParameter.create(this.rule.automaticSprinklerProtection));
		return doorContainer;
	}

	private UIComponent buildSprinklerPanel() {
		UIContainer sprinklerContainer = UIContainerVertical.create(this.ruleResources.getString("uiSprinklerProtectionPanel.TITLE"), BorderType.LINE);
		sprinklerContainer.addComponent(UIRuleParameter.create(this.rule.spaceSprinklerProperty));
		sprinklerContainer.addComponent(UIRuleParameter.create(this.rule.floorSprinklerProperty));
		sprinklerContainer.addComponent(UIRuleParameter.create(this.rule.buildingSprinklerProperty));
		sprinklerContainer.addComponent(UIRuleParameter.create(this.rule.doorsInsideSpace));
		return sprinklerContainer;
	}

}
