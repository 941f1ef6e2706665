/*
 * Supplies the settings panel for a free floor space rule. The constructor builds the panel once,
 * and every request returns that same instance. Before the panel exists, the rule is given a
 * requirement cell editor with five preset requirements. Two of these presets share the rule's
 * furniture classification parameter. Then the rule's UI components are initialized, and only
 * after that is the panel built from the rule.
 */
package com.renlerex.rules.accessibility.freefloorspace;

import com.renlerex.rule.ui.RuleUiAccessor;
import com.renlerex.rules.accessibility.FreeFloorSpaceRule;
import com.renlerex.rules.accessibility.FreeFloorSpaceRuleSettingsPanel;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureSideRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCircleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCorridorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.RequirementCellEditor;

import java.util.Optional;

import javax.annotation.Nonnull;

public class FreeFloorSpaceRuleUiAccessor implements RuleUiAccessor
{
  private final ConstraintSettingsPanel settingsPanel;

  public FreeFloorSpaceRuleUiAccessor(FreeFloorSpaceRule rule)
  {
    this.settingsPanel = createSettingsPanel(rule);
  }

  @Override
  public Optional<ConstraintSettingsPanel> getSettingsPanel()
  {
    // The Optional is never empty, because the final field is always assigned in the constructor.
    // Every call returns the same panel instance.
    return Optional.of(settingsPanel);
  }

  /**
   * Creates and returns the settings panel of the rule.
   */
  @Nonnull
  private ConstraintSettingsPanel createSettingsPanel(FreeFloorSpaceRule rule)
  {

    // The editor is set on the rule before initUiComponents and the panel constructor receive the
    // rule, so both see the rule with its editor in place.
    configureRequirementEditor(rule);
    rule.initUiComponents();
    return new FreeFloorSpaceRuleSettingsPanel(rule);
  }

  /**
   * Initializes the requirement cell editor and its requirements.
   */
  private void configureRequirementEditor(FreeFloorSpaceRule rule)
  {
    ClassificationParameter rpFurnitureClassification = rule.getRpFurnitureClassification();
    // The editor offers five preset requirements: a free circle of 1500.0, a free corridor of
    // 1000.0, a 2000.0 by 1000.0 free rectangle and two furniture requirements. Both furniture
    // requirements are bound to the one classification parameter read just above.
    RequirementCellEditor cellEditor = new RequirementCellEditor(
        new AccessibilityRequirement[] {
            new FreeCircleRequirement(1500.0),
            new FreeCorridorRequirement(1000.0),
            new FreeRectangleRequirement(2000.0,
                1000.0),
            new FurnitureSideRequirement(rpFurnitureClassification),
            new FurnitureDistanceRequirement(rpFurnitureClassification),
        });

    rule.setRequirementCellEditor(cellEditor);
  }

}
