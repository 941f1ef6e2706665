/*
 * Builds the Swing settings form for a door rule by stacking six sub-panels in one GridBag column.
 * Each sub-panel is filled with the name and value components taken from the setting panels of the
 * rule's parameters. Each getter builds its sub-panel on first call and caches it in a field, and
 * the constructor calls each getter once. The ramp section swaps between a classification card and
 * a filter card with two radio buttons, whose action writes the use-filters flag back to the rule
 * and then signals a parameter change. setEditable expects the constructor to have built the ramp
 * card panel and its buttons, because it uses those fields directly.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Settings panel for a DoorRule. The rule's parameters own the actual editing widgets, and this
 * class only arranges their name and value components into titled groups and toggles their enabled
 * state.
 */
@ExtensionInterface
public class DoorRuleSettingsPanel extends DefaultConstraintSettingsPanel {


    private static final long serialVersionUID = 1L;

    /** The rule that this instance is handling. */
    private final DoorRule rule;

    /**
     * The panel fields start as null and are filled once by their matching getter. A later call to
     * the getter returns the same instance rather than building a second copy.
     */
    private JPanel spaceClassificationAndDoorRequirementsPanel = null;

    private JPanel doorClassificationAndDimensions = null;

    private JPanel rampClassificationPanel = null;

    private JPanel rampFilterPanel = null;

    /**
     * Outer ramp container: the mode radio buttons sit in its north region and the CardLayout
     * panel holding the two ramp cards sits in its centre.
     */
    private JPanel rampCardPanel = null;

    private JPanel propertyParameterPanel = null;

    private JPanel defaultPropertyParameterPanel = null;

    /**
     * Unlike the other sub-panels this one gets no titled border and holds a single name and value
     * pair.
     */
    private JPanel revolvingDoorCheckBoxPanel = null;

    /**
     * Created only inside getRampCardPanel, so this stays null until that getter has run;
     * setEditable dereferences it.
     */
    private JRadioButton classificationRadioButton;

    private JRadioButton filtersRadioButton;

    /**
     * Lays out the sub-panels in rows 0 to 5 of the inherited layout. Only the ramp row has
     * weighty 1.0, so any extra vertical space goes to the ramp section rather than spreading gaps
     * between the upper groups.
     */
    @SuppressWarnings("all")
    public DoorRuleSettingsPanel(DoorRule rule, boolean readOnly)
    {
        // The same rule is handed to the superclass, which setEditable later reads back through
        // the inherited constraint field to reach the control parameters.
        super(rule, readOnly);

        // Must be assigned before the getters below run, since every getter reads parameter fields
        // and resource strings from rule.
        this.rule = rule;
        this.add(getSpaceClassificationAndDoorRequirementsPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        this.add(getPropertyParameterPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        this.add(getDoorClassificationAndDimensionsPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        this.add(getDefaultPropertyParameterPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        this.add(getRevolvingDoorCheckBoxPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        // This is the last row, so it alone gets a bottom inset of 10 and the vertical weight that
        // absorbs leftover height.
        this.add(getRampCardPanel(), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        // Registers this panel as the change listener on every control parameter's setting panel,
        // so an edit inside any embedded widget is reported through this panel as well.
        for (ConstraintParameter cp : rule.getControlParameters()) {
            cp.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    @SuppressWarnings("all")
    private JPanel getRampCardPanel()
    {
        // Lazy construction: the body runs only on the first call, which happens from the
        // constructor.
        if (rampCardPanel == null) {
            rampCardPanel = new JPanel(new BorderLayout());
            rampCardPanel.setBorder(BorderFactory.createTitledBorder(rule
                    .getString("rampCardPanel.TITLE")));

            // The two cards are registered under the Card enum names, and the same names are
            // passed to show() below and in the action, so the keys must stay in sync with the
            // enum.
            CardLayout cardLayout = new CardLayout();
            JPanel cardPanel = new JPanel(cardLayout);
            cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
            cardPanel.add(getRampClassificationPanel(), Card.CLASSIFICATION.name());
            cardPanel.add(getRampFilterPanel(), Card.FILTER.name());

            // Each radio button is backed by its own action bound to one card; the button's text
            // and tooltip come from that action.
            classificationRadioButton =
                    new JRadioButton(new EnterInClassificationsOrFiltersAction(cardPanel,
                            Card.CLASSIFICATION));
            filtersRadioButton = new JRadioButton(new EnterInClassificationsOrFiltersAction(
                    cardPanel, Card.FILTER));
            // Initial state mirrors the rule's stored flag. For example, a stored true selects the
            // filters button and shows the FILTER card, and a stored false does the opposite.
            boolean filtersActivated = rule.getRpUseFilters().getBooleanValue();
            classificationRadioButton.setSelected(!filtersActivated);
            filtersRadioButton.setSelected(filtersActivated);

            // The group makes the two buttons mutually exclusive, so selecting one deselects the
            // other without extra code.
            ButtonGroup buttonGroup = new ButtonGroup();

            buttonGroup.add(classificationRadioButton);
            buttonGroup.add(filtersRadioButton);

            // Without this call CardLayout would show the first card added, CLASSIFICATION, even
            // when filters are active in the rule.
            cardLayout.show(cardPanel, filtersActivated ? Card.FILTER.name() : Card
                    .CLASSIFICATION.name());

            JPanel editModePanel = new JPanel();

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);

            editModePanel.add(classificationRadioButton, gbc);
            gbc.gridx += 1;
            editModePanel.add(filtersRadioButton, gbc);

            // Mode buttons on top, the active card filling the rest.
            rampCardPanel.add(editModePanel, BorderLayout.NORTH);
            rampCardPanel.add(cardPanel, BorderLayout.CENTER);
        }

        return rampCardPanel;
    }

    /**
     * The constant names serve both as CardLayout keys and as prefixes for resource lookups, e.g.
     * "FILTER.NAME" and "FILTER.SHORT_DESCRIPTION".
     */
    private enum Card
    {
        CLASSIFICATION, FILTER
    };

    /**
     * Action behind one ramp mode radio button. It records the chosen mode in the rule, flips the
     * visible card and notifies listeners.
     */
    private final class EnterInClassificationsOrFiltersAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final CardLayout tableCardLayout;

        private final Card card;

        private final Container parent;

        public EnterInClassificationsOrFiltersAction(JPanel tableCardPanel, Card card) {
            // The cast requires the panel passed in to use a CardLayout; any other layout would
            // throw ClassCastException here.
            this.tableCardLayout = (CardLayout) tableCardPanel.getLayout();
            this.card = card;
            this.parent = tableCardPanel;

            // The label and tooltip are looked up from the rule's strings, keyed by the card name,
            // e.g. "CLASSIFICATION.NAME".
            this.putValue(AbstractAction.NAME, rule.getString(card.name() + ".NAME"));
            this.putValue(AbstractAction.SHORT_DESCRIPTION, rule.getString(card.name()
                    + ".SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // Stores true only for the FILTER card and false for CLASSIFICATION. The value is
            // written before the notification so that listeners reading the rule see the new mode.
            rule.getRpUseFilters().setValue(card.equals(Card.FILTER));
            tableCardLayout.show(parent, card.name());
            notifyParameterChange();
        }
    }

    /**
     * Grid for this group: row 0 holds the space classification label and value, row 1 holds the
     * door requirements spanning both columns, row 2 holds the widest panel width label and value,
     * and row 3 holds the ignore area violator spanning both columns.
     */
    @SuppressWarnings("all")
    private JPanel getSpaceClassificationAndDoorRequirementsPanel()
    {
        if (spaceClassificationAndDoorRequirementsPanel == null) {
            spaceClassificationAndDoorRequirementsPanel = new JPanel(new GridBagLayout());
            spaceClassificationAndDoorRequirementsPanel
                    .setBorder(new TitledBorder(rule
                            .getString("spaceClassificationAndDoorRequirementsPanel.TITLE")));

            GridBagConstraints labelConstraints =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);

            GridBagConstraints panelConstraints =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            spaceClassificationAndDoorRequirementsPanel.add(
                    rule.rpSpaceClassification.getSettingParameterPanel().getNameComponent(),
                    labelConstraints);
            spaceClassificationAndDoorRequirementsPanel.add(
                    rule.rpSpaceClassification.getSettingParameterPanel().getValueComponent(),
                    panelConstraints);

            // One GridBagConstraints object is reused and mutated between adds. This is possible
            // because GridBagLayout stores a clone of the constraints when each component is
            // added, so earlier rows are unaffected.
            labelConstraints.gridy += 1;
            labelConstraints.weighty = 1.0;
            labelConstraints.insets = new Insets(10, 10, 10, 10);
            labelConstraints.gridwidth = 2;
            labelConstraints.fill = GridBagConstraints.BOTH;

            spaceClassificationAndDoorRequirementsPanel.add(
                    rule.cpDoorRequirements.getSettingParameterPanel().getValueComponent(),
                    labelConstraints);

            // Starts both embedded editors enabled. setEditable may later switch them off.
            rule.rpSpaceClassification.getSettingParameterPanel().setEnabled(true);
            rule.cpDoorRequirements.getSettingParameterPanel().setEnabled(true);

            // Jumps from row 0 to row 2 because row 1 is fully taken by the two-column door
            // requirements component.
            panelConstraints.gridy += 2;
            panelConstraints.weighty = 1.0;
            panelConstraints.insets = new Insets(0, 10, 5, 10);
            panelConstraints.fill = GridBagConstraints.HORIZONTAL;

            // Label constraints move from row 1 to row 2, matching panelConstraints. gridwidth and
            // fill are reset here because the previous add widened them to span both columns.
            labelConstraints.gridy += 1;
            labelConstraints.insets = new Insets(0, 10, 5, 0);
            labelConstraints.gridwidth = 1;
            labelConstraints.fill = GridBagConstraints.HORIZONTAL;

            spaceClassificationAndDoorRequirementsPanel.add(
                    rule.cpUseWidestPanelWidthAsDoorWidth.getSettingParameterPanel()
                            .getNameComponent(), labelConstraints);
            spaceClassificationAndDoorRequirementsPanel.add(
                    rule.cpUseWidestPanelWidthAsDoorWidth.getSettingParameterPanel()
                            .getValueComponent(), panelConstraints);

            // Row 3: the ignore area violator editor spans both columns and takes the vertical
            // weight.
            labelConstraints.gridy += 1;
            labelConstraints.weighty = 1.0;
            labelConstraints.insets = new Insets(10, 10, 10, 10);
            labelConstraints.gridwidth = 2;
            labelConstraints.fill = GridBagConstraints.BOTH;

            spaceClassificationAndDoorRequirementsPanel.add(
                    rule.rpIgnoreAreaViolator.getSettingParameterPanel().getValueComponent(),
                    labelConstraints);
        }

        return spaceClassificationAndDoorRequirementsPanel;
    }

    /**
     * Six rows of label and value pairs: clear width, sliding door stop width, frame thickness,
     * panel thickness, threshold height and glazing ratio. Each row advances gridy on both
     * constraint objects together.
     */
    @SuppressWarnings("all")
    private JPanel getPropertyParameterPanel()
    {
        if (propertyParameterPanel == null) {
            propertyParameterPanel = new JPanel(new GridBagLayout());
            propertyParameterPanel.setBorder(new TitledBorder(rule.getString("propertyParameterPanel.TITLE")));

            GridBagConstraints labelConstraints =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints panelConstraints =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            propertyParameterPanel.add(rule.cpCheckedPropertyClearWidth.getSettingParameterPanel()
                    .getNameComponent(), labelConstraints);
            propertyParameterPanel.add(rule.cpCheckedPropertyClearWidth.getSettingParameterPanel()
                    .getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;

            propertyParameterPanel.add(rule.cpSlidingDoorStopWidth.getSettingParameterPanel()
                    .getNameComponent(), labelConstraints);
            propertyParameterPanel.add(rule.cpSlidingDoorStopWidth.getSettingParameterPanel()
                    .getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;
            propertyParameterPanel.add(rule.cpCheckedPropertyFrameThickness
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            propertyParameterPanel.add(rule.cpCheckedPropertyFrameThickness
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;
            propertyParameterPanel.add(rule.cpCheckedPropertyPanelThickness
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            propertyParameterPanel.add(rule.cpCheckedPropertyPanelThickness
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;
            propertyParameterPanel.add(rule.cpCheckedPropertyThresholdHeight
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            propertyParameterPanel.add(rule.cpCheckedPropertyThresholdHeight
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;
            // Only the last row gets a bottom gap. Mutating the shared Insets is safe because the
            // clone stored for each earlier row has its own copy of the insets.
            labelConstraints.insets.bottom = 10;
            panelConstraints.insets.bottom = 10;
            propertyParameterPanel.add(rule.cpCheckedPropertyGlazingRatio
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            propertyParameterPanel.add(rule.cpCheckedPropertyGlazingRatio
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);
        }
        return propertyParameterPanel;
    }

    /**
     * Row 0 holds the door classification label and value, and row 1 holds the door dimensions
     * editor spanning both columns with vertical weight.
     */
    @SuppressWarnings("all")
    private JPanel getDoorClassificationAndDimensionsPanel()
    {
        if (doorClassificationAndDimensions == null) {
            doorClassificationAndDimensions = new JPanel(new GridBagLayout());
            doorClassificationAndDimensions.setBorder(new TitledBorder(rule
                    .getString("doorClassificationAndDimensions.TITLE")));

            GridBagConstraints labelConstraints =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);

            GridBagConstraints panelConstraints =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            doorClassificationAndDimensions.add(
                    rule.rpDoorClassification.getSettingParameterPanel().getNameComponent(),
                    labelConstraints);
            doorClassificationAndDimensions.add(
                    rule.rpDoorClassification.getSettingParameterPanel().getValueComponent(),
                    panelConstraints);

            labelConstraints.gridy += 1;
            labelConstraints.weighty = 1.0;
            labelConstraints.insets = new Insets(10, 10, 10, 10);
            labelConstraints.gridwidth = 2;
            labelConstraints.fill = GridBagConstraints.BOTH;

            doorClassificationAndDimensions.add(
                    rule.cpDoorDimensions.getSettingParameterPanel().getValueComponent(),
                    labelConstraints);

            rule.rpDoorClassification.getSettingParameterPanel().setEnabled(true);
            rule.cpDoorDimensions.getSettingParameterPanel().setEnabled(true);
        }

        return doorClassificationAndDimensions;
    }

    /**
     * Three label and value rows for the default frame thickness, panel thickness and threshold
     * height. As in the property panel, the bottom inset grows only for the last row.
     */
    @SuppressWarnings("all")
    private JPanel getDefaultPropertyParameterPanel()
    {
        if (defaultPropertyParameterPanel == null) {
            defaultPropertyParameterPanel = new JPanel(new GridBagLayout());
            defaultPropertyParameterPanel.setBorder(new TitledBorder(rule
                    .getString("defaultPropertyParameterPanel.TITLE")));

            GridBagConstraints labelConstraints =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints panelConstraints =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            defaultPropertyParameterPanel.add(rule.cpDefaultFrameThickness
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            defaultPropertyParameterPanel.add(rule.cpDefaultFrameThickness
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;
            defaultPropertyParameterPanel.add(rule.cpDefaultPanelThickness
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            defaultPropertyParameterPanel.add(rule.cpDefaultPanelThickness
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);

            labelConstraints.gridy++;
            panelConstraints.gridy++;

            labelConstraints.insets.bottom = 10;
            panelConstraints.insets.bottom = 10;
            defaultPropertyParameterPanel.add(rule.cpDefaultThresholdHeight
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);
            defaultPropertyParameterPanel.add(rule.cpDefaultThresholdHeight
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);
        }
        return defaultPropertyParameterPanel;
    }

    /**
     * A single label and value row, with insets of 10 on every side because there is no titled
     * border to provide spacing.
     */
    @SuppressWarnings("all")
    private JPanel getRevolvingDoorCheckBoxPanel()
    {
        if (revolvingDoorCheckBoxPanel == null) {
            revolvingDoorCheckBoxPanel = new JPanel(new GridBagLayout());

            GridBagConstraints labelConstraints =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 0), 0, 0);

            GridBagConstraints panelConstraints =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);

            revolvingDoorCheckBoxPanel.add(rule.cpRevolvingAccompaniedBySwing
                    .getSettingParameterPanel().getNameComponent(), labelConstraints);

            revolvingDoorCheckBoxPanel.add(rule.cpRevolvingAccompaniedBySwing
                    .getSettingParameterPanel().getValueComponent(), panelConstraints);
        }

        return revolvingDoorCheckBoxPanel;
    }

    private JPanel getRampFilterPanel()
    {
        if (rampFilterPanel == null) {
            rampFilterPanel = new JPanel(new GridBagLayout());
            rampFilterPanel.setBorder(new TitledBorder(rule.getString("rampFilterPanel.TITLE")));

            // The single filter editor fills the whole card in both directions, with weights of
            // 1.0.
            GridBagConstraints gbc =
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);

            rampFilterPanel.add(rule.rpRampFilter.getSettingParameterPanel().getValueComponent(),
                    gbc);

            // Starts the filter editor enabled. setEditable may later switch it off.
            rule.rpRampFilter.getSettingParameterPanel().setEnabled(true);
        }

        return rampFilterPanel;
    }

    /**
     * Same two-row pattern as the door classification group: the ramp classification label and
     * value, then the ramp requirements editor spanning both columns.
     */
    @SuppressWarnings("all")
    private JPanel getRampClassificationPanel()
    {
        if (rampClassificationPanel == null) {
            rampClassificationPanel = new JPanel(new GridBagLayout());
            rampClassificationPanel.setBorder(new TitledBorder(rule
                    .getString("rampClassificationPanel.TITLE")));

            GridBagConstraints labelConstraints =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);

            GridBagConstraints panelConstraints =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            rampClassificationPanel.add(rule.rpRampClassification.getSettingParameterPanel()
                    .getNameComponent(), labelConstraints);
            rampClassificationPanel.add(rule.rpRampClassification.getSettingParameterPanel()
                    .getValueComponent(), panelConstraints);

            labelConstraints.gridy += 1;
            labelConstraints.weighty = 1.0;
            labelConstraints.insets = new Insets(10, 10, 10, 10);
            labelConstraints.gridwidth = 2;
            labelConstraints.fill = GridBagConstraints.BOTH;

            rampClassificationPanel.add(rule.rpRampRequirements.getSettingParameterPanel()
                    .getValueComponent(), labelConstraints);

            rule.rpRampClassification.getSettingParameterPanel().setEnabled(true);
            rule.rpRampRequirements.getSettingParameterPanel().setEnabled(true);
        }

        return rampClassificationPanel;
    }

    /**
     * Switches editability in layers. Calling setEnabled on a Swing container does not reach its
     * children, so the direct children, every control parameter's embedded panel, and the nested
     * ramp panels and radio buttons are each set separately.
     */
    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);

        // Covers only the direct children, which are the six sub-panels added in the constructor.
        for (Component component : getComponents()) {
            component.setEnabled(editable);
        }

        // Enables or disables the actual editing widgets inside the sub-panels, reached through
        // the parameters of the inherited constraint.
        for (ConstraintParameter cp : constraint.getControlParameters()) {
            cp.getSettingParameterPanel().setEnabled(editable);
        }

        // These fields are filled by getRampCardPanel during construction. The radio buttons are
        // nested two levels deep, so neither loop above reaches them.
        rampFilterPanel.setEnabled(editable);
        rampCardPanel.setEnabled(editable);
        classificationRadioButton.setEnabled(editable);
        filtersRadioButton.setEnabled(editable);
    }

}
