/*
 * Builds the Swing editor for a component visibility rule, where every control is a setting panel
 * taken from the rule's own parameters. The constructor stacks four sections in a fixed order: the
 * source components, the visibility target filter, the obstacle filter, and the requirements. It
 * then registers the panel as a listener on each control parameter. When the check type parameter
 * changes, parameterChanged shows or hides the visible-check parameter and swaps the illustration.
 * setEditable enables or disables the child components and the parameter panels, and hides that
 * same parameter when the panel is read-only.
 */
package com.renlerex.rules.accessibility.componentvisibilityrule;

import com.renlerex.rules.accessibility.SettingsPanelUtils;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameterSettingPanel;
import com.renlerex.sae.greenox.RadioEnumerationParameterSettingPanel;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.ui.ParameterChangedEvent;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * User interface for configuring component visibility rules.
 */
public class ComponentVisibilityRuleSettingsPanel
    extends DefaultConstraintSettingsPanel
{

    private static final long serialVersionUID = 1L;

    /**
     * The rule every editor here comes from; it is also read for the current check type, which
     * decides the illustration and whether the visible-check parameter is shown.
     */
    private final ComponentVisibilityRule ownerRule;

    /**
     * Built on first use and cached, so later calls return the same component instead of wrapping
     * the filter editor again.
     */
    private JPanel sourceComponentPanel = null;

    private JPanel obstacleFiltersPanel = null;

    private JPanel visibilityTargetPanel = null;

    /**
     * Requirements section; unlike the filter getters, its builder adds the image and parameter
     * editors each time it runs, even when the panel already exists.
     */
    private JPanel requirementsPanel = null;
    /**
     * Shows the picture for the current check type; set by createRequirementsPanel and refreshed
     * when the check type changes.
     */
    private ImagePanel illustrationPanel = null;
    /**
     * Transient, so Java serialization skips it and it comes back null; the null check in
     * setEditable tolerates that.
     */
    private transient RadioEnumerationParameterSettingPanel visibilityCheckPanel = null;

    /** Creates the settings panel for the given rule. */
    public ComponentVisibilityRuleSettingsPanel(ComponentVisibilityRule rule)
    {
        super(rule, true);

        ownerRule = rule;

        setLayout(SettingsPanelUtils.getDefaultSettingsPanelLayout());

        // Components
        add(createSourceComponentPanel(), SettingsPanelUtils.bottomGap());

        // Visibility target panel
        add(getVisibilityTargetPanel(), SettingsPanelUtils.bottomGap());

        // Obstacle definition panel
        add(getObstaclePanel(), SettingsPanelUtils.bottomGap());

        // Rule requirements
        add(createRequirementsPanel(), SettingsPanelUtils.bottomGap());

        // Registration runs after all sections are built, so edits to any control parameter reach
        // parameterChanged below.
        for (ConstraintParameter parameter : rule.getControlParameters()) {
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }

        // Sets the initial visibility only after the visible-check editors have been added to the
        // requirements section.
        applyEnclosedVisibility(true);
    }

    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);

        // Reaches only the direct children, the four section panels; the parameter panels and the
        // radio panel are switched separately below.
        for (Component component : getComponents()) {
            component.setEnabled(editable);
        }

        for (ConstraintParameter parameter : ownerRule.getControlParameters()) {
            parameter.getSettingParameterPanel().setEnabled(editable);
        }

        if (visibilityCheckPanel != null) {
            visibilityCheckPanel.setEnabled(editable);
        }

        // Passing editable means a read-only panel hides the visible-check parameter whatever the
        // check type is.
        applyEnclosedVisibility(editable);
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        super.parameterChanged(event);

        ConstraintParameter parameter = event.getParameter();

        // Compared by identity, so only the rule's own check type parameter object triggers the
        // refresh.
        if (parameter == ownerRule.checkTypeParameter) {
            // Re-evaluates with editable true: VISIBLE shows the parameter and NOT_VISIBLE hides
            // it.
            applyEnclosedVisibility(true);

            if (illustrationPanel != null) {
                illustrationPanel.setStatus(currentIllustration());
            }
        }
    }

    // The parameter is shown only for the VISIBLE check type.
    private void applyEnclosedVisibility(boolean editable)
    {
        // Both conditions must hold; for example, editable true with NOT_VISIBLE hides it, and
        // editable false hides it for either type.
        ownerRule.visibleCheckParameter
            .getSettingParameterPanel()
            .setVisible(
                editable && ownerRule.getCheckType() == ComponentVisibilityRule.ComponentVisibilityCheckType.VISIBLE);
    }

    /**
     * Returns a panel for defining the source components.
     *
     * @return a panel for defining the source components
     */
    private JPanel createSourceComponentPanel()
    {
        if (sourceComponentPanel == null) {
            // Restricts the selectable source classes to SDoor only.
            var componentLimitingSettingPanel = (FilterParameterSettingPanel) ownerRule.sourceComponentFilter
                .getLimitedClassesSettingParameterPanel(List.of(SDoor.class));
            componentLimitingSettingPanel.useNewFilterTitleFont();

            sourceComponentPanel =
                SettingsPanelUtils.initializeFilterPanel(
                    componentLimitingSettingPanel.getValueComponent());
        }

        return sourceComponentPanel;
    }

    /**
     * Returns a panel for defining the visibility target of a source component.
     *
     * @return a panel for defining the visibility target of a source component
     */
    public JPanel getVisibilityTargetPanel()
    {
        if (visibilityTargetPanel == null) {
            // The cast assumes the target filter's setting panel is a FilterParameterSettingPanel;
            // any other type throws ClassCastException.
            var settingParameterPanel =
                (FilterParameterSettingPanel) ownerRule.visibilityTargetFilter.getSettingParameterPanel();
            settingParameterPanel.useNewFilterTitleFont();

            visibilityTargetPanel =
                SettingsPanelUtils.initializeFilterPanel(settingParameterPanel.getValueComponent());
        }

        return visibilityTargetPanel;
    }

    /**
     * Returns a panel for defining the obstacles.
     *
     * @return a panel for defining the obstacles
     */
    public JPanel getObstaclePanel()
    {
        if (obstacleFiltersPanel == null) {
            var settingPanel = (FilterParameterSettingPanel) ownerRule.obstacleFilter
                .getSettingParameterPanel();
            settingPanel.useNewFilterTitleFont();

            obstacleFiltersPanel = SettingsPanelUtils.initializeFilterPanel(
                settingPanel.getValueComponent());
        }

        return obstacleFiltersPanel;
    }

    private JPanel createRequirementsPanel()
    {
        if (requirementsPanel == null) {
            // One column with zero insets that grows and fills; wrapAfter(1) puts each added
            // component on its own row, and HideMode.DISREGARD gives hidden components no space.
            requirementsPanel =
                new JPanel(
                    new MigLayout(new LC().insets("0").wrapAfter(1).hideMode(HideMode.DISREGARD),
                        new AC().grow().fill()));
        }

        // Added first, so the illustration sits at the top of the column.
        illustrationPanel = addImage(requirementsPanel, currentIllustration());

        // Enum valueOf turns the chosen radio entry's name back into a check type constant.
        visibilityCheckPanel =
            new RadioEnumerationParameterSettingPanel(ownerRule.checkTypeParameter,
                ComponentVisibilityRule.ComponentVisibilityCheckType::valueOf);
        requirementsPanel.add(visibilityCheckPanel.getValueComponent(),
            SettingsPanelUtils.bottomGap());

        // Each parameter's name component goes on its own row above its value component, and the
        // gap follows the value.
        requirementsPanel.add(ownerRule.visibleCheckParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(ownerRule.visibleCheckParameter.getSettingParameterPanel().getValueComponent(),
            SettingsPanelUtils.bottomGap());

        requirementsPanel.add(ownerRule.firstRequirementParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(ownerRule.firstRequirementParameter.getSettingParameterPanel().getValueComponent(),
            SettingsPanelUtils.bottomGap());

        requirementsPanel.add(ownerRule.secondRequirementParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(ownerRule.secondRequirementParameter.getSettingParameterPanel().getValueComponent(),
            SettingsPanelUtils.bottomGap());

        requirementsPanel.add(ownerRule.thirdRequirementParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(ownerRule.thirdRequirementParameter.getSettingParameterPanel().getValueComponent(),
            SettingsPanelUtils.bottomGap());

        return requirementsPanel;
    }

    private Illustrations currentIllustration()
    {
        // The switch expression has no default, so adding a check type constant without a case
        // here breaks compilation.
        return switch (ownerRule.getCheckType()) {
            case VISIBLE -> Illustrations.VISIBLE;
            case NOT_VISIBLE -> Illustrations.NOT_VISIBLE;
        };
    }

    /**
     * One picture per check type, named after the matching constant; ownerClass ties them to
     * ComponentVisibilityRule.
     */
    enum Illustrations
        implements
            ImageStatus
    {
        NOT_VISIBLE,
        VISIBLE;

        @Override
        public Class<?> ownerClass()
        {
            return ComponentVisibilityRule.class;
        }
    }
}
