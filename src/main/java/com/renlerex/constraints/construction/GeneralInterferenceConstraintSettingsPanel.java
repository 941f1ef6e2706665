/*
 * Builds the Swing settings panel for a general interference constraint and keeps its controls
 * consistent with the constraint's parameter values. The constructor lays out the component
 * filters, the interference type checkboxes with their tolerance rows, and the
 * intersections-to-ignore options in grid-bag layouts, then subscribes to change events of every
 * control parameter. Parameter changes arrive in parameterChanged, which recomputes which
 * dependent controls are enabled or visible before forwarding the event to the superclass. A
 * button opens a dialog that edits special cases on a temporary constraint and copies them back
 * into the live rule only on OK, firing a change event when anything differed.
 */
package com.renlerex.constraints.construction;

import com.renlerex.constraints.construction.generalinterferencerule.SpecialCase;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.BooleanParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Listens both to parameter change events of every control parameter and to action events; the
 * nested dialog and action reach the same rule through the outer instance.
 */
class GeneralInterferenceConstraintSettingsPanel extends DefaultConstraintSettingsPanel
        implements ParameterChangedListener<ConstraintParameter>, ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * The live constraint whose parameter components are placed in this panel, so edits here
     * change the rule's parameters directly.
     */
    private GeneralInterferenceConstraint rule;
    /**
     * These panels are created lazily by their getters, so each is built once and later calls
     * return the same instance.
     */
    private JPanel interferenceTypesPanel = null;
    private JPanel intersectionDimensionsPanel = null;
    private JPanel intersectionsToIgnorePanel = null;
    private HtmlEditorPanel intersectionIgnoringExplanationPanel = null;
    /**
     * While true, actionPerformed returns at once; only refreshEnabledStatesQuietly sets it.
     */
    private boolean holdUpdateActions = false;
    /**
     * Assigned inside getInterferenceTypesPanel, so setEditable depends on initLayout having run
     * first, which the constructor guarantees.
     */
    private ExceptionalCasesAction exceptionalCasesAction;

    GeneralInterferenceConstraintSettingsPanel(GeneralInterferenceConstraint currentRule) {
        // The rule must be stored before initLayout, because every panel builder reads it; enabled
        // states are applied last so they match the values the components were built with.
        super(currentRule, true);
        this.rule = currentRule;
        initLayout();
        updateParameterEnabledStates();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Ignores events raised while enabled states are being refreshed quietly, so such
        // refreshes do not reset the rule or report a change.
        if (holdUpdateActions) {
            return;
        }
        // Resets the rule's checked state, reports the change through the superclass, then calls
        // setConstraintValues.
        rule.resetChecked();
        super.notifyParameterChange();
        setConstraintValues();
    }

    private void initLayout() {
        setLayout(new GridBagLayout());
        // Row 1 with width 2 makes the component-types panel span both columns; the next row drops
        // to width 1 so the two following panels sit side by side in columns 0 and 1.
        GridBagConstraints gbc = new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
        add(createComponentTypesPanel(), gbc);
        gbc.gridy++;
        gbc.gridwidth = 1;
        add(getInterferenceTypesPanel(), gbc);
        gbc.gridx++;
        add(getIntersectionsToIgnorePanel(), gbc);

        // Register the parameters of the special cases as control parameters of the rule.
        for (SpecialCase s : rule.getSpecialCases()) {
            rule.addControlParameter(s.getCaseSelected());
            rule.addControlParameter(s.getFilter1());
            rule.addControlParameter(s.getFilter2());
            rule.addControlParameter(s.getToleranceParameter());
        }

        ConstraintParameter[] parameters = rule.getControlParameters();
        for (int i = 0; i < parameters.length; i++) {
            parameters[i].getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    private Component createComponentTypesPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(rule.getString("componentTypesToCheck")));
        GridBagConstraints gbc = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0);

        // Intersecting filter on the left, intersected filter on the right, both with weightx 1.0
        // so they share spare width equally; the separator between them gets weightx 0.0 and takes
        // no extra width.
        panel.add(rule.intersectingFilter.getSettingParameterPanel().getValueComponent(), gbc);
        gbc.gridx++;
        gbc.weightx = 0.0;
        panel.add(new JSeparator(SwingConstants.VERTICAL), gbc);
        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add(rule.intersectedFilter.getSettingParameterPanel().getValueComponent(), gbc);
        return panel;
    }

    private JPanel getIntersectionDimensionsPanel() {
        if (intersectionDimensionsPanel == null) {
            intersectionDimensionsPanel = new JPanel(new GridBagLayout());
            intersectionDimensionsPanel.setBorder(new TitledBorder(rule.getString("intersectionTolerances")));

            intersectionDimensionsPanel.setLayout(new GridBagLayout());
            int row = 0;
            // Rows 0 to 3; only the volume tolerance row is passed true, so it alone takes spare
            // vertical space and gets a bottom inset of 5.
            addDimensionParameterRow(rule.cpMinDirection, row++, false);
            addDimensionParameterRow(rule.cpHeightSameStorey, row++, false);
            addDimensionParameterRow(rule.cpUseVolume, row++, false);
            addDimensionParameterRow(rule.cpVolumeTolerance, row++, true);
        }
        return intersectionDimensionsPanel;
    }

    private JPanel getInterferenceTypesPanel() {
        //Initialize the upper part of the panel containing the parameters of interference type category.
        if (interferenceTypesPanel == null) {

            interferenceTypesPanel = new JPanel(new GridBagLayout());

            interferenceTypesPanel.setBorder(new TitledBorder(rule.getString("typeOfInterference")));
            interferenceTypesPanel.setLayout(new GridBagLayout());
            int row = 0;

            // The button is built from this action, so enabling or disabling the action in
            // setEditable also affects the button.
            exceptionalCasesAction = new ExceptionalCasesAction();

            JButton specialCasesButton = new JButton(exceptionalCasesAction);
            // Reuses the constraints of the duplicate-check row: moving gridx to 1 puts the button
            // at the right end of row 0. Changing these fields does not move the checkbox already
            // added, because GridBagLayout keeps its own copy of the constraints given to add.
            GridBagConstraints gbcb = addBooleanParameterRow(interferenceTypesPanel, rule.cpCheckDuplicate, row++, false);
            gbcb.fill = GridBagConstraints.NONE;
            gbcb.anchor = GridBagConstraints.EAST;
            gbcb.gridx++;
            gbcb.insets.top = 5;
            gbcb.insets.right = 5;
            gbcb.insets.left = 10;
            gbcb.insets.bottom = 0;
            interferenceTypesPanel.add(specialCasesButton, gbcb);
            // Moves back to column 0 so the later reuse of these constraints for the dimensions
            // panel starts at the left edge.
            gbcb.gridx--;

            addBooleanParameterRow(interferenceTypesPanel, rule.cpCheckInside, row++, false);
            addBooleanParameterRow(interferenceTypesPanel, rule.cpCheckOverlapping, row++, false);

            // After three checkbox rows, row is 3; the dimensions panel goes there, spans both
            // columns and takes spare space, keeping the insets last set for the button (top 5,
            // left 10, right 5, bottom 0).
            gbcb.anchor = GridBagConstraints.NORTHWEST;
            gbcb.gridy = row;
            gbcb.weightx = 1.0;
            gbcb.weighty = 1.0;
            gbcb.gridwidth = 2;
            gbcb.fill = GridBagConstraints.HORIZONTAL;
            interferenceTypesPanel.add(getIntersectionDimensionsPanel(), gbcb);
        }
        return interferenceTypesPanel;
    }

    private JPanel getIntersectionsToIgnorePanel() {
        if (intersectionsToIgnorePanel == null) {
            intersectionsToIgnorePanel = new JPanel(new GridBagLayout());
            intersectionsToIgnorePanel.setBorder(BorderFactory.createTitledBorder(rule.getString("intersectionsToIgnoreTitle")));
            int row = 0;
            // Trace of row: the system option goes to row 0, the layer option to row 1, then row
            // is 2 and the pre-increment makes it 3, so the explanation lands in row 3 and the
            // empty row 2 takes no space.
            addBooleanParameterRow(intersectionsToIgnorePanel, rule.cpIgnoreIntersectionsInSameSystem, row++, false);
            GridBagConstraints gbc2 = addBooleanParameterRow(intersectionsToIgnorePanel, rule.cpIgnoreIntersectionsInSameLayer, row++, true);
            gbc2.weighty = 1.0;
            ++row;
            gbc2.gridy = row;
            gbc2.insets.top = 0;
            gbc2.fill = GridBagConstraints.BOTH;
            gbc2.weightx = 0.0;
            intersectionsToIgnorePanel.add(getIntersectionIgnoringExplanationPanel(), gbc2);
        }
        return intersectionsToIgnorePanel;
    }

    /**
     * Adds the value component of a BooleanParameter, with its text enabled,
     * as a row to the given panel.
     *
     * @param panel                   The panel that the row is added to.
     * @param parameter               The parameter to add.
     * @param row                     The row in the panel.
     * @param expandVerticallyAndFill Indicates whether the row can be expanded vertically or not.
     * @return the GridBagConstraints used for the parameter value component.
     */
    private GridBagConstraints addBooleanParameterRow(final JPanel panel, final BooleanParameter parameter, final int row,
            final boolean expandVerticallyAndFill) {
        // With expandVerticallyAndFill true the row gets weighty 1.0 and a bottom inset of 5; with
        // false it gets 0.0 and no bottom inset.
        double verticalWeight = expandVerticallyAndFill ? 1.0 : 0.0;
        Insets insets = new Insets(5, 5, expandVerticallyAndFill ? 5 : 0, 5);

        ((BooleanParameterSettingPanel) parameter.getSettingParameterPanel()).setTextEnabled(true);
        // Fill NONE keeps the checkbox at its preferred size, while weightx 1.0 still lets its
        // column take spare width.
        GridBagConstraints gbc = new GridBagConstraints(0, row, 1, 1, 1.0, verticalWeight, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, insets, 0, 0);
        panel.add(parameter.getSettingParameterPanel().getValueComponent(), gbc);

        return gbc;
    }

    /**
     * Lazily created here; updateParameterEnabledStates also calls this getter, so whichever runs
     * first creates the panel.
     */
    public HtmlEditorPanel getIntersectionIgnoringExplanationPanel() {
        if (intersectionIgnoringExplanationPanel == null) {
            intersectionIgnoringExplanationPanel = new HtmlEditorPanel(false);
            intersectionIgnoringExplanationPanel.setBorder(null);
            intersectionIgnoringExplanationPanel.setText(rule.getString("systemAndLayerIgnoranceExplanation"));
        }
        return intersectionIgnoringExplanationPanel;
    }

    /**
     * Adds the name and value components of the given parameter as a row to the
     * intersection dimensions panel and listens to changes of the parameter.
     *
     * @param parameter               The parameter to add.
     * @param row                     The row in the panel.
     * @param expandVerticallyAndFill Indicates whether the row can be expanded vertically or not.
     */
    private void addDimensionParameterRow(final ConstraintParameter parameter, final int row,
            final boolean expandVerticallyAndFill) {
        // Adds straight into the intersectionDimensionsPanel field, so that field must already be
        // assigned, as getIntersectionDimensionsPanel does before calling this.
        Component label = parameter.getSettingParameterPanel().getNameComponent();
        Component value = parameter.getSettingParameterPanel().getValueComponent();
        double verticalWeight = expandVerticallyAndFill ? 1.0 : 0.0;
        Insets insets = new Insets(5, 5, expandVerticallyAndFill ? 5 : 0, 5);
        // The name column has weightx 0.0 and keeps its width; the value column below gets weightx
        // 1.0 and fills horizontally.
        GridBagConstraints gbc = new GridBagConstraints(0, row, 1, 1, 0.0, verticalWeight, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, insets, 0, 0);
        intersectionDimensionsPanel.add(label, gbc);
        gbc = new GridBagConstraints(1, row, 1, 1, 1.0, verticalWeight, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0);
        intersectionDimensionsPanel.add(value, gbc);
        parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
    }

    private void updateParameterEnabledStates() {
        // Dependency rules: the overlapping check gates the three dimension controls, and the
        // volume tolerance needs both overlapping and use-volume. For example overlapping true
        // with use-volume false leaves the tolerance disabled. The explanation is shown only when
        // both ignore options are true.
        boolean enabled = rule.cpCheckOverlapping.getBooleanValue();
        rule.cpMinDirection.getSettingParameterPanel().setEnabled(enabled);
        rule.cpHeightSameStorey.getSettingParameterPanel().setEnabled(enabled);
        rule.cpUseVolume.getSettingParameterPanel().setEnabled(enabled);
        boolean volumeEnabled = rule.cpUseVolume.getBooleanValue();
        rule.cpVolumeTolerance.getSettingParameterPanel().setEnabled(enabled && volumeEnabled);
        boolean showExplanation = rule.cpIgnoreIntersectionsInSameLayer.getBooleanValue()
                && rule.cpIgnoreIntersectionsInSameSystem.getBooleanValue();
        getIntersectionIgnoringExplanationPanel().setVisible(showExplanation);
    }

    private void refreshEnabledStatesQuietly() {
        // Sets the flag around the refresh so action events raised while controls change state are
        // not treated as user edits.
        holdUpdateActions = true;
        updateParameterEnabledStates();
        holdUpdateActions = false;
    }

    @Override
    public boolean setConstraintValues() {
        return true;
    }

    /**
     * Cancels parameter changes.
     */
    @Override
    public void cancelParameterValues() {
        // Reverts every control parameter, special cases included, then reapplies the enabled
        // rules to the restored values.
        ConstraintParameter[] parameters = rule.getControlParameters();
        for (int i = 0; i < parameters.length; i++) {
            parameters[i].getSettingParameterPanel().cancel();
        }
        refreshEnabledStatesQuietly();
    }

    @Override
    public void setEditable(boolean editable) {
        // Sets all control parameters and the special-cases action to the same state; when
        // editable, the dependency rules are applied again so gated controls do not stay enabled.
        ConstraintParameter[] parameters = rule.getControlParameters();
        for (int i = 0; i < parameters.length; i++) {
            parameters[i].getSettingParameterPanel().setEnabled(editable);
        }
        exceptionalCasesAction.setEnabled(editable);
        if (editable) {
            updateParameterEnabledStates();
        }
    }

    @Override
    public void parameterChanged(final ParameterChangedEvent<ConstraintParameter> e) {
        // Only these four parameters drive other controls' states, compared by identity; every
        // event is still forwarded to the superclass.
        if (e.getParameter() == rule.cpCheckOverlapping ||
                e.getParameter() == rule.cpUseVolume ||
                e.getParameter() == rule.cpIgnoreIntersectionsInSameLayer ||
                e.getParameter() == rule.cpIgnoreIntersectionsInSameSystem) {
            updateParameterEnabledStates();
        }
        super.parameterChanged(e);
    }

    @ExtensionInterface
    private final class ExceptionalCasesAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        protected ExceptionalCasesAction() {
            // Passes the action key, the rule's resource bundle and a license requirement to the
            // base action.
            super("ExceptionalCasesAction", GeneralInterferenceConstraintSettingsPanel.this.rule.getResourceBundle(),
                    LicenseRequirement.CHECKING_PARAMETERS_VIEW);
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent e) {
            // A new dialog is built on every click, and each dialog owns its own temporary rule,
            // so edits from a cancelled dialog do not carry over.
            ExceptionalIntersectionsDialog d = new ExceptionalIntersectionsDialog();
            Ui.centerInContainer(d, GeneralInterferenceConstraintSettingsPanel.this.getParent());
            d.setVisible(true);
        }
    }

    private final class ExceptionalIntersectionsDialog extends OkCancelDialog {

        private static final long serialVersionUID = 1L;

        private Vector<CasesPanel> casePanels;

        /**
         * Fresh constraint that receives copies of the live special cases; the case panels edit
         * its parameters, not the live rule's.
         */
        GeneralInterferenceConstraint tmpRule = new GeneralInterferenceConstraint();

        public ExceptionalIntersectionsDialog() {
            super(GeneralInterferenceConstraintSettingsPanel.this.rule.getString("ExceptionalIntersectionsDialogTitle"));

            // Copies the current cases into the temporary rule before the panels are built, so
            // each panel shows the live values.
            copyChangedCases(GeneralInterferenceConstraintSettingsPanel.this.rule, tmpRule);
            Vector<SpecialCase> specialCases = tmpRule.getSpecialCases();
            int nSpecialCases = specialCases.size();

            casePanels = new Vector<CasesPanel>(nSpecialCases);

            int caseID = 0;
            for (SpecialCase c : specialCases) {
                // Icon and title are chosen by position: the nth case returned by getSpecialCases
                // uses SpecialCase_n as image name and resource key, counting from 0.
                SafImageIcon icon =
                        new SafImageIcon(GeneralInterferenceConstraint.class, "/com/renlerex/constraints/construction/res/images/SpecialCase_" + caseID + ".png");
                String title = GeneralInterferenceConstraintSettingsPanel.this.rule.getString("SpecialCase_" + caseID);
                CasesPanel casePanel = new CasesPanel(c, title, icon);
                casePanels.add(caseID, casePanel);
                caseID++;
            }

            // Called only after casePanels is filled, as getCustomComponent reads that list.
            super.initialize();
        }

        /**
         * Matches cases by id. The |= operator does not short-circuit, so every case is copied
         * even after a change was found, and the result is true if any set call reported a change.
         */
        private boolean copyChangedCases(GeneralInterferenceConstraint from, GeneralInterferenceConstraint to) {
            boolean changed = false;
            for (SpecialCase fc : from.getSpecialCases()) {
                SpecialCase tc = to.getSpecialCase(fc.getId());
                changed |= tc.set(fc);
            }
            return changed;
        }

        @Override
        protected void okPressed() {
            // Copies the edited cases back into the live rule and fires a change event only if
            // some case differed; the dialog closes through super.okPressed in both cases.
            if (copyChangedCases(tmpRule, GeneralInterferenceConstraintSettingsPanel.this.rule)) {
                GeneralInterferenceConstraintSettingsPanel.this.fireParameterChanged(new ParameterChangedEvent<>(this));
            }
            super.okPressed();
        }

        @Override
        protected JComponent getCustomComponent() {
            // One column with one row per case panel.
            JPanel panel = new JPanel(new GridLayout(casePanels.size(), 1));
            for (CasesPanel casePanel : casePanels) {
                panel.add(casePanel);
            }
            final Dimension preferredSize = panel.getPreferredSize();
            // The viewport asks for 60 percent of the full height, so with a full height of 1000
            // pixels it requests 600 and the rest is reached by scrolling.
            preferredSize.height = (int) (preferredSize.height * 0.6);
            JScrollPane pane = new JScrollPane(panel);
            pane.getViewport().setPreferredSize(preferredSize);
            pane.setBorder(null);
            return pane;
        }
    }

    /**
     * Static, so it holds no reference to the settings panel; it shows one special case with its
     * selection checkbox, image, two filters and tolerance.
     */
    private static final class CasesPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        private final JLabel labelImageContainer = new JLabel();

        public CasesPanel(SpecialCase sc, String title, ImageIcon icon) {
            super(new GridBagLayout());

            setBorder(BorderFactory.createTitledBorder(title));

            BooleanParameter p = sc.getCaseSelected();
            // Assumes the selection parameter's value component is a JCheckBox.
            final JCheckBox checkBox = (JCheckBox) p.getSettingParameterPanel().getValueComponent();
            // Syncs the checkbox with the stored value; that state then sets the initial enabled
            // state of the image, filters and tolerance.
            checkBox.setSelected(sc.getCaseSelected().getBooleanValue());
            boolean enabled = checkBox.isSelected();

            labelImageContainer.setBackground(Color.WHITE);
            labelImageContainer.setOpaque(true);

            labelImageContainer.setIcon(icon);
            // Caps the label at the icon's size so the grid does not stretch the image area.
            labelImageContainer.setMaximumSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
            labelImageContainer.setBorder(BorderFactory.createEtchedBorder());
            labelImageContainer.setEnabled(enabled);

            final Component filter1Component = sc.getFilter1().getSettingParameterPanel().getValueComponent();
            filter1Component.setEnabled(enabled);

            final Component filter2Component = sc.getFilter2().getSettingParameterPanel().getValueComponent();
            filter2Component.setEnabled(enabled);

            final LengthMeasureParameter tp = sc.getToleranceParameter();
            final Component toleranceNameComponent = tp.getSettingParameterPanel().getNameComponent();
            final Component toleranceComponent = tp.getSettingParameterPanel().getValueComponent();
            toleranceComponent.setEnabled(enabled);

            // Grid: column 0 holds the checkbox in row 0 and the image in row 1; filter 1 and
            // filter 2 take columns 1 and 2 across rows 0 and 1; the tolerance row sits in row 2
            // across columns 0 and 1.
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
            add(checkBox, gbc);
            gbc.gridy++;
            add(labelImageContainer, gbc);

            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx++;
            gbc.gridy = 0;
            gbc.gridheight = 2;
            gbc.weightx = 1.0;
            gbc.insets.top = 7;

            add(filter1Component, gbc);
            gbc.gridx++;
            gbc.insets.right = 10;
            add(filter2Component, gbc);
            gbc.gridheight = 1;
            gbc.gridwidth = 2;
            gbc.gridy = 2;
            gbc.gridx = 0;
            gbc.insets = new Insets(10, 10, 10, 0);
            JPanel innerPanel = new JPanel(new BorderLayout(10, 0));
            innerPanel.add(toleranceNameComponent, BorderLayout.WEST);
            innerPanel.add(toleranceComponent, BorderLayout.CENTER);
            add(innerPanel, gbc);

            // Only toggles enabled states to follow the checkbox; the tolerance name label stays
            // enabled in both cases.
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (checkBox.isSelected()) {
                        labelImageContainer.setEnabled(true);
                        filter1Component.setEnabled(true);
                        filter2Component.setEnabled(true);
                        toleranceComponent.setEnabled(true);
                    } else {
                        labelImageContainer.setEnabled(false);
                        filter1Component.setEnabled(false);
                        filter2Component.setEnabled(false);
                        toleranceComponent.setEnabled(false);
                    }

                }
            });
        }
    }

}
