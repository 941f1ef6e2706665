/*
 * Builds the Swing settings form for a rule that compares a property of checked components against
 * a target value, using the rule's own parameter editors. There are three titled sections: checked
 * components with a target-value area, compared components with a relation sub-panel, and
 * categorization. The target-value area is a card layout switched by the selected target value
 * type. The constructor builds the layout, collects the component groups whose visibility changes
 * together, and runs every update once so visibility, formats and option lists match the current
 * parameter values. It then listens to the logic's parameters, and parameterChanged reruns only
 * the updates that depend on the parameter that changed.
 */
package com.renlerex.constraints.construction.comparisonbetweenpropertyvaluesrule;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.FilterParameterSettingPanel;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.PropertyParameterSettingPanel;
import com.renlerex.sae.greenox.RealParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.Format;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Settings panel to define the settings of {@link ComparisonBetweenPropertyValuesRule}.
 */
@ExtensionInterface
final class ComparisonBetweenPropertyValuesRuleSettingsPanel extends DefaultConstraintSettingsPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Rule whose parameters supply every editor shown here and which receives the option lists
     * written by the update methods.
     */
    private final ComparisonBetweenPropertyValuesRule rule;

    /**
     * Holds one card per target value type, keyed by the enum constant's name(), so
     * updateTargetValueCard can show a card by the selected type's name.
     */
    private final JPanel rightPanel = new JPanel(new CardLayout());
    /**
     * Built lazily by createRelationAndDirectionPanel during construction;
     * updateRelationPanelVisibility dereferences it, so it must exist before updateAll runs.
     */
    private JPanel relationAndDirectionPanel;
    /**
     * Created only through createRelationAndDirectionPanel; setEditable toggles it directly
     * because it is not a parameter editor.
     */
    private JComboBox<RelationReference> relationTypeComboBox;

    /**
     * Components shown or hidden as one group: the related-component filter editor plus the
     * quantifier's label and editor.
     */
    private final Component[] comparedComponentFilterComponents;
    /**
     * Label and editor of the compared component property, hidden together by
     * updateComparedPropertyVisibility.
     */
    private final Component[] comparedComponentPropertyComponents;
    /**
     * Label and editor of the factor, shown only for numeric comparisons by
     * updateFactorVisibility.
     */
    private final Component[] factorComponents;

    ComparisonBetweenPropertyValuesRuleSettingsPanel(ComparisonBetweenPropertyValuesRule rule,
                                                     RuleLogic logic) {
        super(rule, true);
        this.rule = rule;

        // The three sections stack in one column; only the categorization row gets weighty 1, so
        // it absorbs any extra vertical space.
        int inset = Theme.getDoubleInset();
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(inset, inset, 0,
                inset), 0, 0);
        add(createCheckedComponentsPanel(), constraints);
        constraints.gridy++;
        add(createComparedComponentsPanel(), constraints);
        constraints.gridy++;
        constraints.weighty = 1;
        add(createCategorizationPanel(), constraints);

        // The groups are assigned after the sections are laid out and before updateAll, because
        // the visibility updates iterate these arrays and would fail on a null field.
        comparedComponentFilterComponents = new Component[] {
                rule.getRelatedComponentFilter().getSettingParameterPanel().getValueComponent(),
                rule.getQuantifierType().getSettingParameterPanel().getNameComponent(),
                rule.getQuantifierType().getSettingParameterPanel().getValueComponent()};
        comparedComponentPropertyComponents = new Component[] {
                rule.getComparedComponentProperty().getSettingParameterPanel().getNameComponent(),
                rule.getComparedComponentProperty().getSettingParameterPanel().getValueComponent()};
        factorComponents = new Component[] {
                rule.getFactor2().getSettingParameterPanel().getNameComponent(),
                rule.getFactor2().getSettingParameterPanel().getValueComponent()};
        // Synchronising before the listeners are registered means the initial updates run once
        // here rather than through parameterChanged.
        updateAll();
        for (ConstraintParameter parameter : logic.getParameters()) {
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    /**
     * Applies the same visibility flag to each component of a group.
     */
    private void setComponentsVisible(Component[] components, boolean isVisible) {
        for (Component component : components) {
            component.setVisible(isVisible);
        }
    }

    /**
     * Order matters: updateNumericTypes reads the selected quantifier, so it runs after
     * updateQuantifierTypes has rebuilt the quantifier options, and updateOperators is reached
     * through updatePropertyReferences.
     */
    private void updateAll() {
        updateComparedComponentFilterVisibility();
        updateRelationPanelVisibility();
        updateFormat();
        updateTargetValueCard();
        updateFactorVisibility();
        updateComparedPropertyVisibility();
        updatePropertyReferences();
        updateComparedPropertyEntityClass();
        updateComparedComponentTypes();
        updateQuantifierTypes();
        updateNumericTypes();
    }

    /**
     * Wraps the categorization editor in a titled panel that fills both directions with weight 1,
     * so it grows with the window.
     */
    private JPanel createCategorizationPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), Theme.getDoubleInset(),
                        Theme.getDoubleInset()), 0, 0);
        panel.add(rule.getCategorization().getSettingParameterPanel().getValueComponent(), constraints);
        panel.setBorder(BorderFactory.createTitledBorder(rule.getString(
                "ComparisonBetweenPropertyValuesRuleSettingPanel.Categorization")));
        return panel;
    }

    /**
     * The enumeration target is edited in the parameter's table, placed in the centre with its
     * column header removed.
     */
    private JPanel createEnumerationPanel() {
        JPanel enumPanel = new JPanel(new BorderLayout());
        enumPanel.add(rule.getEnumTargetType().getSettingParameterPanel().getValueComponent(),
                BorderLayout.CENTER);
        rule.getEnumTargetType().getTable().setTableHeader(null);
        return enumPanel;
    }

    /**
     * Card for string targets: the target value editor, stretched horizontally with the same
     * vertical insets as the other cards.
     */
    private JPanel createStringPanel() {
        JPanel stringPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(Theme.getDoubleInset(), 0, Theme.getDoubleInset(), 0), 0, 0);
        stringPanel.add(rule.getTargetValue().getSettingParameterPanel().getValueComponent(), constraints);
        return stringPanel;
    }

    /**
     * Card for numeric targets: the numeric type selector keeps its preferred width at weightx 0,
     * and the value editor to its right takes the remaining width after a double inset gap.
     */
    private JPanel createNumericPanel() {
        JPanel numericPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(Theme.getDoubleInset(), 0, Theme.getDoubleInset(), 0), 0, 0);
        numericPanel.add(rule.getNumericTargetType().getSettingParameterPanel().getValueComponent(), constraints);
        constraints.gridx++;
        constraints.weightx = 1;
        constraints.insets.left = Theme.getDoubleInset();
        numericPanel.add(rule.getNumericTargetValue().getSettingParameterPanel().getValueComponent(), constraints);
        return numericPanel;
    }

    /**
     * Card for boolean targets: the target's label at natural width followed by its editor, which
     * takes the rest of the row.
     */
    private JPanel createBooleanPanel() {
        JPanel booleanPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(Theme.getDoubleInset(), 0, Theme.getDoubleInset(),
                        Theme.getDoubleInset()), 0, 0);
        booleanPanel.add(rule.getBooleanTargetValue().getSettingParameterPanel().getNameComponent(), constraints);
        constraints.gridx++;
        constraints.weightx = 1;
        booleanPanel.add(rule.getBooleanTargetValue().getSettingParameterPanel().getValueComponent(), constraints);
        return booleanPanel;
    }

    /**
     * Card shown for COMPARED_PROPERTY targets; it holds the checked component property editor,
     * with its label left and the editor taking the remaining width and height.
     */
    private JPanel createComparedPropertyPanel() {
        JPanel comparedPropertyPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(Theme.getDoubleInset(), 0, 0, 0), 0, 0);
        ConstraintParameterSettingPanel panel = rule.getCheckedComponentProperty().getSettingParameterPanel();
        comparedPropertyPanel.add(panel.getNameComponent(), constraints);
        constraints.gridx++;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets.left = Theme.getInset();
        comparedPropertyPanel.add(panel.getValueComponent(), constraints);
        return comparedPropertyPanel;
    }

    /**
     * Lays out a grid. Row 0 holds the target option label, the option editor and the card panel
     * in column 2; row 1 holds the factor label and the factor editor spanning columns 1 and 2.
     */
    private JPanel createTargetValuePanel() {
        JPanel targetValuePanel = new JPanel(new GridBagLayout());
        targetValuePanel.setBorder(BorderFactory.createTitledBorder(rule.getString(
                "ComparisonBetweenPropertyValuesRuleSettingPanel.TargetValue")));
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), Theme.getDoubleInset(), 0),
                0, 0);
        ConstraintParameterSettingPanel targetValue = rule.getTargetValueOption().getSettingParameterPanel();
        ConstraintParameterSettingPanel factor = rule.getFactor2().getSettingParameterPanel();
        targetValuePanel.add(targetValue.getNameComponent(), constraints);
        constraints.gridx++;
        constraints.weighty = 1;
        targetValuePanel.add(targetValue.getValueComponent(), constraints);

        // Each card is added under its TargetValueTypes name, matching the key that
        // updateTargetValueCard passes to CardLayout.show.
        rightPanel.add(createBooleanPanel(),
                ComparisonBetweenPropertyValuesRule.TargetValueTypes.BOOLEAN.name());
        rightPanel.add(createNumericPanel(),
                ComparisonBetweenPropertyValuesRule.TargetValueTypes.NUMERIC.name());
        rightPanel.add(createStringPanel(),
                ComparisonBetweenPropertyValuesRule.TargetValueTypes.STRING.name());
        rightPanel.add(createEnumerationPanel(),
                ComparisonBetweenPropertyValuesRule.TargetValueTypes.ENUMERATION.name());
        rightPanel.add(createComparedPropertyPanel(),
                ComparisonBetweenPropertyValuesRule.TargetValueTypes.COMPARED_PROPERTY.name());
        // The card panel gets no top inset here because most cards add their own top inset; it
        // takes all extra width and gets a right margin.
        constraints.gridx++;
        constraints.insets.right = Theme.getDoubleInset();
        constraints.insets.top = 0;
        constraints.weightx = 1;
        targetValuePanel.add(rightPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        targetValuePanel.add(factor.getNameComponent(), constraints);
        constraints.gridx++;
        // Spanning two columns aligns the factor editor under both the option editor and the card
        // panel.
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        targetValuePanel.add(factor.getValueComponent(), constraints);
        return targetValuePanel;
    }

    /**
     * The checked-component filter editor fills row 0 across three columns, and the target-value
     * panel from createTargetValuePanel fills row 1.
     */
    private JPanel createCheckedComponentsPanel() {
        JPanel checkedComponentsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), Theme.getDoubleInset(),
                        Theme.getDoubleInset()), 0, 0);
        // The cast requires the checked-component parameter to provide a
        // FilterParameterSettingPanel; any other panel type throws ClassCastException here.
        FilterParameterSettingPanel panel =
                (FilterParameterSettingPanel) rule.getRpCheckedComponent().getSettingParameterPanel();
        panel.setIncludeType(true);
        checkedComponentsPanel.add(panel.getValueComponent(), constraints);
        constraints.gridy++;
        constraints.gridx = 0;
        constraints.gridwidth = 3;
        constraints.insets.right = Theme.getDoubleInset();
        checkedComponentsPanel.add(createTargetValuePanel(), constraints);
        checkedComponentsPanel.setBorder(BorderFactory.createTitledBorder(rule.getString(
                "ComparisonBetweenPropertyValuesRuleSettingPanel.CheckedComponents")));
        return checkedComponentsPanel;
    }

    /**
     * Labels go in column 0 and editors in column 1. Row 0 holds the compared component type with
     * the relation panel in column 2; row 1 holds the related filter editor across three columns;
     * rows 2 to 4 hold the quantifier, the compared property and the operator.
     */
    private JPanel createComparedComponentsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(rule.getString(
                "ComparisonBetweenPropertyValuesRuleSettingPanel.ComparedComponents")));
        GridBagConstraints nameConstraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), 0,
                        Theme.getDoubleInset()), 0, 0);
        GridBagConstraints valueConstraints = new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), 0,
                        Theme.getDoubleInset()), 0, 0);
        panel.add(rule.getComparedComponentType().getSettingParameterPanel().getNameComponent(), nameConstraints);
        nameConstraints.gridy++;
        // The filter editor has no label column and spans the full width; gridwidth is restored to
        // 1 afterwards for the following labels.
        nameConstraints.gridwidth = 3;
        FilterParameterSettingPanel comparedComponentsPanel =
                (FilterParameterSettingPanel) rule.getRelatedComponentFilter().getSettingParameterPanel();
        comparedComponentsPanel.setIncludeType(true);
        panel.add(comparedComponentsPanel.getValueComponent(), nameConstraints);
        nameConstraints.gridy++;
        nameConstraints.gridwidth = 1;
        panel.add(rule.getQuantifierType().getSettingParameterPanel().getNameComponent(), nameConstraints);
        nameConstraints.gridy++;
        nameConstraints.insets.bottom = 0;
        panel.add(rule.getComparedComponentProperty().getSettingParameterPanel().getNameComponent(), nameConstraints);
        nameConstraints.gridy++;
        nameConstraints.insets.bottom = Theme.getDoubleInset();
        panel.add(rule.getOperatorParameter().getSettingParameterPanel().getNameComponent(), nameConstraints);

        panel.add(rule.getComparedComponentType().getSettingParameterPanel().getValueComponent(), valueConstraints);
        valueConstraints.gridx++;
        valueConstraints.weightx = 1;
        valueConstraints.fill = GridBagConstraints.BOTH;
        // The relation panel sits in column 2 of row 0, beside the compared component type editor,
        // and takes the extra width.
        panel.add(createRelationAndDirectionPanel(), valueConstraints);
        // Jumps back to row 2 because row 1 is taken entirely by the filter editor added through
        // nameConstraints.
        valueConstraints.gridy = 2;
        valueConstraints.gridx = 1;
        valueConstraints.insets.top = Theme.getDoubleInset();
        valueConstraints.fill = GridBagConstraints.NONE;
        panel.add(rule.getQuantifierType().getSettingParameterPanel().getValueComponent(), valueConstraints);
        valueConstraints.gridy++;
        valueConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The compared property editor spans two columns to reach under the relation panel, as its
        // values can be wide.
        valueConstraints.gridwidth = 2;
        panel.add(rule.getComparedComponentProperty().getSettingParameterPanel().getValueComponent(), valueConstraints);
        valueConstraints.fill = GridBagConstraints.NONE;
        valueConstraints.gridy++;
        valueConstraints.insets.bottom = Theme.getDoubleInset();
        panel.add(rule.getOperatorParameter().getSettingParameterPanel().getValueComponent(), valueConstraints);
        return panel;
    }

    /**
     * Built once and cached, so repeated calls return the same instance that
     * updateRelationPanelVisibility toggles. Row 0 holds the relation label, the relation type
     * combo box and the follow-chain option; row 1 holds the direction label and editor.
     */
    private JPanel createRelationAndDirectionPanel() {
        if (relationAndDirectionPanel == null) {
            relationAndDirectionPanel = new JPanel(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), 0, 0), 0, 0);
            ConstraintParameterSettingPanel relationPanel = rule.getRelation().getSettingParameterPanel();
            ConstraintParameterSettingPanel relationOptionPanel = rule.getFollowRelationChain().getSettingParameterPanel();
            relationAndDirectionPanel.add(relationPanel.getNameComponent(), constraints);
            constraints.gridx++;
            relationAndDirectionPanel.add(createRelationTypeComboBox(), constraints);
            constraints.gridx++;
            relationAndDirectionPanel.add(relationOptionPanel.getNameComponent(), constraints);
            constraints.gridx++;
            constraints.insets.right = Theme.getDoubleInset();
            constraints.weightx = 1;
            relationAndDirectionPanel.add(relationOptionPanel.getValueComponent(), constraints);
            constraints.gridy++;
            constraints.gridx = 0;
            constraints.weighty = 1;
            constraints.weightx = 0;
            constraints.insets.bottom = Theme.getDoubleInset();
            relationAndDirectionPanel.add(
                    rule.getRelationDirectionEnum().getSettingParameterPanel().getNameComponent(), constraints);
            constraints.gridx++;
            constraints.weightx = 1;
            constraints.insets.right = 0;
            relationAndDirectionPanel.add(
                    rule.getRelationDirectionEnum().getSettingParameterPanel().getValueComponent(), constraints);
            relationAndDirectionPanel.setBorder(BorderFactory.createTitledBorder(
                    rule.getString("Relation")));
        }
        return relationAndDirectionPanel;
    }

    /**
     * Lists every RelationReference and preselects the rule's current one. The selection is set
     * before the listener is attached, so the initial value is not pushed back into the rule.
     */
    private JComboBox<RelationReference> createRelationTypeComboBox() {
        if (relationTypeComboBox == null) {
            relationTypeComboBox = new JComboBox<>(RelationReference.getRelationReferences());
            final RelationReference selectedRelationReference = rule.getRelationReference();
            relationTypeComboBox.setSelectedItem(selectedRelationReference);
            relationTypeComboBox.addItemListener(event -> {
                // A change of selection fires both DESELECTED and SELECTED events; acting only on
                // SELECTED hands each new choice to the rule exactly once.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    rule.setSelectedRelation((RelationReference) relationTypeComboBox.getSelectedItem());
                }
            });
        }
        return relationTypeComboBox;
    }

    /**
     * Parameters are matched by identity, and only the first matching branch runs. Parameters not
     * listed here get only the base class handling.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
        super.parameterChanged(event);
        ConstraintParameter parameter = event.getParameter();

        // The compared component type decides whether the relation panel, the related filter and
        // the compared property are shown, and which filter gives the compared property its entity
        // class.
        if (parameter == rule.getComparedComponentType()) {
            updateRelationPanelVisibility();
            updateComparedComponentFilterVisibility();
            updateComparedPropertyVisibility();
            updateComparedPropertyEntityClass();
        } else if (parameter == rule.getTargetValueOption()) {
            updateFormat();
            updateTargetValueCard();
            updateFactorVisibility();
            updateOperators();
            updateQuantifierTypes();
        } else if (parameter == rule.getNumericTargetType()) {
            updateFormat();
        } else if (parameter == rule.getRelationDirectionEnum()) {
            // Maps the direction enum onto the boolean relation direction parameter: any value
            // other than BACKWARD, including null, gives true.
            boolean isForward = rule.getDirection() != RelationPropertyReference.Direction.BACKWARD;
            rule.getRelationDirection().setValue(isForward);
        } else if (parameter == rule.getComparedComponentProperty()) {
            updateFactorVisibility();
            // A compared property whose reference does not fit the checked property only triggers
            // a warning dialog; the selection is kept as the user made it.
            if (!ComparisonBetweenPropertyValuesRule.isCompatible(rule.getComparedReference(),
                    rule.getCheckedComponentProperty().getPropertyReference())) {
                String message = rule.getString("ComparisonBetweenPropertyValuesRule.EvaluationFailed");
                NoOptionPane.showMessageDialog(rule.getSettingsPanel(), message, "",
                        JOptionPane.WARNING_MESSAGE);
            }
        } else if (parameter == rule.getQuantifierType()) {
            updateComparedPropertyVisibility();
            updateNumericTypes();
        } else if (parameter == rule.getRpCheckedComponent()) {
            updatePropertyReferences();
            updateComparedComponentTypes();
        } else if (parameter == rule.getRelatedComponentFilter()) {
            updateComparedPropertyEntityClass();
        } else if (parameter == rule.getCheckedComponentProperty()) {
            updateOperators();
            updateFactorVisibility();
            updateQuantifierTypes();
        }
    }

    /**
     * Shows the card registered under the selected target value type's name in
     * createTargetValuePanel.
     */
    private void updateTargetValueCard() {
        ComparisonBetweenPropertyValuesRule.TargetValueTypes selectedValue =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getTargetValueOption(),
                        ComparisonBetweenPropertyValuesRule.TargetValueTypes.values());
        ((CardLayout) rightPanel.getLayout()).show(rightPanel, selectedValue.name());
    }

    /**
     * The related filter and quantifier make sense only when other components are compared, so
     * they are hidden for CHECKED_COMPONENT.
     */
    private void updateComparedComponentFilterVisibility() {
        ComparisonBetweenPropertyValuesRule.ComparedComponentType selectedComparedComponentType =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getComparedComponentType(),
                ComparisonBetweenPropertyValuesRule.ComparedComponentType.values());
        setComponentsVisible(comparedComponentFilterComponents,
                selectedComparedComponentType != ComparisonBetweenPropertyValuesRule.ComparedComponentType.CHECKED_COMPONENT);
    }

    /**
     * The relation and direction settings are shown only for RELATED_COMPONENT.
     */
    private void updateRelationPanelVisibility() {
        ComparisonBetweenPropertyValuesRule.ComparedComponentType selectedComparedComponentType =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getComparedComponentType(),
                        ComparisonBetweenPropertyValuesRule.ComparedComponentType.values());
        relationAndDirectionPanel.setVisible(selectedComparedComponentType ==
                ComparisonBetweenPropertyValuesRule.ComparedComponentType.RELATED_COMPONENT);
    }

    /**
     * The compared property is hidden only when other components are compared with the COUNT
     * quantifier. For example, CHECKED_COMPONENT with COUNT keeps it visible, and
     * RELATED_COMPONENT with COUNT hides it.
     */
    private void updateComparedPropertyVisibility() {
        ComparisonBetweenPropertyValuesRule.ComparedComponentType selectedComparedComponentType =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getComparedComponentType(),
                        ComparisonBetweenPropertyValuesRule.ComparedComponentType.values());
        ComparisonBetweenPropertyValuesRule.QuantifierTypes selectedQuantifierType =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getQuantifierType(),
                        ComparisonBetweenPropertyValuesRule.QuantifierTypes.values());
        boolean isCount = selectedQuantifierType
                == ComparisonBetweenPropertyValuesRule.QuantifierTypes.COUNT;
        setComponentsVisible(comparedComponentPropertyComponents, (
                selectedComparedComponentType ==
                        ComparisonBetweenPropertyValuesRule.ComparedComponentType.CHECKED_COMPONENT)
                || !isCount);
    }

    /**
     * Because && binds tighter than ||, the factor shows for NUMERIC targets, or for
     * COMPARED_PROPERTY when the compared reference is numeric. A STRING target always hides it.
     */
    private void updateFactorVisibility() {
        ComparisonBetweenPropertyValuesRule.TargetValueTypes selectedTargetValue =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getTargetValueOption(),
                        ComparisonBetweenPropertyValuesRule.TargetValueTypes.values());
        setComponentsVisible(factorComponents,
                selectedTargetValue == ComparisonBetweenPropertyValuesRule.TargetValueTypes.NUMERIC
                        || selectedTargetValue == ComparisonBetweenPropertyValuesRule.TargetValueTypes.COMPARED_PROPERTY
                        && rule.isNumericReference(rule.getComparedReference()));
    }

    /**
     * SAME_WALL is offered only if the checked filter's classes contain SWall, SDoor, SWindow or
     * SOpening. contains matches these exact classes, so a filter reporting only Entity drops
     * SAME_WALL.
     */
    private void updateComparedComponentTypes() {
        Collection<Class<? extends Entity>> classes = rule.getRpCheckedComponent().getComponentClasses();

        Vector<String> allItems = enumNamesOf(ComparisonBetweenPropertyValuesRule.ComparedComponentType.values());
        boolean isWall = classes.contains(SWall.class);
        boolean isDoor = classes.contains(SDoor.class);
        boolean isWindow = classes.contains(SWindow.class);
        boolean isOpening = classes.contains(SOpening.class);
        if (!isWall && !isDoor && !isWindow && !isOpening) {
            allItems.remove(ComparisonBetweenPropertyValuesRule.ComparedComponentType.SAME_WALL.name());
        }

        rule.getComparedComponentType().setValue(allItems);
    }

    /**
     * Rebuilds the quantifier options from all constants. For example, a STRING target removes
     * both COUNT and SUM. COMPARED_PROPERTY with no checked property reference removes COUNT and
     * keeps SUM.
     */
    private void updateQuantifierTypes() {
        Vector<String> allItems = enumNamesOf(
                ComparisonBetweenPropertyValuesRule.QuantifierTypes.values());

        // COUNT is only offered for numeric targets or an integer/double compared property
        boolean isCompatible = false;

        ComparisonBetweenPropertyValuesRule.TargetValueTypes targetType =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getTargetValueOption(),
                        ComparisonBetweenPropertyValuesRule.TargetValueTypes.values());
        if (targetType
                == ComparisonBetweenPropertyValuesRule.TargetValueTypes.COMPARED_PROPERTY) {
            PropertyReference propertyReference = rule.getCheckedComponentProperty().getPropertyReference();
            if (propertyReference != null) {
                Class<?> type = propertyReference.getQuantityType();

                // Compares against the boxed classes only, so a quantity type of Integer or Double
                // passes and any other type, including a primitive class object, does not.
                isCompatible = Integer.class == type || Double.class == type;
            }
        } else {
            isCompatible = targetType
                    == ComparisonBetweenPropertyValuesRule.TargetValueTypes.NUMERIC;
        }

        if (!isCompatible) {
            allItems.remove(ComparisonBetweenPropertyValuesRule.QuantifierTypes.COUNT.name());
        }
        // SUM stays only for COMPARED_PROPERTY and NUMERIC targets, independently of the COUNT
        // decision above.
        if (targetType
                != ComparisonBetweenPropertyValuesRule.TargetValueTypes.COMPARED_PROPERTY
                && targetType != ComparisonBetweenPropertyValuesRule.TargetValueTypes.NUMERIC) {
            allItems.remove(ComparisonBetweenPropertyValuesRule.QuantifierTypes.SUM.name());
        }
        rule.getQuantifierType().setValue(new Vector<>(allItems));
    }

    /**
     * Rebuilds the numeric target types from all constants; with the COUNT quantifier, AREA,
     * VOLUME and LENGTH are removed from the offered list.
     */
    private void updateNumericTypes() {
        Vector<String> allItems = enumNamesOf(ComparisonBetweenPropertyValuesRule.NumericTypes.values());

        ComparisonBetweenPropertyValuesRule.QuantifierTypes quantifierType =
                ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getQuantifierType(),
                        ComparisonBetweenPropertyValuesRule.QuantifierTypes.values());
        if (quantifierType
                == ComparisonBetweenPropertyValuesRule.QuantifierTypes.COUNT) {
            allItems.remove(ComparisonBetweenPropertyValuesRule.NumericTypes.AREA.name());
            allItems.remove(ComparisonBetweenPropertyValuesRule.NumericTypes.VOLUME.name());
            allItems.remove(ComparisonBetweenPropertyValuesRule.NumericTypes.LENGTH.name());
        }

        rule.getNumericTargetType().setValue(new Vector<>(allItems));
    }

    /**
     * Returns a new Vector of constant names in declaration order on each call, so callers can
     * remove entries without affecting one another.
     */
    private Vector<String> enumNamesOf(Enum[] enums) {
        Vector<String> items = new Vector<>(enums.length);
        for (Enum item : enums) {
            items.add(item.name());
        }
        return items;
    }

    /**
     * Offers the operators of the checked property's reference, converted to keys by the rule.
     * With no reference selected it returns early and leaves the previous operator list in place.
     */
    private void updateOperators() {
        PropertyReference propertyReference = rule.getCheckedComponentProperty().getPropertyReference();
        if (propertyReference == null) {
            return;
        }
        String[] items = rule.toOperatorKeys(propertyReference.getOperators());
        Vector<String> availableOperators = new Vector<>(Arrays.asList(items));
        rule.getOperatorParameter().setValue(availableOperators);
    }

    /**
     * The compared property editor lists properties of the checked components when they are
     * compared with themselves, and otherwise of the related component filter's classes.
     */
    private void updateComparedPropertyEntityClass() {
        FilterParameter filterParameter = ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(
                rule.getComparedComponentType(),
                ComparisonBetweenPropertyValuesRule.ComparedComponentType.values())
                == ComparisonBetweenPropertyValuesRule.ComparedComponentType.CHECKED_COMPONENT
                ? rule.getRpCheckedComponent()
                : rule.getRelatedComponentFilter();

        setEntityClassFromFilter(filterParameter, rule.getComparedComponentProperty());
    }

    /**
     * The checked property editor follows the checked filter's classes, and its operator list is
     * refreshed to match the current property reference.
     */
    private void updatePropertyReferences() {
        setEntityClassFromFilter(rule.getRpCheckedComponent(), rule.getCheckedComponentProperty());
        updateOperators();
    }

    /**
     * Narrows a property editor to the filter's class only when exactly one class is filtered. For
     * example, {SWall} gives SWall, while {SWall, SDoor} or an empty collection fall back to
     * Entity.
     */
    private void setEntityClassFromFilter(FilterParameter filterParameter,
                                          PropertyParameter propertyParameter) {
        Collection<Class<? extends Entity>> classes = filterParameter.getComponentClasses();
        PropertyParameterSettingPanel propertyPanel =
                (PropertyParameterSettingPanel) propertyParameter.getSettingParameterPanel();
        // The cast requires the property parameter to provide a PropertyParameterSettingPanel; any
        // other panel type throws ClassCastException.
        Class entityClass = classes.size() == 1 ? classes.iterator().next() : Entity.class;
        propertyPanel.setEntityClass(entityClass);
    }

    /**
     * Only for NUMERIC targets: applies the selected numeric type's Format to the value editor and
     * repaints it so the shown value is redrawn in that format. Other target types leave the
     * format unchanged.
     */
    private void updateFormat() {
        if (ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getTargetValueOption(),
                ComparisonBetweenPropertyValuesRule.TargetValueTypes.values())
                == ComparisonBetweenPropertyValuesRule.TargetValueTypes.NUMERIC) {
            Format format = ComparisonBetweenPropertyValuesRule.getSelectedEnumValue(rule.getNumericTargetType(),
                    ComparisonBetweenPropertyValuesRule.NumericTypes.values()).getFormat();
            RealParameterSettingPanel panel =
                    (RealParameterSettingPanel) rule.getNumericTargetValue().getSettingParameterPanel();
            panel.setFormat(format);
            panel.getValueComponent().repaint();
        }
    }

    /**
     * Enables or disables the editor of every rule parameter except the relation direction, which
     * is derived from the direction enum in parameterChanged. The combo box is toggled separately
     * because it is not a parameter editor.
     */
    @Override
    public void setEditable(boolean isEditable) {
        for (ConstraintParameter parameter : rule.getParameters()) {
            if (parameter != rule.getRelationDirection()) {
                parameter.getSettingParameterPanel().setEnabled(isEditable);
            }
        }
        relationTypeComboBox.setEnabled(isEditable);
    }

}
