/*
 * Builds the Swing editor for a free floor space rule, where two radio buttons switch a card area
 * between a classification form and a filter form. The chosen mode is kept in the rule's
 * use-filters boolean parameter, which also picks the mode shown when the panel opens. Each
 * sub-panel is built once and kept in a field, so the create methods return the same instance when
 * called again. Requirement panels are kept per binding in panelMap, so setEditable reaches the
 * very panels that sit in the layout. Edits made in a requirement editor are written back into its
 * binding.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityRequirementEditorPanelFactory;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Settings panel for the {@link FreeFloorSpaceRule}.
 */
@ExtensionInterface
public final class FreeFloorSpaceRuleSettingsPanel
        extends DefaultConstraintSettingsPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's name is the CardLayout key of its card and the prefix of its resource keys,
     * so CLASSIFICATION gives the card key "CLASSIFICATION" and the title key
     * "CLASSIFICATION.NAME".
     */
    private enum Card {
        CLASSIFICATION,
        FILTER
    }

    /**
     * Every component shown here comes from this rule's parameters, and mode changes and
     * requirement edits are written back into it.
     */
    private final FreeFloorSpaceRule rule;

    /**
     * These stay null until createMainPanel runs; the constructor always calls it, so setEditable
     * can use the radio buttons without a null check.
     */
    private JPanel mainPanel = null;
    private JPanel classificationsPanel = null;
    private JPanel filtersPanel = null;
    private JRadioButton classificationRadioButton;
    private JRadioButton filtersRadioButton;

    private JPanel requirementsPanel;
    /**
     * Keyed by binding, so lookups depend on the binding's equals and hashCode.
     */
    private final Map<FreeFloorSpaceRule.RequirementBinding, JPanel> panelMap = new HashMap<>();

    /**
     * Constructor
     *
     * @param rule The rule whose settings this panel lets you edit.
     */
    public FreeFloorSpaceRuleSettingsPanel(FreeFloorSpaceRule rule) {
        super(rule, true);
        this.rule = rule;

        // The main panel takes grid cell 0,0 with weights 1.0 and horizontal fill, so it stretches
        // across the available width.
        add(
                createMainPanel(),
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 10),
                        0,
                        0));

        // Registers this panel with each control parameter's editor so that changes made there
        // reach it.
        for (ConstraintParameter controlParameter : rule.getControlParameters()) {
            controlParameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    private JPanel createMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel(new BorderLayout());

            CardLayout tableCardLayout = new CardLayout();
            JPanel tableCard = new JPanel(tableCardLayout);

            // Both cards are added to tableCard before the actions are built, and the action
            // constructor casts tableCard's layout to CardLayout; that cast holds because
            // tableCard was created with one.
            tableCard.add(createClassificationsPanel(), Card.CLASSIFICATION.name());
            tableCard.add(createFiltersPanel(), Card.FILTER.name());

            classificationRadioButton = new JRadioButton(
                    new EnterInClassificationsOrFiltersAction(tableCard, Card.CLASSIFICATION));
            filtersRadioButton = new JRadioButton(
                    new EnterInClassificationsOrFiltersAction(tableCard, Card.FILTER));

            // The first selection and visible card are set straight from the stored flag, not
            // through the actions; setSelected fires no ActionEvent, so opening the panel writes
            // no parameter and sends no change notice.
            boolean useFilters = rule.getRpUseFilters().getBooleanValue();
            classificationRadioButton.setSelected(!useFilters);
            filtersRadioButton.setSelected(useFilters);
            // The group makes the two buttons exclusive, so exactly one mode is ever selected once
            // the initial state above is set.
            ButtonGroup radioButtonGroup = new ButtonGroup();
            radioButtonGroup.add(classificationRadioButton);
            radioButtonGroup.add(filtersRadioButton);
            tableCardLayout.show(tableCard, useFilters
                    ? Card.FILTER.name()
                    : Card.CLASSIFICATION.name());

            JPanel settingModeChooserPanel = new JPanel();
            GridBagConstraints settingModeChooserGridBagConstraint = new GridBagConstraints(
                    0,
                    0,
                    1,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 5),
                    0,
                    0);
            settingModeChooserPanel.add(classificationRadioButton, settingModeChooserGridBagConstraint);
            settingModeChooserGridBagConstraint.gridx++;
            settingModeChooserPanel.add(filtersRadioButton, settingModeChooserGridBagConstraint);

            // The mode chooser sits above the card area, and the card area takes the remaining
            // center space.
            mainPanel.add(settingModeChooserPanel, BorderLayout.NORTH);
            mainPanel.add(tableCard, BorderLayout.CENTER);
        }
        return mainPanel;
    }

    private JPanel createClassificationsPanel() {
        if (classificationsPanel == null) {
            classificationsPanel = new JPanel(new GridBagLayout());
            // The title key is built from the enum constant, whose default toString is its name,
            // giving "CLASSIFICATION.NAME".
            classificationsPanel
                    .setBorder(
                            BorderFactory
                                    .createTitledBorder(rule.getString(Card.CLASSIFICATION + ".NAME")));

            // The form has two columns, names in column 0 and values in column 1, and each row
            // moves both constraints down one gridy.
            GridBagConstraints nameGridBagConstraint = new GridBagConstraints(
                    0,
                    0,
                    1,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 10, 0, 0),
                    0,
                    0);
            GridBagConstraints valueGridBagConstraints = new GridBagConstraints(
                    1,
                    0,
                    1,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 10, 0, 10),
                    0,
                    0);

            classificationsPanel.add(
                    rule.getRpSpaceClassification().getSettingParameterPanel().getNameComponent(),
                    nameGridBagConstraint);
            classificationsPanel.add(
                    rule.getRpSpaceClassification().getSettingParameterPanel().getValueComponent(),
                    valueGridBagConstraints);

            nameGridBagConstraint.gridy++;
            valueGridBagConstraints.gridy++;

            classificationsPanel.add(
                    rule.getRpFurnitureClassification()
                            .getSettingParameterPanel()
                            .getNameComponent(),
                    nameGridBagConstraint);
            classificationsPanel.add(
                    rule.getRpFurnitureClassification().getSettingParameterPanel().getValueComponent(),
                    valueGridBagConstraints);

            // GridBagLayout copies the constraints on each add, so changing this object now leaves
            // earlier rows as they were. The last row spans both columns, grows vertically and
            // gets right and bottom insets of 10 to line up with the value column.
            nameGridBagConstraint.gridy++;
            nameGridBagConstraint.gridwidth = 2;
            nameGridBagConstraint.weighty = 1.0;
            nameGridBagConstraint.fill = GridBagConstraints.BOTH;
            nameGridBagConstraint.insets.right = 10;
            nameGridBagConstraint.insets.bottom = 10;
            classificationsPanel.add(
                    rule.getCpFloorRequirements().getSettingParameterPanel().getValueComponent(),
                    nameGridBagConstraint);
        }
        return classificationsPanel;
    }

    private JPanel createFiltersPanel() {
        if (filtersPanel == null) {
            filtersPanel = new JPanel(new GridBagLayout());
            filtersPanel
                    .setBorder(
                            BorderFactory.createTitledBorder(rule.getString(Card.FILTER + ".NAME")));

            // The space filter, furniture filter and requirements list stack in one column, one
            // per row.
            GridBagConstraints valueGridBagConstraints = new GridBagConstraints(
                    0,
                    0,
                    1,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 10, 10, 10),
                    0,
                    0);
            filtersPanel.add(
                    rule.getRpSpaceFilter().getSettingParameterPanel().getValueComponent(),
                    valueGridBagConstraints);
            valueGridBagConstraints.gridy++;
            filtersPanel.add(
                    rule.getRpFurnitureFilter().getSettingParameterPanel().getValueComponent(),
                    valueGridBagConstraints);

            valueGridBagConstraints.gridy++;
            // The bottom inset is dropped here because every requirement panel already gets a
            // bottom inset of 10 inside requirementsPanel.
            valueGridBagConstraints.insets.bottom = 0;
            filtersPanel.add(createRequirementsPanel(), valueGridBagConstraints);
        }

        return filtersPanel;
    }

    private JPanel createRequirementPanel(FreeFloorSpaceRule.RequirementBinding binding) {
        // setEditable calls this for every binding; without this cache it would build new panels
        // that are never shown and leave the displayed ones untouched.
        if (panelMap.containsKey(binding)) {
            return panelMap.get(binding);
        }

        LayoutRequirement requirement = binding.getRequirement();
        BooleanParameter parameter = binding.getParameter();

        JPanel panel = new JPanel(new GridBagLayout());

        // The toggle column has weightx 0 and keeps its natural width, while the editor column has
        // weightx 1.0 and takes all extra width.
        GridBagConstraints toggleConstraints = new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10),
                0,
                0);

        GridBagConstraints requirementConstraints = new GridBagConstraints(
                1,
                0,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(10, 0, 10, 10),
                0,
                0);

        panel.setBorder(BorderFactory.createTitledBorder(requirement.getName()));
        panel.add(parameter.getSettingParameterPanel().getValueComponent(), toggleConstraints);

        AccessibilityRequirementEditorPanel editorPanel = AccessibilityRequirementEditorPanelFactory
                .getEditorPanel(binding.getRequirement(), false);
        // Each modification copies the edited requirement back into the binding and then calls
        // resetChecked on the rule.
        editorPanel.setModifiedListener(() -> {
            binding.applyRequirement(editorPanel.getRequirement());
            rule.resetChecked();
        });
        panel.add(editorPanel, requirementConstraints);
        panelMap.put(binding, panel);
        return panel;
    }

    private JPanel createRequirementsPanel() {
        if (requirementsPanel == null) {
            requirementsPanel = new JPanel(new GridBagLayout());

            GridBagConstraints requirementPanelsConstraints = new GridBagConstraints(
                    0,
                    0,
                    1,
                    1,
                    1.0,
                    1.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 10, 0),
                    0,
                    0);
            // Requirement panels are stacked one per row in the order of getRequirementBindings;
            // each has weighty 1.0, so extra height is shared equally among them.
            for (FreeFloorSpaceRule.RequirementBinding binding : rule.getRequirementBindings()) {
                requirementsPanel.add(createRequirementPanel(binding), requirementPanelsConstraints);
                requirementPanelsConstraints.gridy += 1;
            }
        }

        return requirementsPanel;
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);

        // Disabling a Swing container does not disable what it contains, so the control parameter
        // panels, every requirement panel and the nested radio buttons are each reached explicitly
        // below.
        for (Component component : getComponents()) {
            component.setEnabled(editable);
        }

        for (ConstraintParameter p : rule.getControlParameters()) {
            p.getSettingParameterPanel().setEnabled(editable);
        }

        for (FreeFloorSpaceRule.RequirementBinding binding : rule.getRequirementBindings()) {
            // This goes through createRequirementPanel, which returns the cached panel for each
            // binding rather than building a new one.
            ConstraintUtils.setEnabledAll(createRequirementPanel(binding), editable);
        }

        classificationRadioButton.setEnabled(editable);
        filtersRadioButton.setEnabled(editable);
    }

    /**
     * One instance is built per mode. Clicking its radio button stores the mode in the rule, shows
     * the matching card and sends a change notice.
     */
    private final class EnterInClassificationsOrFiltersAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        private final CardLayout tableCardLayout;
        private final Card card;
        private final Container parent;

        EnterInClassificationsOrFiltersAction(JPanel parent, Card card) {
            this.tableCardLayout = (CardLayout) parent.getLayout();
            this.card = card;
            this.parent = parent;
            // The button label and tooltip come from the resource keys "<card>.NAME" and
            // "<card>.SHORT_DESCRIPTION".
            putValue(NAME, rule.getString(card + ".NAME"));
            putValue(SHORT_DESCRIPTION, rule.getString(card + ".SHORT_DESCRIPTION"));
        }

        @Override

        public void actionPerformed(ActionEvent e) {
            // The flag is written before notifyParameterChange runs, so anything it notifies
            // already sees the new mode, e.g. true for FILTER.
            rule.getRpUseFilters().setValue(card == Card.FILTER);
            tableCardLayout.show(parent, card.name());
            notifyParameterChange();
        }
    }

}
