/*
 * Builds the settings UI for the local accessible circulation rule as a vertical stack of three
 * sections: space filter, obstacle filter and requirements, each assembled from the rule's own
 * parameter name and value components. The constructor registers this panel as a listener on every
 * control parameter. parameterChanged then picks an update method by which parameter fired; that
 * method switches visibility, enabled state, error labels or the illustration, and the newly shown
 * part is scrolled into view. The image fields and the exclude-ends toggle are assigned only while
 * getRequirementsPanel runs, so the update methods that use them work only after the constructor
 * has finished.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameterSettingPanel;
import com.renlerex.sae.greenox.RadioEnumerationParameterSettingPanel;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.ui.ParameterChangedEvent;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Panel that defines the UI layout for the user configurable settings of the
 * {@link LocalAccessibleCirculationRule} and handles any logic related to showing and enabling/disabling of the
 * individual components based on the user configurable settings of the rule.
 */
public class LocalAccessibleCirculationSettingsPanel extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Supplies every name and value component shown here. updateElevationControls also writes to
     * it, resetting the elevation values.
     */
    private final LocalAccessibleCirculationRule rule;

    /**
     * Each section panel is built on the first call to its getter and cached. Later calls, such as
     * those from the scroll code in parameterChanged, get the instance already in the component
     * tree.
     */
    private JPanel spaceFiltersPanel = null;
    private JPanel obstacleFiltersPanel = null;

    private JPanel doorFiltersPanel = null;
    private JPanel requirementsPanel = null;

    private JPanel connectedComponentsAFilterPanel = null;
    private JPanel connectedComponentsBFilterPanel = null;

    /**
     * Both labels start hidden (see createErrorLabel). updateElevationErrorLabels shows them when
     * the bounds are inconsistent.
     */
    private final JLabel lowerElevationMinValueErrorLabel;
    private final JLabel upperElevationMinValueErrorLabel;

    /**
     * Assigned in getRequirementsPanel. setStatus is called on it whenever the elevation-range or
     * door-swing setting changes.
     */
    private ImagePanel requirementImageContainerLabel;
    private ImagePanel endOfCorridorImageContainerLabel;

    /**
     * Kept so that updateEndOfCorridorControls can hide these parts and parameterChanged can
     * scroll to them.
     */
    private JPanel excludeEndsNearComponentCheckboxPanel;
    private JPanel excludedEndsFilterPanel;

    /**
     * Created only inside getConnectedComponentsAFilterPanel, which is why setEditable checks it
     * for null. Being transient, it is skipped by Java serialization.
     */
    private transient RadioEnumerationParameterSettingPanel connectionCheckTypeSettingPanel = null;

    /**
     * Order matters: the error labels must exist before getRequirementsPanel adds them and calls
     * updateElevationErrorLabels. The layout must be set before any add. Its wrapAfter(1) puts
     * each section on its own row.
     */
    public LocalAccessibleCirculationSettingsPanel(LocalAccessibleCirculationRule rule) {
        super(rule, true);
        this.rule = rule;

        lowerElevationMinValueErrorLabel = SettingsPanelUtils.createErrorLabel();
        upperElevationMinValueErrorLabel = SettingsPanelUtils.createErrorLabel();

        setLayout(SettingsPanelUtils.getDefaultSettingsPanelLayout());
        add(getSpaceFiltersPanel(), SettingsPanelUtils.bottomGap());

        add(getObstacleFiltersPanel(), SettingsPanelUtils.bottomGap());
        add(getRequirementsPanel(), SettingsPanelUtils.bottomGap().newline());

        // Add listeners to control components, to trigger re-validations when these values change
        ConstraintParameter[] controlParameters = rule.getControlParameters();
        // Listeners are attached only after all sections are built, so the initial update calls
        // inside getRequirementsPanel run directly rather than through change events.
        for (ConstraintParameter parameter : controlParameters) {
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    private JPanel getSpaceFiltersPanel() {
        if (spaceFiltersPanel == null) {
            // Filter choices are restricted to SSpace. The space toggle goes below the filter with
            // a 10px top gap.
            spaceFiltersPanel = SettingsPanelUtils.initializeFilterPanel(rule.spaceFilterParameter
                    .getLimitedClassesSettingParameterPanel(List.of(SSpace.class))
                    .getValueComponent());
            spaceFiltersPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.spaceFilterToggleParameter),
                    SettingsPanelUtils.bottomGap().newline().gapTop("10px"));
            ((FilterParameterSettingPanel) rule.spaceFilterParameter.getSettingParameterPanel()).useNewFilterTitleFont();
        }
        return spaceFiltersPanel;
    }

    private JPanel getConnectedComponentsAFilterPanel() {
        if (connectedComponentsAFilterPanel == null) {
            // Maps the selected radio option back to the enum by name. It must be assigned before
            // initializeCustomFilterPanel, because that call runs the lambda below immediately and
            // the lambda reads this field.
            connectionCheckTypeSettingPanel = new RadioEnumerationParameterSettingPanel(rule.componentConnectionCheckTypeParameter,
                    LocalAccessibleCirculationRule.ComponentConnectionCheckType::valueOf);

            Component valueComponent = rule.connectedComponentsAFilterParameter.getSettingParameterPanel().getValueComponent();

            // Resulting order: connection parameter name and value, then the check-type radio
            // group, then the A filter on a new row, then the B filter panel nested last. Because
            // B sits inside A, hiding A also hides B.
            connectedComponentsAFilterPanel = SettingsPanelUtils.initializeCustomFilterPanel(panel ->
                    {
                        // add the name panel at the top, with no gaps
                        panel.add(rule.componentConnectionParameter.getSettingParameterPanel().getNameComponent());
                        panel.add(rule.componentConnectionParameter.getSettingParameterPanel().getValueComponent(),
                                SettingsPanelUtils.bottomGap().newline());

                        // add the connection check type selection, with a gap at the bottom
                        panel.add(connectionCheckTypeSettingPanel.getNameComponent(), new CC().newline());
                        panel.add(connectionCheckTypeSettingPanel.getValueComponent(),
                                SettingsPanelUtils.bottomGap().newline());
                    }, valueComponent,
                    panel -> panel.add(getConnectedComponentsBFilterPanel(),
                            SettingsPanelUtils.bottomGap().newline().hideMode(HideMode.DISREGARD.getCode())
                                    .gapTop("10px")));
            ((FilterParameterSettingPanel) rule.connectedComponentsAFilterParameter.getSettingParameterPanel()).useNewFilterTitleFont();
        }
        return connectedComponentsAFilterPanel;
    }

    private JPanel getConnectedComponentsBFilterPanel() {
        if (connectedComponentsBFilterPanel == null) {
            connectedComponentsBFilterPanel = SettingsPanelUtils
                    .initializeFilterPanel(rule.connectedComponentsBFilterParameter.getSettingParameterPanel().getValueComponent());
            ((FilterParameterSettingPanel) rule.connectedComponentsBFilterParameter.getSettingParameterPanel()).useNewFilterTitleFont();
        }
        return connectedComponentsBFilterPanel;
    }

    private JPanel getDoorFiltersPanel() {
        if (doorFiltersPanel == null) {
            // Only SDoor can be chosen. The toggle is placed above the filter, and nothing is
            // added after it.
            Component valueComponent = rule.doorFilterParameter.getLimitedClassesSettingParameterPanel(List.of(SDoor.class))
                    .getValueComponent();
            ((FilterParameterSettingPanel) rule.doorFilterParameter.getSettingParameterPanel()).useNewFilterTitleFont();

            doorFiltersPanel = SettingsPanelUtils.initializeCustomFilterPanel(
                    panel -> panel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.doorFilterToggleParameter)),
                    valueComponent, null);
        }
        return doorFiltersPanel;
    }

    private JPanel getObstacleFiltersPanel() {
        if (obstacleFiltersPanel == null) {
            // Restricts obstacle choices to these seven construction classes.
            obstacleFiltersPanel = SettingsPanelUtils.initializeFilterPanel(rule.obstacleFilterParameter
                    .getLimitedClassesSettingParameterPanel(List.of(SObject.class,
                            SFurniture.class,
                            SLightFixture.class,
                            SColumn.class,
                            SDistributionElement.class,
                            SWall.class,
                            SSlab.class))
                    .getValueComponent());
            ((FilterParameterSettingPanel) rule.obstacleFilterParameter.getSettingParameterPanel()).useNewFilterTitleFont();
        }
        return obstacleFiltersPanel;
    }

    /**
     * Determines which of the main requirement illustrations to show based on rule settings.
     */
    public MainRequirementIllustrations getMainRequirementIllustration() {
        // Packs the two toggles into two bits: bit 0 is the elevation range and bit 1 is door
        // swing. For example, elevation on and door swing off gives 1, which selects
        // SPECIFIED_ELEVATION_NO_DOOR_SWING. Both on gives 1|2 = 3. Only 0 to 3 can occur, so the
        // default branch is unreachable.
        int i = (rule.checkElevationRangeParameter.getBooleanValue() ? 1 : 0)
                | (rule.checkDoorSwingParameter.getBooleanValue() ? 2 : 0);
        MainRequirementIllustrations illustrations;
        switch (i) {
            case 0 -> illustrations = MainRequirementIllustrations.DEFAULT_ELEVATION_NO_DOOR_SWING;
            case 1 -> illustrations = MainRequirementIllustrations.SPECIFIED_ELEVATION_NO_DOOR_SWING;
            case 2 -> illustrations = MainRequirementIllustrations.DEFAULT_ELEVATION_DOOR_SWING;
            case 3 -> illustrations = MainRequirementIllustrations.SPECIFIED_ELEVATION_DOOR_SWING;
            default -> throw new IllegalStateException("Unexpected value: " + i);
        }
        return illustrations;
    }

    /**
     * Only creation of the container is guarded by the null check; every row below is appended on
     * each call. The constructor is the only caller.
     */
    private JPanel getRequirementsPanel() {
        if (requirementsPanel == null) {
            // One column with one component per row. With HideMode.DISREGARD, hidden rows take no
            // space, so the section collapses as toggles switch off.
            requirementsPanel = new JPanel(
                    new MigLayout(new LC().insets("0").wrapAfter(1).hideMode(HideMode.DISREGARD),
                            new AC().grow().fill()));
        }

        // The returned image panel is kept so the illustration can be swapped later with
        // setStatus, without rebuilding the panel.
        requirementImageContainerLabel = addImage(requirementsPanel, getMainRequirementIllustration());
        requirementsPanel.add(requirementImageContainerLabel, SettingsPanelUtils.bottomGap().spanX(2).wrap());

        requirementsPanel.add(rule.requirementParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.requirementParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.checkElevationRangeParameter),
                SettingsPanelUtils.bottomGap());

        requirementsPanel.add(rule.lowerElevationParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.lowerElevationParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        // Only the text is set here. Visibility is decided by the update calls at the end of this
        // method.
        lowerElevationMinValueErrorLabel.setText(rule.getString("LowerElevationTooLowErrorMessage"));
        requirementsPanel.add(lowerElevationMinValueErrorLabel, SettingsPanelUtils.bottomGap());

        requirementsPanel.add(rule.upperElevationParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.upperElevationParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        upperElevationMinValueErrorLabel.setText(rule.getString("UpperElevationTooLowErrorMessage"));
        requirementsPanel.add(upperElevationMinValueErrorLabel, SettingsPanelUtils.bottomGap());

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.checkDoorSwingParameter),
                SettingsPanelUtils.bottomGap());

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.additionalRequirementParameter),
                SettingsPanelUtils.bottomGap());

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.checkDoorsParameter),
                SettingsPanelUtils.bottomGap().newline());

        // DISREGARD lets the door filter collapse completely while the doors check is off.
        requirementsPanel.add(getDoorFiltersPanel(),
                SettingsPanelUtils.bottomGap().hideMode(HideMode.DISREGARD.getCode()).newline());

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.checkEndOfCorridorParameter),
                SettingsPanelUtils.bottomGap().newline());

        // Shown only while the end-of-corridor check is on (see updateEndOfCorridorControls).
        endOfCorridorImageContainerLabel = addImage(requirementsPanel,
                new SimpleImage(LocalAccessibleCirculationRule.class,
                        "EndOfCorridorIllustration"));

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.checkDoorsNearCorridorEndParameter),
                SettingsPanelUtils.bottomGap("3px"));

        // A 7px top gap follows the 3px bottom gap of the toggle above, which is narrower than the
        // usual 10px spacing.
        requirementsPanel.add(rule.maxDoorDistanceToCorridorEndParameter.getSettingParameterPanel().getNameComponent(), new CC().gapTop("7px"));
        requirementsPanel.add(rule.maxDoorDistanceToCorridorEndParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        requirementsPanel.add(rule.corridorEndWidthParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.corridorEndWidthParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        requirementsPanel.add(rule.corridorEndDepthParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.corridorEndDepthParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        requirementsPanel.add(rule.corridorEndClearanceParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.corridorEndClearanceParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());

        requirementsPanel.add(rule.corridorEndSpaceParameter.getSettingParameterPanel().getNameComponent());
        requirementsPanel.add(rule.corridorEndSpaceParameter.getSettingParameterPanel().getValueComponent(), SettingsPanelUtils.bottomGap());
        excludeEndsNearComponentCheckboxPanel = SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.excludeEndsNearComponentParameter);
        requirementsPanel.add(excludeEndsNearComponentCheckboxPanel);
        // Passing true leaves out the default row gaps so the filter sits tight under the exclude
        // toggle.
        excludedEndsFilterPanel = SettingsPanelUtils
                .initializeFilterPanel(rule.excludedEndsFilterParameter.getSettingParameterPanel().getValueComponent(),
                        true);
        ((FilterParameterSettingPanel) rule.excludedEndsFilterParameter.getSettingParameterPanel()).useNewFilterTitleFont();
        requirementsPanel.add(excludedEndsFilterPanel,
                new CC().hideMode(HideMode.DISREGARD.getCode()));

        requirementsPanel.add(SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch(rule.checkComponentsConnectedParameter),
                SettingsPanelUtils.bottomGap().newline());

        requirementsPanel.add(getConnectedComponentsAFilterPanel(), SettingsPanelUtils.bottomGap().newline());

        // These calls bring visibility and enabled state in line with the current parameter
        // values, and they need the fields assigned above. updateElevationControls hides both
        // error labels and resets the elevation values to their defaults when the range check is
        // off. updateElevationErrorLabels runs last so its result is not overwritten.
        updateElevationControls();
        updateDoorFiltersVisibility();
        updateEndOfCorridorControls();
        updateConnectedComponentsVisibility();

        updateElevationErrorLabels();

        return requirementsPanel;

    }

    /**
     * Enables or disables every direct child and every control parameter panel. When editable, the
     * elevation fields are then enabled only if the elevation-range check is on. This re-applies
     * the rule from updateElevationControls after the blanket enable.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        for (Component component : getComponents()) {
            component.setEnabled(editable);
        }
        for (ConstraintParameter parameter : rule.getControlParameters()) {
            parameter.getSettingParameterPanel().setEnabled(editable);
            // This step runs only if checkElevationRangeParameter is among the control parameters.
            // Otherwise the elevation fields stay enabled after the loop.
            if (editable && parameter == rule.checkElevationRangeParameter) {
                boolean booleanValue = rule.checkElevationRangeParameter.getBooleanValue();
                rule.lowerElevationParameter.getSettingParameterPanel().getNameComponent().setEnabled(booleanValue);
                rule.lowerElevationParameter.getSettingParameterPanel().getValueComponent().setEnabled(booleanValue);
                rule.upperElevationParameter.getSettingParameterPanel().getNameComponent().setEnabled(booleanValue);
                rule.upperElevationParameter.getSettingParameterPanel().getValueComponent().setEnabled(booleanValue);
            }
        }
        if (connectionCheckTypeSettingPanel != null) {
            connectionCheckTypeSettingPanel.setEnabled(editable);
        }
    }

    /**
     * Handles only the first matching branch for each event. A change to the elevation-range
     * toggle also refreshes the illustration, because updateElevationControls does so; a
     * door-swing change refreshes only the illustration.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
        super.parameterChanged(event);

        ConstraintParameter parameter = event.getParameter();

        if (parameter == rule.lowerElevationParameter || parameter == rule.upperElevationParameter) { // Lower or upper elevation changed
            updateElevationErrorLabels();
        } else if (parameter == rule.checkElevationRangeParameter) {
            updateElevationControls();
        } else if (parameter == rule.checkDoorsParameter) // Doors to check changed
        {
            updateDoorFiltersVisibility();
            // Runs after the visibility change so the door filter, if now shown, is brought into
            // view.
            SettingsPanelUtils.scrollDownToBottomVisible(this, getDoorFiltersPanel());
        } else if (parameter == rule.checkEndOfCorridorParameter // End of corridors check changed
                || parameter == rule.checkDoorsNearCorridorEndParameter // Doors near end of corridor check changed
                || parameter == rule.excludeEndsNearComponentParameter) { // Exclude ends near component changed
            updateEndOfCorridorControls();
            // Scrolls to whichever of these three currently showing parts sits lowest on screen.
            // Parts that are hidden are ignored.
            SettingsPanelUtils.scrollDownToBottomVisible(this, rule.corridorEndDepthParameter.getSettingParameterPanel().getValueComponent(),
                    excludeEndsNearComponentCheckboxPanel, excludedEndsFilterPanel);
        } else if (parameter == rule.checkComponentsConnectedParameter
                || parameter == rule.componentConnectionCheckTypeParameter) // Components connected check changed
        {
            updateConnectedComponentsVisibility();
            // When B is hidden, only A counts as a scroll target.
            SettingsPanelUtils.scrollDownToBottomVisible(this, getConnectedComponentsAFilterPanel(),
                    getConnectedComponentsBFilterPanel());
        } else if (parameter == rule.checkDoorSwingParameter) // Door swing check changed
        {
            requirementImageContainerLabel.setStatus(getMainRequirementIllustration());
        }
    }

    /**
     * Lower error shows if lower < 0 or lower >= upper. Upper error shows if upper < 0 or upper <=
     * lower. For example, lower 1.2 and upper 1.0 show both labels. Lower -0.1 and upper 2.0 show
     * only the lower label. Equal values show both.
     */
    private void updateElevationErrorLabels() {
        double doubleValue = rule.lowerElevationParameter.getDoubleValue();
        double doubleValue1 = rule.upperElevationParameter.getDoubleValue();
        lowerElevationMinValueErrorLabel.setVisible(doubleValue < 0.0 || doubleValue >= doubleValue1);
        upperElevationMinValueErrorLabel.setVisible(doubleValue1 < 0.0 || doubleValue1 <= doubleValue);
    }

    /**
     * Width, depth and clearance are shown if either the end-of-corridor check or the
     * doors-near-end check is on. Corridor space, the illustration and the exclude toggle need the
     * end-of-corridor check. The excluded-ends filter needs both end-of-corridor and exclude. The
     * max door distance needs doors-near-end. For example, end off and doors-near on shows width,
     * depth, clearance and max distance.
     */
    private void updateEndOfCorridorControls() {
        boolean booleanValue = rule.checkEndOfCorridorParameter.getBooleanValue();
        boolean booleanValue1 = rule.checkDoorsNearCorridorEndParameter.getBooleanValue();

        endOfCorridorImageContainerLabel.setVisible(booleanValue);

        rule.corridorEndWidthParameter.getSettingParameterPanel().getNameComponent().setVisible(booleanValue || booleanValue1);
        rule.corridorEndWidthParameter.getSettingParameterPanel().getValueComponent().setVisible(booleanValue || booleanValue1);
        rule.corridorEndDepthParameter.getSettingParameterPanel().getNameComponent().setVisible(booleanValue || booleanValue1);
        rule.corridorEndDepthParameter.getSettingParameterPanel().getValueComponent().setVisible(booleanValue || booleanValue1);
        rule.corridorEndClearanceParameter.getSettingParameterPanel().getNameComponent().setVisible(booleanValue || booleanValue1);
        rule.corridorEndClearanceParameter.getSettingParameterPanel().getValueComponent().setVisible(booleanValue || booleanValue1);
        rule.corridorEndSpaceParameter.getSettingParameterPanel().getNameComponent().setVisible(booleanValue);
        rule.corridorEndSpaceParameter.getSettingParameterPanel().getValueComponent().setVisible(booleanValue);

        boolean booleanValue2 = rule.excludeEndsNearComponentParameter.getBooleanValue();
        excludeEndsNearComponentCheckboxPanel.setVisible(booleanValue);
        // Hides the name and value components inside excludedEndsFilterPanel rather than the panel
        // itself. Its DISREGARD hide mode then lets the empty container collapse.
        rule.excludedEndsFilterParameter.getSettingParameterPanel().getNameComponent().setVisible(booleanValue && booleanValue2);
        rule.excludedEndsFilterParameter.getSettingParameterPanel().getValueComponent().setVisible(booleanValue && booleanValue2);

        this.revalidate();

        rule.maxDoorDistanceToCorridorEndParameter.getSettingParameterPanel().getNameComponent().setVisible(booleanValue1);
        rule.maxDoorDistanceToCorridorEndParameter.getSettingParameterPanel().getValueComponent().setVisible(booleanValue1);
    }

    private void updateConnectedComponentsVisibility() {
        boolean booleanValue = rule.checkComponentsConnectedParameter.getBooleanValue();
        this.getConnectedComponentsAFilterPanel().setVisible(booleanValue);
        // i is 1 only for TWO_COMPONENTS_CONNECTED_BY_PATH. The B filter is therefore shown only
        // when the connection check is on and that type is chosen.
        int i = rule.getCheckComponentsConnectionType() == LocalAccessibleCirculationRule.ComponentConnectionCheckType.TWO_COMPONENTS_CONNECTED_BY_PATH
                ? 1 : 0;
        this.getConnectedComponentsBFilterPanel().setVisible(booleanValue && i != 0);

        this.revalidate();
    }

    /**
     * Turning the range check off resets both elevations to their defaults before disabling the
     * fields, so the disabled fields display default values.
     */
    private void updateElevationControls() {
        boolean booleanValue = rule.checkElevationRangeParameter.getBooleanValue();
        if (!booleanValue) {
            rule.lowerElevationParameter.setValue(rule.lowerElevationParameter.getDefaultValue());
            rule.upperElevationParameter.setValue(rule.upperElevationParameter.getDefaultValue());
        }

        rule.lowerElevationParameter.getSettingParameterPanel().getNameComponent().setEnabled(booleanValue);
        rule.lowerElevationParameter.getSettingParameterPanel().getValueComponent().setEnabled(booleanValue);
        rule.upperElevationParameter.getSettingParameterPanel().getNameComponent().setEnabled(booleanValue);
        rule.upperElevationParameter.getSettingParameterPanel().getValueComponent().setEnabled(booleanValue);
        // Both labels are hidden even when the check is on. After a toggle they stay hidden until
        // the next lower or upper elevation change fires updateElevationErrorLabels.
        lowerElevationMinValueErrorLabel.setVisible(false);
        upperElevationMinValueErrorLabel.setVisible(false);

        requirementImageContainerLabel.setStatus(getMainRequirementIllustration());

        this.revalidate();
    }

    private void updateDoorFiltersVisibility() {
        boolean booleanValue = rule.checkDoorsParameter.getBooleanValue();
        this.getDoorFiltersPanel().setVisible(booleanValue);
        this.revalidate();
    }

    /**
     * Each constant pairs the elevation-range flag with the door-swing flag. baseKey turns the
     * pair into a resource key, owned by the rule class, that names the illustration. For example,
     * SPECIFIED_ELEVATION_DOOR_SWING gives "MainIllustration.WithElevation.WithDoorSwing".
     */
    private enum MainRequirementIllustrations implements ImageStatus
    {
        DEFAULT_ELEVATION_DOOR_SWING(false, true),

        DEFAULT_ELEVATION_NO_DOOR_SWING(false, false),

        SPECIFIED_ELEVATION_DOOR_SWING(true, true),

        SPECIFIED_ELEVATION_NO_DOOR_SWING(true, false);

        private final boolean elevation;
        private final boolean doorSwing;

        MainRequirementIllustrations(boolean isCheckMinElevationRangeEnabled, boolean isCheckDoorSwingEnabled) {
            this.elevation = isCheckMinElevationRangeEnabled;
            this.doorSwing = isCheckDoorSwingEnabled;
        }

        @Override
        public Class<?> ownerClass() {
            return LocalAccessibleCirculationRule.class;
        }

        @Override
        public String baseKey() {
            return "MainIllustration." + (elevation ? "WithElevation." : "WithDefaultElevation.") + (doorSwing ? "WithDoorSwing" : "WithoutDoorSwing");
        }
    }
}
