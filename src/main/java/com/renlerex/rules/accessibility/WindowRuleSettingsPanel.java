/*
 * Builds the window rule's settings UI: a titled box with two radio buttons above a card panel.
 * The card panel shows either a space classification editor or a set of window filter parameters.
 * The card shown always matches the rule's useFilters flag, both when the panel is built and
 * whenever a button's action runs; the action writes the flag back and notifies listeners. The
 * constructor builds the layout through lazily cached builder methods and registers the panel as a
 * change listener on every control parameter. setEditable enables or disables the panels,
 * parameters and radio buttons together.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The settings panel for the Window rule.
 */
public class WindowRuleSettingsPanel
    extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Supplies the parameter components and resource strings used by the builders and the inner
     * action, so it is assigned before any builder runs.
     */
    private final WindowRule rule;
    /**
     * Built on first request and cached; the null checks in the builders make later calls return
     * the same panel.
     */
    private JPanel spaceClassificationPanel;
    private JPanel decidingCardPanelWithButtons;
    /**
     * Assigned in createDecidingCardPanel, which the constructor calls; setEditable and the
     * selection logic use both buttons.
     */
    private JRadioButton classificationRadioButton;
    private JRadioButton filtersRadioButton;
    private JPanel windowRequirementsFiltersPanel;

    /**
     * Each constant's name is both the CardLayout key and the prefix of the action's resource
     * keys, e.g. "FILTER.NAME".
     */
    private enum Card
    {
        CLASSIFICATION,
        FILTER
    }


    /**
     * Create settings panel for the given rule.
     * 
     * @param rule the rule to create panel for
     * @param editable whether the settings can be edited
     */   
    public WindowRuleSettingsPanel(WindowRule rule, boolean editable)
    {
        super(rule, editable);
        this.rule = rule;

        // The Parameters panel
        GridBagConstraints paramsConstraints =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);
        
        // Row 0 of this panel holds the buttons-plus-cards box, stretched horizontally and given
        // no extra height.
        add(createDecidingCardPanel(), paramsConstraints);
        
        // The empty label in row 1 absorbs all spare vertical space (weighty 1.0), so the box
        // stays at the top instead of stretching. GridBagLayout copies the constraints on each
        // add, so changing them after the first add does not affect that row.
        paramsConstraints.weighty = 1.0;
        paramsConstraints.gridy++;
        add(new JLabel(), paramsConstraints);
       
        // Listen for changes of all control parameters.
        for (ConstraintParameter parameter : rule.getControlParameters()) {
            // Any change to any control parameter reaches this panel through its listener role.
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }
    
    private JPanel createDecidingCardPanel()
    {
        // Builds the box only once; its row 0 holds the radio buttons and row 1 holds the card
        // panel.
        if (decidingCardPanelWithButtons == null) {
            decidingCardPanelWithButtons = new JPanel(new GridBagLayout());
            decidingCardPanelWithButtons.setBorder(BorderFactory.createTitledBorder(rule.getString("radioButtonsTopPanel.TITLE")));
            GridBagConstraints constraints = new GridBagConstraints(0,
                                                                    0,
                                                                    1,
                                                                    1,
                                                                    0.0,
                                                                    0.0,
                                                                    GridBagConstraints.NORTHWEST,
                                                                    GridBagConstraints.BOTH,
                                                                    new Insets(5, 5, 5, 5),
                                                                    0,
                                                                    0);
            CardLayout cardLayout = new CardLayout();
            // The two cards are registered under the enum names that the actions and the initial
            // show call use.
            JPanel decidingCardPanel = new JPanel(cardLayout);
            decidingCardPanel.add(createSpaceClassificationPanel(), Card.CLASSIFICATION.name());
            decidingCardPanel.add(createWindowRequirementsFiltersPanel(), Card.FILTER.name());

            // Both actions switch the same decidingCardPanel, which must use the CardLayout its
            // action constructor casts to.
            classificationRadioButton = new JRadioButton(new EnterInClassificationsOrFiltersAction(decidingCardPanel, Card.CLASSIFICATION));
            filtersRadioButton = new JRadioButton(new EnterInClassificationsOrFiltersAction(decidingCardPanel, Card.FILTER));

            // Example: if useFilters is true, the filters button starts selected and the FILTER
            // card is shown; if false, the classification button and card are. setSelected does
            // not fire the buttons' actions, so the stored flag is not rewritten here.
            boolean isUseFiltersSelected = rule.getUseFilters().getBooleanValue();
            classificationRadioButton.setSelected(!isUseFiltersSelected);
            filtersRadioButton.setSelected(isUseFiltersSelected);

            // The group keeps the two buttons mutually exclusive, so selecting one clears the
            // other.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(classificationRadioButton);
            buttonGroup.add(filtersRadioButton);
            cardLayout.show(decidingCardPanel, isUseFiltersSelected ? Card.FILTER.name() : Card.CLASSIFICATION.name());

            JPanel radioButtonsHorizontalPanel = new JPanel();
            GridBagConstraints radioButtonConstraints =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
            radioButtonsHorizontalPanel.add(classificationRadioButton, radioButtonConstraints);
            radioButtonConstraints.gridx = 1;
            radioButtonsHorizontalPanel.add(filtersRadioButton, radioButtonConstraints);

            // The button row takes no horizontal weight; the card panel below gets weightx 1 so it
            // takes the width of the box.
            decidingCardPanelWithButtons.add(radioButtonsHorizontalPanel, constraints);
            constraints.gridy++;
            constraints.weightx = 1;
            decidingCardPanelWithButtons.add(decidingCardPanel, constraints);
        }
        return decidingCardPanelWithButtons;
    }

    private JPanel createWindowRequirementsFiltersPanel()
    {
        // Lays out four rows: the window filter and space filter editors, each spanning both
        // columns, then the name and value of the maximum sill height and of the corridor-ends
        // setting.
        if (windowRequirementsFiltersPanel == null) {
            windowRequirementsFiltersPanel = new JPanel(new GridBagLayout());
            windowRequirementsFiltersPanel.setBorder(new TitledBorder(""));
            // Spans both columns for the filter rows, then narrows to the left column.
            GridBagConstraints constraintsLeftColumn = new GridBagConstraints(0,
                                                                              0,
                                                                              2,
                                                                              1,
                                                                              1.0,
                                                                              0.0,
                                                                              GridBagConstraints.NORTHWEST,
                                                                              GridBagConstraints.BOTH,
                                                                              new Insets(10, 10, 0, 10),
                                                                              0,
                                                                              0);
            // Used only for the value cells of the last two rows. Its gridy is advanced in step
            // with the left column's, so each name and its value share a row.
            GridBagConstraints constraintsRightColumn = new GridBagConstraints(1,
                                                                               0,
                                                                               1,
                                                                               1,
                                                                               1.0,
                                                                               0.0,
                                                                               GridBagConstraints.NORTHWEST,
                                                                               GridBagConstraints.BOTH,
                                                                               new Insets(10, 10, 0, 10),
                                                                               0,
                                                                               0);
            windowRequirementsFiltersPanel.add(rule.getWindowFilterParameter().getSettingParameterPanel().getValueComponent(),
                                               constraintsLeftColumn);
            constraintsLeftColumn.gridy++;
            constraintsRightColumn.gridy++;
            windowRequirementsFiltersPanel.add(rule.getSpaceFilterParameter().getSettingParameterPanel().getValueComponent(),
                                               constraintsLeftColumn);
            constraintsLeftColumn.gridy++;
            constraintsRightColumn.gridy++;
            // From row 2 on, the left cell covers only column 0 and has no horizontal weight, so
            // names keep their natural width and values in column 1 take the extra space.
            constraintsLeftColumn.gridwidth = 1;
            constraintsLeftColumn.weightx = 0d;
            windowRequirementsFiltersPanel.add(rule.getMaxSillHeightParameter().getSettingParameterPanel().getNameComponent(),
                                               constraintsLeftColumn);
            windowRequirementsFiltersPanel.add(rule.getMaxSillHeightParameter().getSettingParameterPanel().getValueComponent(),
                                               constraintsRightColumn);
            constraintsLeftColumn.gridy++;
            constraintsRightColumn.gridy++;
            // Adds a bottom margin to the last row's name cell only. Earlier rows keep their
            // margins because GridBagLayout stored a copy of the constraints, including insets, at
            // each add.
            constraintsLeftColumn.insets.bottom = 10;
            windowRequirementsFiltersPanel.add(rule.getNoWindowsAtCorridorEndsParameter().getSettingParameterPanel().getNameComponent(),
                                               constraintsLeftColumn);
            windowRequirementsFiltersPanel.add(rule.getNoWindowsAtCorridorEndsParameter().getSettingParameterPanel().getValueComponent(),
                                               constraintsRightColumn);
        }
        return windowRequirementsFiltersPanel;
    }

    private JPanel createSpaceClassificationPanel()
    {
        // Row 0 holds the classification name and value side by side; row 1 holds the requirements
        // editor spanning both columns.
        if (spaceClassificationPanel == null) {
            spaceClassificationPanel = new JPanel(new GridBagLayout());
            spaceClassificationPanel.setBorder(new TitledBorder(""));
            GridBagConstraints constraintsLeftColumn = new GridBagConstraints(0,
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
            GridBagConstraints constraintsRightColumn = new GridBagConstraints(1,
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
            spaceClassificationPanel.add(rule.rpClassification.getSettingParameterPanel().getNameComponent(),
                                         constraintsLeftColumn);
            spaceClassificationPanel.add(rule.rpClassification.getSettingParameterPanel().getValueComponent(),
                                         constraintsRightColumn);
            constraintsLeftColumn.gridy++;
            // weighty 1.0 with BOTH fill makes the requirements editor take all remaining height,
            // and the new Insets give it a margin on every side.
            constraintsLeftColumn.weighty = 1.0;
            constraintsLeftColumn.insets = new Insets(10, 10, 10, 10);
            constraintsLeftColumn.gridwidth = 2;
            constraintsLeftColumn.fill = GridBagConstraints.BOTH;
            spaceClassificationPanel.add(rule.cpRequirements.getSettingParameterPanel().getValueComponent(),
                                         constraintsLeftColumn);
            rule.cpRequirements.getSettingParameterPanel().setEnabled(true);
            rule.cpRequirements.getSettingParameterPanel().setEnabled(true);
        }
        return spaceClassificationPanel;
    }

    @Override
    public void setEditable(boolean editable)
    {
        // The superclass is updated first, then this panel's own components.
        super.setEditable(editable);

        // Update the state of all components in this panel.
        for (Component component : getComponents()) {
            component.setEnabled(editable);
        }

        // Update the state of all parameters in this constraint.
        for (ConstraintParameter parameter : constraint.getControlParameters()) {
            parameter.getSettingParameterPanel().setEnabled(editable);
        }
        classificationRadioButton.setEnabled(editable);
        filtersRadioButton.setEnabled(editable);
    }

    /**
     * Action behind each radio button. Its label and tooltip come from resource keys prefixed with
     * its card, and running it stores the choice, shows the card and notifies listeners.
     */
    private final class EnterInClassificationsOrFiltersAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 1L;
        private final CardLayout tableCardLayout;
        private final Card card;
        private final Container parent;

        // Accepts the card panel switched by the radio buttons as a parameter
        EnterInClassificationsOrFiltersAction(Container parent, Card card)
        {
            // The parent must use a CardLayout, otherwise this cast throws ClassCastException.
            tableCardLayout = (CardLayout) parent.getLayout();
            this.card = card;
            this.parent = parent;
            // The card is turned into its enum name, giving keys such as
            // "CLASSIFICATION.SHORT_DESCRIPTION".
            String name = rule.getString(card + ".NAME");
            String shortDescription = rule.getString(card + ".SHORT_DESCRIPTION");
            putValue(NAME, name);
            putValue(SHORT_DESCRIPTION, shortDescription);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // useFilters becomes true only for the FILTER card. It is stored before notifying, so
            // listeners read the new choice.
            rule.getUseFilters().setValue(Card.FILTER == card);
            tableCardLayout.show(parent, card.name());
            notifyParameterChange();
        }
    }
}
