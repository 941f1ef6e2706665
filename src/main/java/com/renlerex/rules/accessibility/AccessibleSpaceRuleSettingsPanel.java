/*
 * Swing settings panel for AccessibleSpaceRule, laid out with MigLayout as three stacked sections:
 * space filters, obstacle filters and requirements. Each section is built once and cached in a
 * field. The constructor adds the sections and registers this panel as a listener on every control
 * parameter's setting panel, so parameterChanged sees edits. Changes to the requirement type, path
 * blockers or the diagonal-distance toggle rerun updateComponentVisibility, which shows either the
 * cylinder or the width/depth fields, shows or hides the path-blocker fields, and swaps the
 * illustration icon and tooltip. Elevation edits show or hide inline error labels. setEditable
 * enables or disables the sections and parameter panels, and reapplies the visibility rules only
 * when enabling.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameterSettingPanel;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.AlignX;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class AccessibleSpaceRuleSettingsPanel extends DefaultConstraintSettingsPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Shared text color for both elevation error labels.
     */
    private static final Color errorTextColor = Colors.getColor("errorTextColor");
    /**
     * Preferred size of the illustration label; it matches the 240px minimum column width set in
     * the constructor.
     */
    private static final Dimension illustrationSize = new Dimension(240, 240);

    private final AccessibleSpaceRule rule;

    /**
     * The three section panels stay null until their create method first runs; later calls return
     * the cached panel instead of building a second one.
     */
    private JPanel spaceFiltersPanel = null;
    private JPanel obstacleFiltersPanel = null;
    private JPanel requirementsPanel = null;

    /**
     * The labels are created with the panel so that updateComponentVisibility and parameterChanged
     * can update them; the first call to updateComponentVisibility happens while the requirements
     * section is still being built.
     */
    private final JLabel lowerElevationMinValueErrorLabel = new JLabel();
    private final JLabel upperElevationMinValueErrorLabel = new JLabel();
    private final JLabel requirementImageContainerLabel = new JLabel();
    private final JLabel freePathDescription = new JLabel();
    private final JLabel ruleIllustrationDescription = new JLabel();

    public AccessibleSpaceRuleSettingsPanel(final AccessibleSpaceRule rule) {
        super(rule, true);
        this.rule = rule;
        // One component per row (wrapAfter 1) in a single column that grows and fills between
        // 240px and 750px. Hidden components take zero size but keep their gaps.
        setLayout(new MigLayout(
                new LC().insets("10px")
                        .wrapAfter(1)
                        .hideMode(HideMode.SIZE_0_RETAIN_GAPS),
                new AC().size("240px::750px").grow().fill()));

        add(createSpaceFiltersPanel(), createFieldConstraints());
        add(createObstacleFiltersPanel(), createFieldConstraints());
        add(createRequirementsPanel(), createFieldConstraints());
        // Registration happens after the sections exist, because the handler and
        // updateComponentVisibility touch components of those sections.
        for (ConstraintParameter controlParameter : rule.getControlParameters()) {
            controlParameter.getSettingParameterPanel()
                    .addConstraintParameterChangedListener(this);
        }
    }

    private JPanel createSpaceFiltersPanel() {
        if (spaceFiltersPanel == null) {
            // The space filter offers only SSpace as a selectable class.
            final FilterParameterSettingPanel spaceSettings =
                    (FilterParameterSettingPanel) this.rule.spaceFilter
                            .getLimitedClassesSettingParameterPanel(
                                    List.of(SSpace.class));

            final Component settingPanelValueComponent = spaceSettings.getValueComponent();
            spaceSettings.useNewFilterTitleFont();
            spaceFiltersPanel =
                    SettingsPanelUtils.initializeFilterPanel(settingPanelValueComponent);
            // The spaceFilterOption toggle goes on its own row below the filter, 10px lower.
            spaceFiltersPanel.add(
                    SettingsPanelUtils
                            .createAlignedBooleanPanelWithToggleSwitch(this.rule.spaceFilterOption),
                    createFieldConstraints().newline().gapTop("10px"));
        }
        return spaceFiltersPanel;
    }

    private JPanel createObstacleFiltersPanel() {
        if (obstacleFiltersPanel == null) {
            final FilterParameterSettingPanel obstacleFilters =
                    (FilterParameterSettingPanel) this.rule.obstacleFilter.getSettingParameterPanel();
            final Component settingPanelValueComponent = obstacleFilters.getValueComponent();
            obstacleFilters.useNewFilterTitleFont();
            obstacleFiltersPanel =
                    SettingsPanelUtils.initializeFilterPanel(settingPanelValueComponent);
        }
        return obstacleFiltersPanel;
    }

    private JPanel createRequirementsPanel() {
        if (requirementsPanel == null) {
            // A nested layout with no insets. DISREGARD makes hidden components drop out of the
            // layout completely, gaps included, so the hidden cylinder or shape fields leave no
            // blank rows.
            requirementsPanel =
                    new JPanel(new net.miginfocom.swing.MigLayout(
                            new LC().insets("0")
                                    .wrapAfter(1)
                                    .hideMode(HideMode.DISREGARD),
                            new AC().grow().fill()));
            ruleIllustrationDescription.setText(rule.getString("RuleIllustrationDescription"));
            requirementsPanel.add(ruleIllustrationDescription, new CC()
                    .alignX(AlignX.CENTER)
                    .gapBottom("10px"));

            // The initial icon and tooltip depend on both the requirement type and the current
            // path-blockers value, the same inputs updateComponentVisibility uses later.
            final AccessibleSpaceRule.RequirementType requirementType = rule.getRequirementType();
            requirementImageContainerLabel
                    .setIcon(new SafImageIcon(AccessibleSpaceRuleSettingsPanel.class,
                            requirementType.getIcon(rule.pathBlockers.getBooleanValue())));
            requirementImageContainerLabel.setBorder(BorderFactory.createEtchedBorder());
            requirementImageContainerLabel
                    .setBackground(Theme.getImageContainerBackgroundColor());
            requirementImageContainerLabel.setOpaque(true);
            requirementImageContainerLabel.setPreferredSize(illustrationSize);
            requirementImageContainerLabel.setHorizontalAlignment(SwingConstants.CENTER);
            requirementImageContainerLabel
                    .setToolTipText(requirementType.getTooltipText(rule.pathBlockers.getBooleanValue()));
            requirementsPanel.add(requirementImageContainerLabel, new CC()
                    .alignX(AlignX.CENTER)
                    .gapBottom("10px"));

            // Each parameter is added as its name component and then its value component, and each
            // lands on its own row because of wrapAfter(1).
            requirementsPanel.add(rule.requirementTypeParameter.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.requirementTypeParameter.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());

            requirementsPanel.add(rule.cylinderSize.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.cylinderSize.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());
            requirementsPanel.add(rule.shapeWidth.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.shapeWidth.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());
            requirementsPanel.add(rule.shapeDepth.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.shapeDepth.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());
            requirementsPanel.add(rule.lowerElevation.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.lowerElevation.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());
            // The error labels start hidden; parameterChanged shows them when an elevation value
            // is out of range.
            lowerElevationMinValueErrorLabel.setForeground(errorTextColor);
            lowerElevationMinValueErrorLabel
                    .setText(rule.getString("LowerElevationTooLowErrorMessage"));
            lowerElevationMinValueErrorLabel.setVisible(false);
            requirementsPanel.add(lowerElevationMinValueErrorLabel, createFieldConstraints());
            requirementsPanel.add(rule.upperElevation.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.upperElevation.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());
            upperElevationMinValueErrorLabel.setForeground(errorTextColor);
            upperElevationMinValueErrorLabel
                    .setText(rule.getString("UpperElevationTooLowErrorMessage"));
            upperElevationMinValueErrorLabel.setVisible(false);
            requirementsPanel.add(upperElevationMinValueErrorLabel, createFieldConstraints());

            requirementsPanel.add(SettingsPanelUtils
                    .createAlignedBooleanPanelWithToggleSwitch(this.rule.requirementOption));

            requirementsPanel.add(SettingsPanelUtils
                    .createAlignedBooleanPanelWithToggleSwitch(this.rule.pathBlockers));

            freePathDescription.setText(rule.getString("FreePathDescription"));
            requirementsPanel.add(freePathDescription);

            requirementsPanel.add(SettingsPanelUtils
                    .createAlignedBooleanPanelWithToggleSwitch(
                            this.rule.calculateMaximumObstacleDistanceToDiagonal));

            requirementsPanel.add(rule.maximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                    .getNameComponent());
            requirementsPanel.add(rule.maximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                    .getValueComponent(), createFieldConstraints());

            // The title comes from the door filter's general setting panel, while the value
            // component comes from a panel limited to SDoor.
            final FilterParameterSettingPanel doorFilters =
                    (FilterParameterSettingPanel) this.rule.doorFilter.getSettingParameterPanel();
            doorFilters.useNewFilterTitleFont();
            requirementsPanel.add(doorFilters.getNameComponent());
            requirementsPanel.add(rule.doorFilter.getLimitedClassesSettingParameterPanel(
                    List.of(SDoor.class)).getValueComponent(),
                    createFieldConstraints());
            requirementsPanel.add(rule.pathBlockerSetting.getSettingParameterPanel().getNameComponent());
            requirementsPanel.add(rule.pathBlockerSetting.getSettingParameterPanel().getValueComponent(),
                    createFieldConstraints());

            // Visibility is applied only after every component has been added. The two disable
            // calls that follow come after updateComponentVisibility has enabled both labels, so
            // after building, these labels stay disabled until visibility is next updated.
            updateComponentVisibility();
            freePathDescription.setEnabled(false);
            ruleIllustrationDescription.setEnabled(false);
        }
        return requirementsPanel;
    }

    private CC createFieldConstraints() {
        // A new CC is returned on each call because callers chain further settings onto it, such
        // as newline and gapTop.
        return new CC().growX().gapBottom("10px");
    }

    /**
     * Swing's setEnabled on a container does not reach its children. So the sections are toggled
     * first, and then each parameter panel separately. Visibility is reapplied only when enabling,
     * because it re-enables the description labels and sets the diagonal-distance fields from
     * their toggle, which would undo a disable.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        for (final Component component : this.getComponents()) {
            component.setEnabled(editable);
        }
        for (final ConstraintParameter controlParameter : rule.getControlParameters()) {
            controlParameter.getSettingParameterPanel().setEnabled(editable);
        }
        if (editable) {
            updateComponentVisibility();
        }
    }

    /**
     * Parameters are matched by identity against the rule's parameter objects. The upper-elevation
     * label is re-evaluated only when the upper elevation itself changes.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
        super.parameterChanged(event);
        ConstraintParameter parameter = event.getParameter();
        if (parameter == rule.requirementTypeParameter || parameter == rule.pathBlockers
                || parameter == rule.calculateMaximumObstacleDistanceToDiagonal) {
            updateComponentVisibility();
        } else if (parameter == rule.lowerElevation) {
            double lowerElevationMinValue = rule.lowerElevation.getDoubleValue();
            // The lower elevation is flagged only when it is negative; for example -0.1 shows the
            // label and 0.0 hides it.
            lowerElevationMinValueErrorLabel.setVisible(lowerElevationMinValue < 0.0);
        } else if (parameter == rule.upperElevation) {
            double upperElevationMinValue = rule.upperElevation.getDoubleValue();
            double lowerElevationMinValue = rule.lowerElevation.getDoubleValue();
            // The upper elevation is invalid if it is negative or below the lower elevation; for
            // example lower 0.3 and upper 0.2 shows the label.
            boolean invalidValue = upperElevationMinValue < 0.0
                    || upperElevationMinValue < lowerElevationMinValue;
            upperElevationMinValueErrorLabel.setVisible(invalidValue);
        }
    }

    private void updateComponentVisibility() {
        AccessibleSpaceRule.RequirementType requirementType = rule.getRequirementType();

        // Any requirement type other than Cylinder shows the width and depth fields instead of the
        // cylinder size.
        boolean isCylinderRequirement = requirementType == AccessibleSpaceRule.RequirementType.Cylinder;
        boolean pathBlockers = rule.pathBlockers.getBooleanValue();

        rule.cylinderSize.getSettingParameterPanel().getNameComponent().setVisible(isCylinderRequirement);
        rule.cylinderSize.getSettingParameterPanel().getValueComponent().setVisible(isCylinderRequirement);

        rule.shapeDepth.getSettingParameterPanel().getNameComponent().setVisible(!isCylinderRequirement);
        rule.shapeDepth.getSettingParameterPanel().getValueComponent().setVisible(!isCylinderRequirement);

        rule.shapeWidth.getSettingParameterPanel().getNameComponent().setVisible(!isCylinderRequirement);
        rule.shapeWidth.getSettingParameterPanel().getValueComponent().setVisible(!isCylinderRequirement);

        // Door filter, path-blocker setting and the diagonal-distance controls are shown only
        // while pathBlockers is on.
        rule.doorFilter.getSettingParameterPanel().getNameComponent().setVisible(pathBlockers);
        rule.doorFilter.getSettingParameterPanel().getValueComponent().setVisible(pathBlockers);

        rule.pathBlockerSetting.getSettingParameterPanel().getNameComponent().setVisible(pathBlockers);
        rule.pathBlockerSetting.getSettingParameterPanel().getValueComponent().setVisible(pathBlockers);

        rule.calculateMaximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                .getNameComponent().setVisible(pathBlockers);
        rule.calculateMaximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                .getValueComponent().setVisible(pathBlockers);

        // The maximum-distance fields follow pathBlockers for visibility but the toggle for
        // enablement: with path blockers on and the toggle off, they are shown greyed out.
        boolean calculateMaximumObstacleDistanceToDiagonal =
                rule.calculateMaximumObstacleDistanceToDiagonal.getBooleanValue();
        rule.maximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                .getNameComponent().setVisible(pathBlockers);
        rule.maximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                .getValueComponent().setVisible(pathBlockers);
        rule.maximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                .getNameComponent()
                .setEnabled(calculateMaximumObstacleDistanceToDiagonal);
        rule.maximumObstacleDistanceToDiagonal.getSettingParameterPanel()
                .getValueComponent()
                .setEnabled(calculateMaximumObstacleDistanceToDiagonal);

        // The icon and tooltip are replaced on every update so the illustration always matches the
        // current type and pathBlockers value.
        requirementImageContainerLabel
                .setIcon(new SafImageIcon(AccessibleSpaceRuleSettingsPanel.class,
                        requirementType.getIcon(pathBlockers)));
        ruleIllustrationDescription.setEnabled(true);
        requirementImageContainerLabel.setToolTipText(requirementType.getTooltipText(pathBlockers));

        freePathDescription.setVisible(pathBlockers);
        freePathDescription.setEnabled(true);
    }

}
