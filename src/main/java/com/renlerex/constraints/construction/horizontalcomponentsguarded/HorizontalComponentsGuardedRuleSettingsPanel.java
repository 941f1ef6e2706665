/*
 * Builds the Swing settings editor for the horizontal-components-guarded rule as three titled
 * sections stacked top to bottom, each holding a vertical stack of parameter editors beside an
 * illustration icon. Every editor widget comes from the rule's control parameters, looked up by
 * the name of a Parameters constant, while titles and icon file names come from rule.getString
 * keys. Six sub-panels are built lazily into fields, and the constructor's section calls build all
 * of them once. setEditable and cancelParameterValues call the superclass first, then forward to
 * the setting panel of each of the fourteen parameters the sections display.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.constraints.construction.horizontalcomponentsguarded.HorizontalComponentsGuardedRule.Parameters;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Settings panel of the Horizontal Components Guarded rule.
 */
@ExtensionInterface
final class HorizontalComponentsGuardedRuleSettingsPanel
    extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Cached sub-panels, null until their builder method first runs; each builder checks for null,
     * so a second call returns the same panel rather than building another.
     */
    private JPanel platformComponentsToCheckPanel = null;
    private JPanel barrierComponentsToCheckPanel = null;
    private JPanel landingComponentsToCheckPanel = null;
    private JPanel barrierDimensionsAllowedPanel = null;
    private JPanel landingDimensionsAllowedPanel = null;
    private JPanel climbableObjectsToCheckPanel = null;

    /**
     * Source of the control parameters, the text looked up by key and the icons; fixed at
     * construction.
     */
    private final HorizontalComponentsGuardedRule rule;

    /**
     * Constructor.
     * 
     * @param rule
     *            Rule that uses this settings panel.
     * @param ruleLogic
     *            Rule logic.
     */
    public HorizontalComponentsGuardedRuleSettingsPanel(
        HorizontalComponentsGuardedRule rule,
        RuleLogic ruleLogic)
    {
        super(rule, true);
        this.rule = rule;
        // Insets shared by the three top-level sections: no gap on top and 5 pixels on the other
        // sides.
        Insets stackPanelInsets = new Insets(0, 5, 5, 5);

        // Constraints for arranging the vertical stack of parameter panels.
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, stackPanelInsets, 0, 0);

        setLayout(new GridBagLayout());

        // Sections go in at gridy 0, 1 and 2 in this order; GridBagLayout keeps its own copy of
        // the constraints on add, so raising gridy afterwards only moves the next section. weightx
        // 1 with fill BOTH lets each section stretch to the panel's width.
        add(platformAndBarrierPanel(), constraints);
        constraints.gridy += 1;
        add(fallAndLandingPanel(), constraints);
        constraints.gridy += 1;
        add(barrierHeightPanel(), constraints);
    }

    /**
     * @param fileName
     *            Name of the image file.
     * 
     * @return Label containing an icon loaded from the file name. If the file name is empty, an
     *         empty label is returned instead.
     */
    private JLabel iconLabel(String fileName)
    {
        JLabel icon = new JLabel();

        // An empty name yields a label with no icon that still occupies its grid cell; the name
        // must not be null, since isEmpty is called on it.
        if (!fileName.isEmpty()) {
            icon.setIcon(rule.getIcon(fileName));
        }

        return icon;
    }

    /**
     * Places each component in column 0 on its own row, in list order, with weightx 1 and fill
     * BOTH so every row takes the stack's full width; the caller's insets apply to each row, and
     * an empty list gives an empty panel.
     */
    private JPanel componentStack(List<Component> parameterPanels, Insets stackPanelInsets)
    {
        JPanel groupingPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, stackPanelInsets, 0, 0);

        for (Component parameterPanel : parameterPanels) {
            groupingPanel.add(parameterPanel, constraints);
            constraints.gridy += 1;
        }

        return groupingPanel;
    }

    /**
     * Puts a component stack in column 0 and an icon in column 1 of one grid, then wraps both in a
     * border showing the given title text.
     */
    private JPanel titledSection(
        String title,
        List<Component> parameterPanels,
        String iconResourceName,
        Insets iconInsets)
    {
        JPanel groupingPanel = new JPanel(new GridBagLayout());
        Insets stackPanelInsets = new Insets(0, 5, 5, 5);
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, stackPanelInsets, 0, 0);

        groupingPanel.add(componentStack(parameterPanels, stackPanelInsets), constraints);

        // Constraints for placing the accompanying image beside the vertical stack.
        JLabel icon = iconLabel(iconResourceName);
        // Top alignment keeps the icon at the top of its cell when the stack beside it is taller.
        icon.setVerticalAlignment(SwingConstants.TOP);
        // The icon cell reuses the constraints object after the stack was added, which works
        // because the layout holds its own copy; weightx 0 keeps the icon at natural width so the
        // stack takes all extra horizontal space, and the caller's insets replace the stack insets
        // for this cell only.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.insets = iconInsets;
        groupingPanel.add(icon, constraints);

        groupingPanel.setBorder(BorderFactory.createTitledBorder(title));
        return groupingPanel;
    }

    /**
     * First section: the platform filter, the barrier filter and the barrier dimension editors,
     * top to bottom; its icon gets a 20-pixel top inset where the other two sections use 5.
     */
    private JPanel platformAndBarrierPanel()
    {
        List<Component> parameterPanels =
            Arrays.asList(platformComponentsPanel(), barrierComponentsPanel(),
                barrierDimensionsPanel());
        String iconResourceName = rule.getString("platformAndBarrierPanel.ILLUSTRATION_IMAGE_FILENAME");

        return titledSection(
            rule.getString("platformAndBarrierPanel.TITLE"), parameterPanels, iconResourceName,
            new Insets(20, 5, 5, 10));
    }

    /**
     * Second section: the landing filter above the landing dimension editors.
     */
    private JPanel fallAndLandingPanel()
    {
        List<Component> parameterPanels =
            Arrays.asList(landingComponentsPanel(), landingDimensionsPanel());
        String iconResourceName = rule.getString("fallAndLandingPanel.ILLUSTRATION_IMAGE_FILENAME");

        return titledSection(
            rule.getString("fallAndLandingPanel.TITLE"), parameterPanels, iconResourceName,
            new Insets(5, 5, 5, 10));
    }

    /**
     * Third section: a single composite panel from climbableObjectsPanel, holding the
     * climbable-object filter, its dimensions and the curb option.
     */
    private JPanel barrierHeightPanel()
    {
        List<Component> parameterPanels = Collections.singletonList(climbableObjectsPanel());
        String iconResourceName =
            rule.getString("barrierHeightAndClimbableObjectsPanel.ILLUSTRATION_IMAGE_FILENAME");

        return titledSection(
            rule.getString("barrierHeightAndClimbableObjectsPanel.TITLE"), parameterPanels,
            iconResourceName, new Insets(5, 5, 5, 10));
    }

    /**
     * The three length parameters and the three icon file names are matched by position, each icon
     * key being the parameter's Parameters name plus ".ICON_FILENAME", so reordering one list
     * without the other mismatches icons and editors. Each cast throws ClassCastException if the
     * named parameter has another type.
     */
    private JPanel landingDimensionsPanel()
    {
        if (landingDimensionsAllowedPanel == null) {
            landingDimensionsAllowedPanel =
                dimensionsPanel(
                    rule.getString("fallAndLandingPanel.AllowedDimensions.BORDER_TITLE"),
                    Arrays.asList(
                        (LengthMeasureParameter) rule.getControlParameter(
                            Parameters.lmpMaxGapBetweenHorizontalComponents.name()),
                        (LengthMeasureParameter) rule.getControlParameter(
                            Parameters.lmpMaximumFallingHeight.name()),
                        (LengthMeasureParameter) rule.getControlParameter(
                            Parameters.lmpHorizontalTolerance.name())),
                    Arrays.asList(
                        rule.getString(Parameters.lmpMaxGapBetweenHorizontalComponents.name()
                            + ".ICON_FILENAME"),
                        rule.getString(Parameters.lmpMaximumFallingHeight.name() + ".ICON_FILENAME"),
                        rule.getString(Parameters.lmpHorizontalTolerance.name() + ".ICON_FILENAME")));
        }
        return landingDimensionsAllowedPanel;
    }

    /**
     * Same pattern as the landing block, for the three barrier limits; it forms the bottom of the
     * first section.
     */
    private JPanel barrierDimensionsPanel()
    {
        if (barrierDimensionsAllowedPanel == null) {
            barrierDimensionsAllowedPanel = dimensionsPanel(
                rule.getString("platformAndBarrierPanel.AllowedDimensions.BORDER_TITLE"),
                Arrays.asList(
                    (LengthMeasureParameter) rule.getControlParameter(
                        Parameters.lmpMinimumHeightOfVerticalComponents.name()),
                    (LengthMeasureParameter) rule.getControlParameter(
                        Parameters.lmpMaxGapBetweenVerticalComponents.name()),
                    (LengthMeasureParameter) rule.getControlParameter(
                        Parameters.lmpMaxGapBetweenHorizontalAndVerticalComponents.name())),
                Arrays.asList(
                    rule.getString(Parameters.lmpMinimumHeightOfVerticalComponents.name()
                        + ".ICON_FILENAME"),
                    rule.getString(Parameters.lmpMaxGapBetweenVerticalComponents.name()
                        + ".ICON_FILENAME"),
                    rule.getString(Parameters.lmpMaxGapBetweenHorizontalAndVerticalComponents.name()
                        + ".ICON_FILENAME")));
        }
        return barrierDimensionsAllowedPanel;
    }

    /**
     * Lays out one row per parameter: name component in column 0, icon in column 1, value
     * component in column 2. Only the first min(parameters, icons) pairs are used, so surplus
     * entries in the longer list are dropped; with zero pairs the result is an empty panel that
     * still carries its border. titleKey is shown directly as border text, so callers pass the
     * resolved string.
     */
    private JPanel dimensionsPanel(String titleKey, List<LengthMeasureParameter> parameters,
        List<String> iconFileNames)
    {
        int size = Math.min(parameters.size(), iconFileNames.size());

        JPanel parameterPanel = new JPanel(new GridBagLayout());

        if (size > 0) {
            // The name column has weightx 1 and no fill, so it takes extra width while its
            // component stays at natural size at the left; the value column has weightx 0.1 and
            // fills horizontally, and the icon column has weight 0.
            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0);
            GridBagConstraints imageConstraints =
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0);
            GridBagConstraints panelConstraints =
                new GridBagConstraints(2, 0, 1, 1, 0.1, 0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 10), 0, 0);

            // Adds every row but the last, advancing the shared row index and copying it into the
            // other two constraints so the three cells of a row stay aligned; with three pairs it
            // fills rows 0 and 1 and leaves gridy at 2 for the final row, while a size of 1 skips
            // the loop.
            for (int i = 0; i < size - 1; i++) {
                addRow(parameterPanel, parameters.get(i).getSettingParameterPanel()
                    .getNameComponent(), constraints, iconFileNames.get(i), imageConstraints,
                    parameters.get(i).getSettingParameterPanel().getValueComponent(),
                    panelConstraints);
                constraints.gridy += 1;
                imageConstraints.gridy = constraints.gridy;
                panelConstraints.gridy = constraints.gridy;
            }

            // Only the last row's value cell gets a 10-pixel bottom inset; earlier rows are
            // unaffected because GridBagLayout stored a copy of the constraints, including their
            // Insets, when they were added.
            panelConstraints.insets.bottom = 10;
            addRow(parameterPanel, parameters.get(size - 1).getSettingParameterPanel()
                .getNameComponent(), constraints, iconFileNames.get(size - 1), imageConstraints,
                parameters.get(size - 1).getSettingParameterPanel().getValueComponent(),
                panelConstraints);
        }

        parameterPanel.setBorder(BorderFactory.createTitledBorder(titleKey));
        return parameterPanel;
    }

    /**
     * Adds the name, a freshly loaded icon label and the value, each under its own constraints;
     * the constraints already carry column and row, so the order of the add calls does not change
     * placement.
     */
    private void addRow(JPanel panel, Component name, GridBagConstraints constraints,
        String iconFileName, GridBagConstraints imageConstraints, Component value,
        GridBagConstraints panelConstraints)
    {
        panel.add(name, constraints);
        panel.add(iconLabel(iconFileName), imageConstraints);
        panel.add(value, panelConstraints);
    }

    /**
     * Builds one three-column row for a parameter: the value component goes in column 0, the name
     * in column 1 (under imageConstraints) and the icon in column 2 (under panelConstraints). Only
     * the icon column has weightx 1, so it absorbs any extra width.
     */
    private JPanel labeledRow(Component name, Component component, String iconResourceName)
    {
        JPanel componentPanel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0);
        GridBagConstraints imageConstraints =
            new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
        GridBagConstraints panelConstraints =
            new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.LINE_END,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0);

        componentPanel.add(component, constraints);
        componentPanel.add(name, imageConstraints);
        componentPanel.add(iconLabel(iconResourceName), panelConstraints);
        return componentPanel;
    }

    /**
     * On first call creates a container holding only the editor of the landing filter parameter;
     * later calls return the same container.
     */
    private JPanel landingComponentsPanel()
    {
        if (landingComponentsToCheckPanel == null) {
            landingComponentsToCheckPanel = new JPanel(new GridBagLayout());
            FilterParameter fpHorizontalComponentsToLandOnFilterParameter =
                (FilterParameter) rule.getControlParameter(
                    Parameters.fpHorizontalComponentsToLandOnFilterParameter.name());
            addFilterPanel(
                landingComponentsToCheckPanel, fpHorizontalComponentsToLandOnFilterParameter);
        }
        return landingComponentsToCheckPanel;
    }

    /**
     * Same as the landing container, for the vertical-components filter.
     */
    private JPanel barrierComponentsPanel()
    {
        if (barrierComponentsToCheckPanel == null) {
            barrierComponentsToCheckPanel = new JPanel(new GridBagLayout());
            FilterParameter fpVerticalComponentsFilterParameter =
                (FilterParameter) rule.getControlParameter(
                    Parameters.fpVerticalComponentsFilterParameter.name());
            addFilterPanel(barrierComponentsToCheckPanel, fpVerticalComponentsFilterParameter);
        }
        return barrierComponentsToCheckPanel;
    }

    /**
     * Turns off the filter's name component on its setting panel and adds just the value component
     * at cell (0,0) with fill BOTH; weightx is raised to 1 after construction so the editor
     * stretches across the container.
     */
    private void addFilterPanel(JPanel filterPanelContainer, FilterParameter filterParameter)
    {
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0);
        constraints.weightx = 1;

        filterParameter.getSettingParameterPanel().setShowNameComponent(false);
        filterPanelContainer.add(
            filterParameter.getSettingParameterPanel().getValueComponent(), constraints);
    }

    /**
     * Same as the landing container, for the horizontal-components filter.
     */
    private JPanel platformComponentsPanel()
    {
        if (platformComponentsToCheckPanel == null) {
            platformComponentsToCheckPanel = new JPanel(new GridBagLayout());
            FilterParameter fpHorizontalComponentsFilterParameter =
                (FilterParameter) rule.getControlParameter(
                    Parameters.fpHorizontalComponentsFilterParameter.name());
            addFilterPanel(platformComponentsToCheckPanel, fpHorizontalComponentsFilterParameter);
        }

        return platformComponentsToCheckPanel;
    }

    /**
     * Builds once a three-row stack: the climbable-object filter editor in row 0, a dimension
     * block for the three climbable-object lengths in row 1, and the curb option as a labeled row
     * in row 2. One constraints object is reused, with gridy advanced before each later add. The
     * inner dimension block has no field of its own but is created only inside the null check, so
     * it too is built once.
     */
    private JPanel climbableObjectsPanel()
    {
        if (climbableObjectsToCheckPanel == null) {
            climbableObjectsToCheckPanel = new JPanel(new GridBagLayout());

            FilterParameter fpClimbableObjectFilter =
                (FilterParameter) rule.getControlParameter(
                    Parameters.fpClimbableObjectsFilterParameter.name());

            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0);

            climbableObjectsToCheckPanel.add(
                fpClimbableObjectFilter.getSettingParameterPanel().getValueComponent(), constraints);

            constraints.gridy += 1;

            JPanel dimensionsPanel =
                dimensionsPanel(
                    rule.getString("barrierHeightAndClimbableObjectsPanel.AllowedDimensions.BORDER_TITLE"),
                    Arrays.asList(
                        (LengthMeasureParameter) rule.getControlParameter(
                            Parameters.lmpClimbableObjectBarrierDistance.name()),
                        (LengthMeasureParameter) rule.getControlParameter(
                            Parameters.lmpClimbableObjectMaxHeight.name()),
                        (LengthMeasureParameter) rule.getControlParameter(
                            Parameters.lmpClimbableObjectMinSideLength.name())),
                    Arrays.asList(
                        rule.getString(Parameters.lmpClimbableObjectBarrierDistance.name()
                            + ".ICON_FILENAME"),
                        rule.getString(Parameters.lmpClimbableObjectMaxHeight.name()
                            + ".ICON_FILENAME"),
                        rule.getString(Parameters.lmpClimbableObjectMinSideLength.name()
                            + ".ICON_FILENAME")));

            climbableObjectsToCheckPanel.add(dimensionsPanel, constraints);

            // Read as a plain ConstraintParameter with no cast, since only its name and value
            // components are used.
            ConstraintParameter cpMeasureBarrierFromTopOfCurb =
                rule.getControlParameter(
                    Parameters.cpMeasureBarrierFromTopOfCurb.name());

            constraints.gridy += 1;

            climbableObjectsToCheckPanel.add(labeledRow(
                cpMeasureBarrierFromTopOfCurb.getSettingParameterPanel().getNameComponent(),
                cpMeasureBarrierFromTopOfCurb.getSettingParameterPanel().getValueComponent(),
                rule.getString(Parameters.cpMeasureBarrierFromTopOfCurb.name() + ".ICON_FILENAME")),
                constraints);
        }

        return climbableObjectsToCheckPanel;
    }

    /**
     * After the superclass updates its own state, enables or disables each of the fourteen
     * parameter editors this panel shows, looking each up again from the rule by name. A parameter
     * added to the layout needs a matching line here and in cancelParameterValues to be covered by
     * either call.
     */
    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        rule.getControlParameter(
            Parameters.fpHorizontalComponentsFilterParameter.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.fpVerticalComponentsFilterParameter.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.fpHorizontalComponentsToLandOnFilterParameter.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.fpClimbableObjectsFilterParameter.name())
            .getSettingParameterPanel().setEnabled(editable);

        rule.getControlParameter(
            Parameters.lmpMinimumHeightOfVerticalComponents.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpMaxGapBetweenVerticalComponents.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpMaxGapBetweenHorizontalAndVerticalComponents.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpMaxGapBetweenHorizontalComponents.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpMaximumFallingHeight.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpHorizontalTolerance.name())
            .getSettingParameterPanel().setEnabled(editable);

        rule.getControlParameter(
            Parameters.lmpClimbableObjectBarrierDistance.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpClimbableObjectMaxHeight.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.lmpClimbableObjectMinSideLength.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(
            Parameters.cpMeasureBarrierFromTopOfCurb.name())
            .getSettingParameterPanel().setEnabled(editable);
    }

    /**
     * Runs the superclass cancel, then calls cancel on the setting panel of the same fourteen
     * parameters, in the same order as setEditable.
     */
    @Override
    public void cancelParameterValues()
    {
        super.cancelParameterValues();
        rule.getControlParameter(
            Parameters.fpHorizontalComponentsFilterParameter.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.fpVerticalComponentsFilterParameter.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.fpHorizontalComponentsToLandOnFilterParameter.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.fpClimbableObjectsFilterParameter.name())
            .getSettingParameterPanel().cancel();

        rule.getControlParameter(
            Parameters.lmpMinimumHeightOfVerticalComponents.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpMaxGapBetweenVerticalComponents.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpMaxGapBetweenHorizontalAndVerticalComponents.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpMaxGapBetweenHorizontalComponents.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpMaximumFallingHeight.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpHorizontalTolerance.name())
            .getSettingParameterPanel().cancel();

        rule.getControlParameter(
            Parameters.lmpClimbableObjectBarrierDistance.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpClimbableObjectMaxHeight.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.lmpClimbableObjectMinSideLength.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(
            Parameters.cpMeasureBarrierFromTopOfCurb.name())
            .getSettingParameterPanel().cancel();
    }

    /**
     * Only delegates to the superclass; a parameter change triggers no extra layout or enablement
     * update in this panel.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> parameterChangedEvent)
    {
        super.parameterChanged(parameterChangedEvent);
    }
}
