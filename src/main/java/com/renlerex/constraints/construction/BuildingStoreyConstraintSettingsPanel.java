package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.BooleanParameterSettingPanel;
import com.renlerex.sae.greenox.CancelParametersSupport;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Parameter setting panel for the BuildingStoreyConstraint.
 * 
 */
@ExtensionInterface
public class BuildingStoreyConstraintSettingsPanel
    extends ConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>, ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * The constraint we are editing.
     */
    private BuildingStoreyConstraint constraint;

    /**
     * If true, action events are ignored while the components are being loaded from the
     * constraint.
     */
    private boolean holdUpdateActions = false;

    /**
     * Border of the gross area panel.
     */
    private TitledBorder titledBorder1;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private JPanel grossAreaPanel = new JPanel();

    private JPanel storeyHeightPanel = null;

    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    private JCheckBox checkGrossAreaCB = new JCheckBox();

    /**
     * Check box for the include high spaces parameter.
     */
    private JCheckBox includeHightSpacesCB = new JCheckBox();

    /**
     * Check box that determines whether the storey heights should be checked.
     */
    private JCheckBox checkStoreyHeightsCB = new JCheckBox();

    /**
     * Check box that determines whether the lowest storey should be ignored in the floor height
     * check.
     */
    private JCheckBox ignoreLowestCB = new JCheckBox();

    /**
     * Check box that determines if the highest storey should be ignored in the floor height check.
     */
    private JCheckBox ignoreHighestCB = new JCheckBox();

    /**
     * Ratio parameter value field.
     */
    private ValueWithUnitField netAreaRatioField =
        new ValueWithUnitField(UnitSettingPlugin.getInstance().getPercentFormat());

    /**
     * Ratio parameter value field.
     */
    private ValueWithUnitField emptyAreaRatioField =
        new ValueWithUnitField(UnitSettingPlugin.getInstance().getPercentFormat());

    /**
     * Label for the net area ratio field.
     */
    private JLabel netAreaRatioLabel = new JLabel();

    /**
     * Label for the empty area ratio field.
     */
    private JLabel emptyAreaRatioLabel = new JLabel();

    private TitledBorder titledBorder4 = new TitledBorder("");

    /**
     * Panel that contains the window area check box.
     */
    private JPanel windowAreaPanel = null;

    /**
     * Check box for whether window area ratio should be checked.
     */
    private JCheckBox checkWindowAreasBox = new JCheckBox();

    /**
     * Label for the storey window area ratio.
     */
    private JLabel windowAreaInStoreyLabel = new JLabel();

    /**
     * Label for the window area ratio.
     */
    private JLabel windowAreaLabel = new JLabel();

    /**
     * Ratio field for the storey window area ratio.
     */
    private ValueWithUnitField windowAreaInStoreyField =
        new ValueWithUnitField(UnitSettingPlugin.getInstance().getPercentFormat());

    /**
     * Ratio field for the window area ratio.
     */
    private ValueWithUnitField windowAreaField =
        new ValueWithUnitField(UnitSettingPlugin.getInstance().getPercentFormat());

    private JPanel externalWallAreaPanel = new JPanel();

    private GridBagLayout gridBagLayout5 = new GridBagLayout();

    private JCheckBox checkExtWallRatioCheckBox = new JCheckBox();

    private JLabel extWallGrossAreaRatioLabel = new JLabel();

    /**
     * External wall to gross area ratio field.
     */
    private ValueWithUnitField extWallGrossAreaRatioField =
        new ValueWithUnitField(UnitSettingPlugin.getInstance().getPercentFormat());

    /**
     * Radio button for deciding whether gross area should be used from group storey or compartment
     * entities.
     */
    private JRadioButton useGrossAreaCompartmentRadioButton = null;

    /**
     * Radio button for using the gross area from groups.
     */
    private JRadioButton useGrossAreaGroupRadioButton = null;

    private ButtonGroup grossAreaRadioButtonGroup = null;

    private JPanel grossAreaButtonPanel = null;

    /**
     * Transient, so a deserialized panel holds null here.
     */
    private transient CancelParametersSupport cancelSupport = null;

    /**
     * Constructs a new setting panel associated with the given constraint.
     * 
     * @param constraint the constraint
     */
    public BuildingStoreyConstraintSettingsPanel(BuildingStoreyConstraint constraint) {
        this.constraint = constraint;
        // cancelParameterValues delegates restoring the parameters to this object, which is
        // created from the constraint before the layout is built.
        this.cancelSupport = new CancelParametersSupport(constraint);
        // A failure while building is only printed. The radio buttons are created inside
        // buildLayout, and setConstraintValues and setEditable dereference them without a null
        // check.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defines the layout of the parameter setting panel.
     */
    private void buildLayout() {
        // Replaces the border created in the field initializer, so the title comes from the
        // constraint's strings.
        titledBorder1 = new TitledBorder(constraint.getString("areaLabelName"));
        titledBorder4 = new TitledBorder(constraint.getString("extWallLabelName"));

        this.setLayout(gridBagLayout1);
        grossAreaPanel.setLayout(gridBagLayout3);

        ///////////////////////////////////////////////////////////// Set label and checkbox names

        checkGrossAreaCB.setText(constraint.getString("cpCheckStoreyCrossArea.NAME"));
        includeHightSpacesCB.setText(constraint.getString("cpIncludeHighSpaces.NAME"));
        // The name and tooltip of this check box come from the parameter itself rather than from
        // string keys.
        checkStoreyHeightsCB.setText(constraint.cpCheckStoreyHeights.getName());
        ignoreLowestCB.setText(constraint.getString("cpIgnoreLowestStorey.NAME"));
        ignoreHighestCB.setText(constraint.getString("cpIgnoreHighestStorey.NAME"));

        netAreaRatioLabel.setText(constraint.getString("cpNetAreaRatio.NAME"));
        emptyAreaRatioLabel.setText(constraint.getString("cpEmptyAreaRatio.NAME"));

        checkWindowAreasBox.setText(constraint.getString("cpCheckWindowArea.NAME"));
        windowAreaInStoreyLabel.setText(constraint.getString("cpWindowArearatioStorey.NAME"));
        windowAreaLabel.setText(constraint.getString("cpWindowAreaRatio.NAME"));

        checkExtWallRatioCheckBox.setText(constraint.getString("cpCheckExternalWallArea.NAME"));
        extWallGrossAreaRatioLabel.setText(constraint
            .getString("cpExternalWallGrossAreaRatio.NAME"));

        ///////////////////////////////////////////////////////////// Set tooltips

        checkGrossAreaCB.setToolTipText(constraint.getString("cpCheckStoreyCrossArea.DESCRIPTION"));
        includeHightSpacesCB.setToolTipText(constraint.getString("cpIncludeHighSpaces.DESCRIPTION"));
        checkStoreyHeightsCB.setToolTipText(constraint.cpCheckStoreyHeights.getDescription());
        ignoreLowestCB.setToolTipText(constraint.getString("cpIgnoreLowestStorey.DESCRIPTION"));
        ignoreHighestCB.setToolTipText(constraint.getString("cpIgnoreHighestStorey.DESCRIPTION"));

        netAreaRatioLabel.setToolTipText(constraint.getString("cpNetAreaRatio.DESCRIPTION"));
        emptyAreaRatioLabel.setToolTipText(constraint.getString("cpEmptyAreaRatio.DESCRIPTION"));

        checkWindowAreasBox.setToolTipText(constraint.getString("cpCheckWindowArea.DESCRIPTION"));
        windowAreaInStoreyLabel.setToolTipText(constraint
            .getString("cpWindowArearatioStorey.DESCRIPTION"));
        windowAreaLabel.setToolTipText(constraint.getString("cpWindowAreaRatio.DESCRIPTION"));

        checkExtWallRatioCheckBox.setToolTipText(constraint
            .getString("cpCheckExternalWallArea.DESCRIPTION"));
        extWallGrossAreaRatioLabel.setToolTipText(constraint
            .getString("cpExternalWallGrossAreaRatio.DESCRIPTION"));

        ///////////////////////////////////////////////////////////// Set field sizes and borders.

        netAreaRatioField.setColumns(6);
        emptyAreaRatioField.setColumns(6);
        extWallGrossAreaRatioField.setColumns(6);

        windowAreaField.setColumns(6);
        windowAreaInStoreyField.setColumns(6);

        grossAreaPanel.setBorder(titledBorder1);
        externalWallAreaPanel.setBorder(titledBorder4);
        externalWallAreaPanel.setLayout(gridBagLayout5);

        ///////////////////////////////////////////////////////////// Add components.

        // /// The "Check area" and "Include high spaces" check boxes on the first row
        grossAreaPanel.add(checkGrossAreaCB, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        // Each check box spans two columns (0 to 1 and 2 to 3), matching the label and field pairs
        // placed in columns 0 and 1 and in columns 2 and 3 on the row below.
        grossAreaPanel.add(includeHightSpacesCB, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        // /// The ratio fields on the second row.
        grossAreaPanel.add(netAreaRatioField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 5), 0, 0));

        grossAreaPanel.add(emptyAreaRatioField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 5), 0, 0));

        // /// The ratio labels on the second row.
        grossAreaPanel.add(netAreaRatioLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 0), 0, 0));

        grossAreaPanel.add(emptyAreaRatioLabel, new GridBagConstraints(2, 1, 1, 1, 0.5, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 0), 0, 0));

        ///////////////////////////////////////////////////////////// Arrange sub panels

        this.add(createGrossAreaButtonPanel(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 3, 5), 0, 0));

        this.add(grossAreaPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 3, 5), 0, 0));

        this.add(externalWallAreaPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 3, 5), 0, 0));

        this.add(createWindowAreaPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 3, 5), 0, 0));

        // /////// The storey height panel is on the last row where it takes the extra vertical space.

        this.add(createStoreyHeightPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));

        // /// The external wall ratio check box on the first row in the external wall panel

        externalWallAreaPanel.add(checkExtWallRatioCheckBox, new GridBagConstraints(0, 0, 1, 1,
            0.6, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
            0));

        externalWallAreaPanel.add(extWallGrossAreaRatioLabel, new GridBagConstraints(1, 0, 1, 1,
            0.2, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
            0));

        externalWallAreaPanel.add(extWallGrossAreaRatioField, new GridBagConstraints(2, 0, 1, 1,
            0.2, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
            0));

        ///////////////////////////////////////////////////////////// Load constraint values

        loadConstraintValues();

        ///////////////////////////////////////////////////////////// Add listeners

        // Listen for components.
        checkGrossAreaCB.addActionListener(this);
        checkStoreyHeightsCB.addActionListener(this);
        ignoreLowestCB.addActionListener(this);
        ignoreHighestCB.addActionListener(this);
        includeHightSpacesCB.addActionListener(this);

        netAreaRatioField.addActionListener(this);
        emptyAreaRatioField.addActionListener(this);

        checkExtWallRatioCheckBox.addActionListener(this);
        extWallGrossAreaRatioField.addActionListener(this);

        checkWindowAreasBox.addActionListener(this);
        windowAreaField.addActionListener(this);
        windowAreaInStoreyField.addActionListener(this);

        useGrossAreaCompartmentRadioButton.addActionListener(this);
        useGrossAreaGroupRadioButton.addActionListener(this);
    }

    /**
     * Creates a panel for window area.
     */
    private JPanel createWindowAreaPanel() {
        // Created once and cached; later calls return the same panel.
        if (windowAreaPanel == null) {
            windowAreaPanel = new JPanel(new GridBagLayout());
            TitledBorder windowBorder =
                new TitledBorder(constraint.getString("windowAreaLabelName"));
            windowAreaPanel.setBorder(windowBorder);
            windowAreaPanel.add(checkWindowAreasBox, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

            Insets fieldInsets = new Insets(2, 5, 5, 5);
            // Same column scheme as the gross area panel: labels in columns 0 and 2, fields in
            // columns 1 and 3.
            windowAreaPanel.add(windowAreaField, new GridBagConstraints(3, 1, 1, 3, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
            windowAreaPanel.add(windowAreaInStoreyField, new GridBagConstraints(1, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
            windowAreaPanel.add(windowAreaLabel, new GridBagConstraints(2, 1, 1, 1, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 0), 0, 0));
            windowAreaPanel.add(windowAreaInStoreyLabel, new GridBagConstraints(0, 1, 1, 1, 0.5,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 0), 0, 0));
        }
        return windowAreaPanel;
    }

    /**
     * Creates the storey height panel.
     */
    private JPanel createStoreyHeightPanel() {
        if (storeyHeightPanel == null) {
            storeyHeightPanel = new JPanel();
            // The font of an ordinary check box is reused so the components supplied by the
            // parameters match the rest of the panel.
            Font labelFont = ignoreLowestCB.getFont();
            storeyHeightPanel.setLayout(new GridBagLayout());

            TitledBorder panelBorder =
                new TitledBorder(constraint.getString("heightLabelName"));
            storeyHeightPanel.setBorder(panelBorder);

            Insets panelInsets = new Insets(5, 5, 5, 5);
            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, panelInsets, 0, 0);
            storeyHeightPanel.add(checkStoreyHeightsCB, constraints);

            ConstraintParameterSettingPanel consistentHeightsPanel = constraint
                .cpStoreyHeightMustBeConsistent.getSettingParameterPanel();
            // The null check above ensures this listener, and the two below, are registered only
            // once, however often the panel is requested.
            consistentHeightsPanel.addConstraintParameterChangedListener(this);
            ((BooleanParameterSettingPanel) consistentHeightsPanel).setTextEnabled(true);
            Component consistentHeightsComp = consistentHeightsPanel.getValueComponent();
            // Decorate the check boxes
            ((JCheckBox) consistentHeightsComp).setMargin(checkStoreyHeightsCB.getMargin());
            consistentHeightsComp.setFont(labelFont);

            // The same constraints object is reused for every row. GridBagLayout keeps its own
            // copy on add, so changing it afterwards does not move components already placed.
            constraints.gridy = 1;
            constraints.gridwidth = 1;
            storeyHeightPanel.add(consistentHeightsComp, constraints);

            constraints.gridy = 2;
            constraints.gridwidth = 1;
            storeyHeightPanel.add(ignoreLowestCB, constraints);
            // On row 2, ignore-lowest sits in column 0 and ignore-highest in column 2, lining up
            // with the name and value pairs of row 3 in columns 0 to 3.
            constraints.gridx = 2;
            storeyHeightPanel.add(ignoreHighestCB, constraints);

            ConstraintParameterSettingPanel minHeightPanel =
                constraint.cpMinimumFloorHeight.getSettingParameterPanel();
            ConstraintParameterSettingPanel maxHeightPanel =
                constraint.cpMaximumFloorHeight.getSettingParameterPanel();
            minHeightPanel.addConstraintParameterChangedListener(this);
            maxHeightPanel.addConstraintParameterChangedListener(this);

            constraints.gridy = 3;
            // gridx is still 2 from the previous row and must be reset before row 3 starts.
            constraints.gridx = 0;
            Component nameComponent = minHeightPanel.getNameComponent();
            nameComponent.setFont(labelFont);
            storeyHeightPanel.add(nameComponent, constraints);

            constraints.gridx = 1;
            storeyHeightPanel.add(minHeightPanel.getValueComponent(), constraints);

            constraints.gridx = 2;
            nameComponent = maxHeightPanel.getNameComponent();
            nameComponent.setFont(labelFont);
            storeyHeightPanel.add(nameComponent, constraints);
            constraints.gridx = 3;
            storeyHeightPanel.add(maxHeightPanel.getValueComponent(), constraints);
        }
        return storeyHeightPanel;
    }

    /**
     * Creates the button panel for the two radio buttons at the top of the panel.
     */
    private JPanel createGrossAreaButtonPanel() {
        // Both radio buttons and their group are created only here, on the first call.
        if (grossAreaButtonPanel == null) {
            // Standard radio buttons
            useGrossAreaCompartmentRadioButton = createRadioButton(constraint.cpUseGrossAreaCompartment);
            useGrossAreaGroupRadioButton = createRadioButton(constraint.cpUseGrossAreaGroup);

            // Button group
            grossAreaRadioButtonGroup = new ButtonGroup();
            grossAreaRadioButtonGroup.add(useGrossAreaCompartmentRadioButton);
            // ButtonGroup.add deselects a button that is already selected when the group has a
            // selection. So if both parameters load as true, the compartment button keeps the
            // selection and the group button is cleared.
            grossAreaRadioButtonGroup.add(useGrossAreaGroupRadioButton);

            // Components in panel
            grossAreaButtonPanel = new JPanel(new BorderLayout(10, 2));
            String title = constraint.getString("grossAreaSourcePreference");
            grossAreaButtonPanel.setBorder(BorderFactory.createTitledBorder(title));
            grossAreaButtonPanel.add(useGrossAreaCompartmentRadioButton, BorderLayout.NORTH);
            grossAreaButtonPanel.add(useGrossAreaGroupRadioButton, BorderLayout.SOUTH);
        }
        return grossAreaButtonPanel;
    }

    /**
     * Creates a new standard radio button using BooleanParameter data.
     * 
     * @param source the parameter correspoding to this button
     * @return the created button with current parameter value applied
     */
    private JRadioButton createRadioButton(BooleanParameter source) {
        // The button starts in the parameter's current state, before it is added to any button
        // group.
        JRadioButton button = new JRadioButton(source.getName());
        button.setToolTipText(source.getDescription());
        button.setSelected(source.getBooleanValue());
        return button;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Every user edit invalidates the previous check result and is reported to the framework
        // before the component states are copied into the parameters.
        if (holdUpdateActions) {
            return;
        }
        // Set the state of this panel.
        this.updateEnabledStates();
        // Reset the checked state of the constraint
        constraint.resetChecked();
        // Notify SAF of the change
        super.notifyParameterChange();
        // Copy the component states to the constraint parameters.
        setConstraintValues();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> e) {
        // Only boolean parameter changes re-run the enabling logic; changes to the minimum and
        // maximum height values skip it.
        if (e.getParameter() instanceof BooleanParameter) {
            this.updateEnabledStates();
        }
        // Reset the checked state of the constraint
        constraint.resetChecked();
        // Notify SAF of the change
        super.notifyParameterChange();
        // Copy the component states to the constraint parameters.
        setConstraintValues();
    }

    /**
     * Updates the enabled status of all panels.
     */
    private void updateEnabledStates() {
        // Each top-level check box enables or disables only its own dependent components; these
        // calls do not change any parameter value.
        boolean selected = checkGrossAreaCB.isSelected();
        netAreaRatioLabel.setEnabled(selected);
        emptyAreaRatioLabel.setEnabled(selected);
        netAreaRatioField.setEnabled(selected);
        emptyAreaRatioField.setEnabled(selected);
        includeHightSpacesCB.setEnabled(selected);

        selected = checkStoreyHeightsCB.isSelected();
        ignoreLowestCB.setEnabled(selected);
        ignoreHighestCB.setEnabled(selected);
        // The parameter-supplied components are enabled through their setting panels, not
        // directly.
        constraint.cpStoreyHeightMustBeConsistent.getSettingParameterPanel()
            .setEnabled(selected);

        constraint.cpMinimumFloorHeight.getSettingParameterPanel().setEnabled(selected);
        constraint.cpMaximumFloorHeight.getSettingParameterPanel().setEnabled(selected);

        selected = checkWindowAreasBox.isSelected();
        windowAreaLabel.setEnabled(selected);
        windowAreaField.setEnabled(selected);
        windowAreaInStoreyLabel.setEnabled(selected);
        windowAreaInStoreyField.setEnabled(selected);

        selected = checkExtWallRatioCheckBox.isSelected();
        extWallGrossAreaRatioField.setEnabled(selected);
    }

    /**
     * Loads values from the constraint and puts them into the components of this setting panel.
     */
    private void loadConstraintValues() {
        // While this flag is set, actionPerformed returns at once. Events raised by the setters
        // below therefore cannot copy a half-loaded set of component values back into the
        // constraint.
        holdUpdateActions = true;

        // Check boolean parameters from the constraint and put the into the check boxes.
        checkGrossAreaCB.setSelected(constraint.cpCheckStoreyCrossArea.getBooleanValue());
        checkStoreyHeightsCB.setSelected(constraint.cpCheckStoreyHeights.getBooleanValue());
        ignoreLowestCB.setSelected(constraint.cpIgnoreLowestStorey.getBooleanValue());
        ignoreHighestCB.setSelected(constraint.cpIgnoreHighestStorey.getBooleanValue());
        netAreaRatioField.setValue(constraint.cpNetAreaRatio.getValue());
        includeHightSpacesCB.setSelected(constraint.cpIncludeHighSpaces.getBooleanValue());
        emptyAreaRatioField.setValue(constraint.cpEmptyAreaRatio.getValue());

        checkExtWallRatioCheckBox.setSelected(constraint.cpCheckExternalWallArea.getBooleanValue());
        extWallGrossAreaRatioField.setValue(constraint.cpExternalWallGrossAreaRatio.getValue());

        checkWindowAreasBox.setSelected(constraint.cpCheckWindowArea.getBooleanValue());
        windowAreaInStoreyField.setValue(constraint.cpWindowAreaRatioStorey.getValue());
        windowAreaField.setValue(constraint.cpWindowAreaRatio.getValue());

        useGrossAreaCompartmentRadioButton.setSelected(constraint.cpUseGrossAreaCompartment.getBooleanValue());
        useGrossAreaGroupRadioButton.setSelected(constraint.cpUseGrossAreaGroup.getBooleanValue());

        // Make sure components are enabled and disabled according to the state.
        updateEnabledStates();

        // Not restored in a finally block; it is cleared only when loading completes normally.
        holdUpdateActions = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setConstraintValues() {
        // Set check box states to constraint parameter values.
        constraint.cpCheckStoreyCrossArea.setValue(checkGrossAreaCB.isSelected());
        constraint.cpCheckStoreyHeights.setValue(checkStoreyHeightsCB.isSelected());
        constraint.cpIgnoreLowestStorey.setValue(ignoreLowestCB.isSelected());
        constraint.cpIgnoreHighestStorey.setValue(ignoreHighestCB.isSelected());
        constraint.cpNetAreaRatio.setValue(netAreaRatioField.getValue());
        constraint.cpIncludeHighSpaces.setValue(includeHightSpacesCB.isSelected());
        constraint.cpEmptyAreaRatio.setValue(emptyAreaRatioField.getValue());

        constraint.cpCheckExternalWallArea.setValue(checkExtWallRatioCheckBox.isSelected());
        constraint.cpExternalWallGrossAreaRatio.setValue(extWallGrossAreaRatioField.getValue());

        constraint.cpCheckWindowArea.setValue(checkWindowAreasBox.isSelected());
        constraint.cpWindowAreaRatioStorey.setValue(windowAreaInStoreyField.getValue());
        constraint.cpWindowAreaRatio.setValue(windowAreaField.getValue());

        // Stored as a Boolean object rather than a primitive.
        constraint.cpUseGrossAreaCompartment
            .setValue(useGrossAreaCompartmentRadioButton.isSelected() ? Boolean.TRUE : Boolean.FALSE);

        // The group value is always the negation of the compartment button rather than read from
        // the group button, so the two parameters are stored as opposites. If neither button is
        // selected, compartment is saved as false and group as true.
        constraint.cpUseGrossAreaGroup
            .setValue(!useGrossAreaCompartmentRadioButton.isSelected() ? Boolean.TRUE : Boolean.FALSE);

        // Always reports success; no value is validated here.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelParameterValues() {
        // Parameters are restored first, then the embedded parameter panels are cancelled, and
        // only then are the components reloaded. This way the components show the restored values
        // instead of the edited ones.
        cancelSupport.cancel();
        // These three parameters are edited through their own setting panels, which this panel
        // only embeds, so each panel is cancelled separately.
        constraint.cpStoreyHeightMustBeConsistent.getSettingParameterPanel().cancel();
        constraint.cpMaximumFloorHeight.getSettingParameterPanel().cancel();
        constraint.cpMinimumFloorHeight.getSettingParameterPanel().cancel();
        loadConstraintValues();
    }

    /**
     * Sets the editability of all input components in the panel.
     * 
     * @param editable if true, enables all input components; otherwise all input components are
     *            disabled.
     */
    @Override
    public void setEditable(boolean editable) {

        // Enable / disable the disctinction between group and compartment gross areas.
        useGrossAreaCompartmentRadioButton.setEnabled(editable);
        useGrossAreaGroupRadioButton.setEnabled(editable);

        /////////////////////////// Enable / disable top level check boxes.
        checkGrossAreaCB.setEnabled(editable);
        checkStoreyHeightsCB.setEnabled(editable);
        ignoreLowestCB.setEnabled(editable);
        ignoreHighestCB.setEnabled(editable);
        netAreaRatioField.setEnabled(editable);
        includeHightSpacesCB.setEnabled(editable);
        emptyAreaRatioField.setEnabled(editable);
        checkExtWallRatioCheckBox.setEnabled(editable);
        extWallGrossAreaRatioField.setEnabled(editable);
        checkWindowAreasBox.setEnabled(editable);
        constraint.cpStoreyHeightMustBeConsistent.getSettingParameterPanel().setEnabled(
            editable);
        constraint.cpMinimumFloorHeight.getSettingParameterPanel().setEnabled(editable);
        constraint.cpMaximumFloorHeight.getSettingParameterPanel().setEnabled(editable);
        windowAreaInStoreyField.setEnabled(editable);
        windowAreaField.setEnabled(editable);

        // Enable / disable the settings that depend on top level check boxes to be checked.
        if (editable) {
            this.updateEnabledStates();
        }
    }
}
