/*
 * Builds the Swing settings form for a ramp accessibility rule. Each rule parameter's name and
 * value components are placed into three stacked sections: a choice between classification and
 * filter input, a ramp requirements block, and a handrail requirements block. Each section is
 * built lazily by its getter and cached in a field, and the constructor calls the getters in a
 * fixed order. Radio buttons switch CardLayout cards and write the matching boolean parameter of
 * the rule before notifying listeners. Parameter change events and setEditable both lead into
 * small update methods that enable or disable dependent parameters and show or hide a warning when
 * the handrail surface filter is switched on but empty.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Settings panel bound to one RampRule. Every component it shows comes from the rule's parameters,
 * so its own fields hold only Swing objects, and its logic mirrors the rule's boolean flags into
 * enabled states and selected cards.
 */
@ExtensionInterface
final class RampRuleSettingsPanel
    extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Supplies every name and value component in the form, and is read by each section getter and
     * update method.
     */
    private final RampRule rule;

    /**
     * Foreground for the surface filter warning, looked up once by key and shared by every label
     * that createSurfaceFilterWarningLabel makes.
     */
    private static final Color errorTextColor = Colors.getColor("errorTextColor");

    /**
     * Card keys. CLASSIFICATION and FILTER name the two cards of the vertical access choice, and
     * SLOPE and GRADIENT name those of the ramp requirements table. Each key must match between
     * the add call that registers a card and every show call that selects it.
     */
    private static final String CLASSIFICATION_CARD = "CLASSIFICATION";

    private static final String FILTER_CARD = "FILTER";

    private static final String SLOPE_CARD = "SLOPE";

    private static final String GRADIENT_CARD = "GRADIENT";

    /**
     * Slope and gradient radio buttons, created by getRequirementsTablePanel. They stay null until
     * the ramp panel is built, and setEditable uses them without a null check, relying on the
     * constructor having built that panel.
     */
    private JRadioButton enterInSlopeButton;

    private JRadioButton enterInGradientButton;

    /**
     * Lazily built section panels. Each stays null until its getter first runs and is then reused,
     * so a section's contents are created and added only once.
     */
    private JPanel verticalAccessClassificationPanel = null;

    /**
     * Classification and filter radio buttons, created inside getRadioButtonsPanel and switched on
     * or off by setEditable.
     */
    private JRadioButton classificationRadioButton;

    private JRadioButton filtersRadioButton;

    private JPanel radioButtonsPanel = null;

    private JPanel verticalAccessFilterPanel = null;

    private JPanel spaceFilterPanel = null;

    private JPanel classificationsCardPanel = null;

    private JPanel filtersCardPanel = null;

    private JPanel rampPanel = null;

    private JPanel spacePanel = null;

    /**
     * Header plus slope/gradient card panel placed across the top of the ramp section. It has no
     * explicit initializer, but as an object field it also starts null.
     */
    private JPanel requirementsTablePanel;
    
    private JPanel handrailPanel = null;

    /**
     * Hidden error label placed under the surface filter. It is created in the constructor because
     * getHandrailPanel and updateSurfaceFilterWarning use it without a null check.
     */
    private JLabel surfaceFilterWarningLabel;
    
    /**
     * Builds the whole form eagerly. The three sections go into rows 0, 1 and 2 of the inherited
     * layout, each filling the width. Only the handrail row has weighty 1.0, so it takes any spare
     * height. The warning label is created first because building the handrail panel sets its text
     * and visibility.
     */
    RampRuleSettingsPanel(RampRule rule, boolean createSafReference)
    {
        super(rule, createSafReference);
        this.rule = rule;
        this.surfaceFilterWarningLabel = createSurfaceFilterWarningLabel();

        add(getRadioButtonsPanel(), new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        add(getRampPanel(), new GridBagConstraints(
            0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        add(getHandrailPanel(), new GridBagConstraints(
            0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        
        // Registers this panel with the setting panel of every control parameter, so that edits
        // reach parameterChanged, which refreshes the dependent enabled states.
        ConstraintParameter[] controlParameters = rule.getControlParameters();
        for (ConstraintParameter controlParameter : controlParameters)
        {
            controlParameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    /**
     * Lays the handrail parameters out in a four-column grid. Columns 0 and 1 hold a left name and
     * value, columns 2 and 3 hold a right name and value, and the four constraint objects move
     * down one row together. Row trace: 0 has check handrails and row1 right; 1 has the row2 pair;
     * 2 has the row3 pair; 3 has maximum extension and use surface filter; 4 has row5 left; 5 has
     * the surface filter; 6 has the warning label.
     */
    private Component getHandrailPanel()
    {
        if (handrailPanel == null)
        {
            handrailPanel = new JPanel(new GridBagLayout());
            handrailPanel.setBorder(new TitledBorder(rule.getString("HandrailRequirementsPanel.TITLE")));

            // Value columns get weightx 1 and name columns get 0, so spare width goes to the two
            // value columns while names keep their preferred width.
            GridBagConstraints nameGbc = new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints valueGbc = new GridBagConstraints(
                1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints name2Gbc = new GridBagConstraints(
                2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints value2Gbc = new GridBagConstraints(
                3, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), 0, 0);

            handrailPanel.add(rule.getRpCheckHandrails()
                                  .getSettingParameterPanel()
                                  .getNameComponent(),
                              nameGbc);
            handrailPanel.add(rule.getRpCheckHandrails()
                                  .getSettingParameterPanel()
                                  .getValueComponent(),
                              valueGbc);
            handrailPanel.add(rule.getRpHandrailRow1Right()
                                  .getSettingParameterPanel()
                                  .getNameComponent(),
                              name2Gbc);
            handrailPanel.add(rule.getRpHandrailRow1Right()
                                  .getSettingParameterPanel()
                                  .getValueComponent(),
                              value2Gbc);
            // Moving gridy after an add does not disturb components already placed, because
            // GridBagLayout keeps its own copy of the constraints passed with each component.
            nameGbc.gridy++;
            valueGbc.gridy++;
            name2Gbc.gridy++;
            value2Gbc.gridy++;
            
            handrailPanel.add(rule.getRpHandrailRow2Left()
                                  .getSettingParameterPanel()
                                  .getNameComponent(),
                              nameGbc);
            handrailPanel.add(rule.getRpHandrailRow2Left()
                                  .getSettingParameterPanel()
                                  .getValueComponent(),
                              valueGbc);
            handrailPanel.add(rule.getRpHandrailRow2Right()
                                  .getSettingParameterPanel()
                                  .getNameComponent(),
                              name2Gbc);
            handrailPanel.add(rule.getRpHandrailRow2Right()
                                  .getSettingParameterPanel()
                                  .getValueComponent(),
                              value2Gbc);
            // From this row on, every row gets a 10 pixel bottom inset. Because the layout copied
            // earlier constraints, rows 0 and 1 keep their zero bottom inset.
            nameGbc.insets = new Insets(10, 10, 10, 0);
            valueGbc.insets = new Insets(10, 10, 10, 0);
            name2Gbc.insets = new Insets(10, 10, 10, 0);
            value2Gbc.insets = new Insets(10, 10, 10, 10);
            nameGbc.gridy++;
            valueGbc.gridy++;
            name2Gbc.gridy++;
            value2Gbc.gridy++;
            
            handrailPanel.add(rule.getRpHandrailRow3Left()
                                  .getSettingParameterPanel()
                                  .getNameComponent(),
                              nameGbc);
            handrailPanel.add(rule.getRpHandrailRow3Left()
                                  .getSettingParameterPanel()
                                  .getValueComponent(),
                              valueGbc);
            handrailPanel.add(rule.getRpHandrailRow3Right()
                                  .getSettingParameterPanel()
                                  .getNameComponent(),
                              name2Gbc);
            handrailPanel.add(rule.getRpHandrailRow3Right()
                                  .getSettingParameterPanel()
                                  .getValueComponent(),
                              value2Gbc);

            // Extension
            nameGbc.gridy++;
            valueGbc.gridy++;
            name2Gbc.gridy++;
            value2Gbc.gridy++;
            
            handrailPanel.add(rule.cpMaximumHandrailExtension.getSettingParameterPanel()
                                              .getNameComponent(),
                              nameGbc);
            handrailPanel.add(rule.cpMaximumHandrailExtension.getSettingParameterPanel()
                                              .getValueComponent(),
                              valueGbc);

            // The use-surface-filter toggle sits on the right of the extension row. The surface
            // filter it gates is added two rows further down on the left.
            handrailPanel.add(rule.getRpUseSurfaceFilter().getSettingParameterPanel().getNameComponent(),
                              name2Gbc);
            handrailPanel.add(rule.getRpUseSurfaceFilter().getSettingParameterPanel().getValueComponent(), value2Gbc);
            
            nameGbc.gridy++;
            valueGbc.gridy++;
            name2Gbc.gridy++;
            value2Gbc.gridy++;
            
            handrailPanel.add(rule.getRpHandrailRow5Left().getSettingParameterPanel().getNameComponent(),
                              nameGbc);
            handrailPanel.add(rule.getRpHandrailRow5Left().getSettingParameterPanel().getValueComponent(), valueGbc);
 

            nameGbc.gridy++;
            valueGbc.gridy++;
            name2Gbc.gridy++;
            value2Gbc.gridy++;
            
            // Both name constraints have advanced in step, so this is the current row, 5 by the
            // trace above. The warning constraint starts here and is moved one row down, below the
            // surface filter.
            int surfaceFilterRow = Math.max(nameGbc.gridy, name2Gbc.gridy);
            
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the warning label spans from
            // column 0 to the end of its row instead of fitting into the name column alone.
            GridBagConstraints warningGbc = new GridBagConstraints(0, surfaceFilterRow, 0, 1, 0, 0,
                                                       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(10, 10, 0, 0), 0, 0);
            
            handrailPanel.add(rule.getRpSurfaceFilter().getSettingParameterPanel().getNameComponent(),
                              nameGbc);
            handrailPanel.add(rule.getRpSurfaceFilter().getSettingParameterPanel().getValueComponent(), valueGbc);
            
            warningGbc.gridy++;
            
            // The text is set while the label is still hidden, so showing it later only needs
            // setVisible.
            surfaceFilterWarningLabel.setText(rule.getString("surfaceFilterWarning"));
            handrailPanel.add(surfaceFilterWarningLabel, warningGbc);
        }
        
        // These refreshes run on every call, not only the first, so the handrail enabled states
        // and the warning match the rule's current values whenever the panel is fetched.
        updateSurfaceFilterWarning();
        updateHandrailParametersEnabled();
        
        return handrailPanel;
        
    }

    /**
     * Builds the space section of the filter card: a single space filter value component at row 1,
     * inside an empty 10 pixel margin wrapped around a titled border. When the panel is built, the
     * filter and the classification values are enabled from the check-spaces flag.
     */
    private JPanel getSpaceFilterPanel()
    {
        if (spaceFilterPanel == null)
        {
            spaceFilterPanel = new JPanel(new GridBagLayout());
            CompoundBorder border =
                BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(10, 10, 10, 10),
                    BorderFactory.createTitledBorder(
                        rule.getString("spaceClassificationPanel.TITLE")));
            spaceFilterPanel.setBorder(border);

            // Weight 1 in both directions with BOTH fill lets the filter component grow into all
            // the spare space of this panel.
            GridBagConstraints spacePanelGbc = new GridBagConstraints(
                0,      // gridx
                1,      // gridy
                1,      // gridwidth
                1,      // gridheight
                1,      // weightx
                1,      // weighty
                GridBagConstraints.NORTHWEST,   // anchor
                GridBagConstraints.BOTH,        // fill
                new Insets(0, 10, 10, 10),      // insets
                0,      // ipadx
                0);     // ipady

            spaceFilterPanel.add(rule.getRpSpaceFilter().getSettingParameterPanel().getValueComponent(), spacePanelGbc);
            spacePanelGbc.gridx++;
            spacePanelGbc.weightx = 0.0;
            boolean enabled = rule.getRpCheckSpaces().getBooleanValue();
            // The classification values and the space filter follow the space check.
            rule.getRpSpaceClassificationValues().getSettingParameterPanel().setEnabled(enabled);
            rule.getRpSpaceFilter().getSettingParameterPanel().setEnabled(enabled);
        }
        return spaceFilterPanel;
    }

    /**
     * Builds the space section of the classification card. Row 0 pairs the space classification
     * name with its value. Row 1 holds the classification values with weighty 1, so that list
     * takes the spare height.
     */
    private JPanel getSpacePanel()
    {
        if (spacePanel == null)
        {
            spacePanel = new JPanel(new GridBagLayout());
            CompoundBorder border =
                BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(0, 10, 10, 10),
                    new TitledBorder(
                        rule.getString("spaceClassificationPanel.TITLE")));
            spacePanel.setBorder(border);

            GridBagConstraints spacePanelGbc = new GridBagConstraints(
                0,      // gridx
                0,      // gridy
                1,      // gridwidth
                1,      // gridheight
                1,      // weightx
                0,      // weighty
                GridBagConstraints.CENTER,      // anchor
                GridBagConstraints.HORIZONTAL,  // fill
                new Insets(10, 10, 0, 0),       // insets
                0,      // ipadx
                0);     // ipady

            GridBagConstraints valueSpacePanelGbc = new GridBagConstraints(
                1,      // gridx
                0,      // gridy
                1,      // gridwidth
                1,      // gridheight
                1,      // weightx
                0,      // weighty
                GridBagConstraints.CENTER,      // anchor
                GridBagConstraints.BOTH,        // fill
                new Insets(10, 10, 0, 10),      // insets
                0,      // ipadx
                0);     // ipady

            spacePanel.add(rule.getRpSpaceClassification().getSettingParameterPanel().getNameComponent(), spacePanelGbc);
            spacePanel.add(rule.getRpSpaceClassification().getSettingParameterPanel().getValueComponent(), valueSpacePanelGbc);

            // Control parameter
            spacePanelGbc.gridy++;
            spacePanelGbc.weighty = 1.0;
            spacePanelGbc.insets = new Insets(10, 10, 10, 10);
            // Spanning two columns places the values list under both the name and the value of row
            // 0.
            spacePanelGbc.gridwidth = 2;
            spacePanel.add(rule.getRpSpaceClassificationValues().getSettingParameterPanel().getValueComponent(), spacePanelGbc);
            // Same gating as in getSpaceFilterPanel: the classification and its values are enabled
            // only while check-spaces is true. Both builders set the values parameter from this
            // one flag, so their build order does not change the result.
            boolean enabled = rule.getRpCheckSpaces().getBooleanValue();
            rule.getRpSpaceClassificationValues().getSettingParameterPanel().setEnabled(enabled);
            rule.getRpSpaceClassification().getSettingParameterPanel().setEnabled(enabled);
        }
        return spacePanel;
    }

    /**
     * Builds the vertical access section: a header holding classification and filter radio
     * buttons, above a CardLayout with one card per choice. The card panel is created with its
     * CardLayout before the buttons because each button's action reads that layout in its own
     * constructor.
     */
    private JPanel getRadioButtonsPanel()
    {
        if (radioButtonsPanel == null)
        {
            radioButtonsPanel = new JPanel(new BorderLayout());
            radioButtonsPanel.setBorder(
                new TitledBorder(rule.getString("verticalAccessCardPanel.TITLE")));

            // Initializing the table
            CardLayout tableCardLayout = new CardLayout();
            JPanel tableCardPanel = new JPanel(tableCardLayout);
            tableCardPanel.add(getClassificationsCardPanel(), CLASSIFICATION_CARD);
            tableCardPanel.add(getFiltersCardPanel(), FILTER_CARD);

            // The last action argument is the value written to the use-filters parameter: false
            // for the classification button and true for the filter button. It matches the initial
            // selection set below.
            classificationRadioButton = new JRadioButton(
                new EnterInClassificationsOrFiltersAction(
                    tableCardPanel, CLASSIFICATION_CARD,
                    rule.getString("rpClassifications.NAME"),
                    rule.getString("rpClassifications.SHORT_DESCRIPTION"), false));
            filtersRadioButton = new JRadioButton(
                new EnterInClassificationsOrFiltersAction(
                    tableCardPanel, FILTER_CARD,
                    rule.getString("rpFilters.NAME"),
                    rule.getString("rpFilters.SHORT_DESCRIPTION"), true));

            // The initial selection mirrors the stored use-filters flag. setSelected fires no
            // action event, so building the panel neither rewrites the flag nor calls
            // notifyParameterChange.
            boolean enterInFilter = rule.getRpUseFilters().getBooleanValue();
            classificationRadioButton.setSelected(!enterInFilter);
            filtersRadioButton.setSelected(enterInFilter);

            // Grouping makes the two buttons mutually exclusive, so selecting one deselects the
            // other.
            ButtonGroup group = new ButtonGroup();
            group.add(classificationRadioButton);
            group.add(filtersRadioButton);

            // Shows the card that matches the initial selection, so the visible table agrees with
            // the flag before any click.
            tableCardLayout.show(tableCardPanel, classificationRadioButton.isSelected() ?
                CLASSIFICATION_CARD : FILTER_CARD);

            // Table header panel
            JPanel radioButtonsTableHeaderPanel = new JPanel();
            GridBagConstraints classificationRadioButtonConstraints = new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
            radioButtonsTableHeaderPanel.add(classificationRadioButton, classificationRadioButtonConstraints);
            classificationRadioButtonConstraints.gridx = 1;
            radioButtonsTableHeaderPanel.add(filtersRadioButton, classificationRadioButtonConstraints);

            // The header buttons go on top and the card panel takes the remaining centre space.
            radioButtonsPanel.add(radioButtonsTableHeaderPanel, BorderLayout.NORTH);
            radioButtonsPanel.add(tableCardPanel, BorderLayout.CENTER);
        }
        return radioButtonsPanel;
    }

    /**
     * Classification card: the vertical access classification table fills the centre, and the
     * space classification section sits below it with a 10 pixel vertical gap.
     */
    private JPanel getClassificationsCardPanel()
    {
        if (classificationsCardPanel == null)
        {
            classificationsCardPanel = new JPanel(new BorderLayout(0, 10));
            classificationsCardPanel.add(getVerticalAccessClassificationPanel(), BorderLayout.CENTER);
            classificationsCardPanel.add(getSpacePanel(), BorderLayout.SOUTH);
        }
        return classificationsCardPanel;
    }

    /**
     * Filter card, built the same way: the vertical access filters fill the centre, and the space
     * filter section sits below them with a 10 pixel gap.
     */
    private JPanel getFiltersCardPanel()
    {
        if (filtersCardPanel == null)
        {
            filtersCardPanel = new JPanel(new BorderLayout(0, 10));
            filtersCardPanel.add(getVerticalAccessFilterPanel(), BorderLayout.CENTER);
            filtersCardPanel.add(getSpaceFilterPanel(), BorderLayout.SOUTH);
        }
        return filtersCardPanel;
    }

    /**
     * Places the ramp filter and the secondary vertical access filter side by side in row 1, split
     * by a vertical separator. The filters have weightx 1 and the separator 0, so spare width is
     * shared equally between the two filters while the separator keeps its own width. BOTH fill
     * stretches all three to the row height.
     */
    private JPanel getVerticalAccessFilterPanel()
    {
        if (verticalAccessFilterPanel == null)
        {
            verticalAccessFilterPanel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(
                0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0);
            verticalAccessFilterPanel.add(
                rule.getRpRampFilter().getSettingParameterPanel().getValueComponent(), gbc);
            gbc.gridx++;
            gbc.weightx = 0.0;
            verticalAccessFilterPanel.add(new JSeparator(SwingConstants.VERTICAL), gbc);
            gbc.gridx++;
            gbc.weightx = 1.0;
            verticalAccessFilterPanel.add(
                rule.getRpSecondaryVerticalAccessFilter().getSettingParameterPanel().getValueComponent(), gbc);
        }
        return verticalAccessFilterPanel;
    }

    /**
     * Row 0 holds the vertical access classification name and value. Row 1 holds the left and
     * right value lists with weighty 1, so they take the spare height. Both value lists are
     * switched on here without consulting any flag.
     */
    private JPanel getVerticalAccessClassificationPanel()
    {
        if (verticalAccessClassificationPanel == null)
        {
            verticalAccessClassificationPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints valueGbc = new GridBagConstraints(
                1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            verticalAccessClassificationPanel.add(
                rule.getRpVerticalAccessClassification().getSettingParameterPanel().getNameComponent(), gbc);
            verticalAccessClassificationPanel.add(
                rule.getRpVerticalAccessClassification().getSettingParameterPanel().getValueComponent(), valueGbc);
            gbc.gridy++;
            valueGbc.gridy++;
            valueGbc.weighty = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(10, 10, 10,  0);
            valueGbc.insets = new Insets(10, 10, 10, 10);
            
            verticalAccessClassificationPanel.add(
                rule.getRpVerticalAccessLeftValues().getSettingParameterPanel().getValueComponent(), gbc);
            verticalAccessClassificationPanel.add(
                rule.getRpVerticalAccessRightValues().getSettingParameterPanel().getValueComponent(), valueGbc);
            rule.getRpVerticalAccessLeftValues().getSettingParameterPanel().setEnabled(true);
            rule.getRpVerticalAccessRightValues().getSettingParameterPanel().setEnabled(true);

        }
        return verticalAccessClassificationPanel;
    }

    /**
     * Builds the ramp requirements section. The slope/gradient table spans all four columns at row
     * 0. Left parameters then use columns 0 and 1 through requirementsTableGbc and gbc, and right
     * parameters use columns 2 and 3 through nameGbc and value2Gbc. The left and right pairs
     * advance independently, which lets each dependent value line up with its toggle.
     */
    private JPanel getRampPanel()
    {
        if (rampPanel == null)
        {
            rampPanel = new JPanel(new GridBagLayout());
            rampPanel.setBorder(new TitledBorder(rule.getString("RampRequirementsPanel.TITLE")));

            GridBagConstraints requirementsTableGbc = new GridBagConstraints(
                0, 0, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), 0, 0);
            GridBagConstraints gbc = new GridBagConstraints(
                1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 0), 0, 0);
                // The right-hand constraints start at row 0 and are incremented before each use,
                // so the first right pair lands on row 1 beside the first left pair.
                GridBagConstraints nameGbc = new GridBagConstraints(
                2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 0), 0, 0);
            GridBagConstraints value2Gbc = new GridBagConstraints(
                3, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), 0, 0);
            rampPanel.add(getRequirementsTablePanel(), requirementsTableGbc);

            // After the full-width table row, the same constraint object is reused for left-hand
            // names: it drops to one column at gridx 0 with no horizontal weight.
            requirementsTableGbc.gridy++;
            requirementsTableGbc.weightx = 0;
            requirementsTableGbc.gridwidth = 1;
            requirementsTableGbc.insets = new Insets(10, 10, 0, 0);
            rampPanel.add(rule.getRpRampRow1Left().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpRampRow1Left().getSettingParameterPanel().getValueComponent(), gbc);

            nameGbc.gridy++;
            value2Gbc.gridy++;         
            rampPanel.add(rule.getRpRampRow1Right().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpRampRow1Right().getSettingParameterPanel().getValueComponent(), value2Gbc);

            requirementsTableGbc.gridy++;
            gbc.gridy++;
            rampPanel.add(rule.getRpRampRow2Left().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpRampRow2Left().getSettingParameterPanel().getValueComponent(), gbc);

            nameGbc.gridy++;
            value2Gbc.gridy++;
            rampPanel.add(rule.getRpRampRow2Right().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpRampRow2Right().getSettingParameterPanel().getValueComponent(), value2Gbc);

            requirementsTableGbc.gridy++;
            gbc.gridy++;
            rampPanel.add(rule.getRpRampRow3Left().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpRampRow3Left().getSettingParameterPanel().getValueComponent(), gbc);

            // Row trace for the paired toggles: check-ramp-limit goes on left row 4. After two
            // right increments (rows 3 and 4), the ramp limit lands on right row 4 beside it.
            // Likewise, ignore-slope and slope both end up on row 7.
            requirementsTableGbc.gridy++;
            gbc.gridy++;
            rampPanel.add(rule.getRpCheckRampLimit().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpCheckRampLimit().getSettingParameterPanel().getValueComponent(), gbc);

            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.getRpRampRow3Right().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpRampRow3Right().getSettingParameterPanel().getValueComponent(), value2Gbc);
                        
            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.getRpRampLimit().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpRampLimit().getSettingParameterPanel().getValueComponent(), value2Gbc);
                        
            // From row 5 on, every row on both sides gets a 10 pixel bottom inset.
            requirementsTableGbc.insets = new Insets(10, 10, 10, 0);
            gbc.insets = new Insets(10, 10, 10, 0);
            nameGbc.insets = new Insets(10, 10, 10, 0);
            value2Gbc.insets = new Insets(10, 10, 10, 10);
            requirementsTableGbc.gridy++;
            gbc.gridy++;

            rampPanel.add(rule.getRpCheckSpaces().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpCheckSpaces().getSettingParameterPanel().getValueComponent(), gbc);
                        
            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.getRpRampRow5Right().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpRampRow5Right().getSettingParameterPanel().getValueComponent(), value2Gbc);

            // The left side moves to row 6 for row6 left. The right side moves to row 6 without
            // adding anything, so that right cell stays empty.
            requirementsTableGbc.gridy++;
            gbc.gridy++;
            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.getRpRampRow6Left().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpRampRow6Left().getSettingParameterPanel().getValueComponent(), gbc);

            requirementsTableGbc.gridy++;
            gbc.gridy++;
            rampPanel.add(rule.getRpIgnoreSlope().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpIgnoreSlope().getSettingParameterPanel().getValueComponent(), gbc);

            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.getRpSlope().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpSlope().getSettingParameterPanel().getValueComponent(), value2Gbc);

            requirementsTableGbc.gridy++;
            gbc.gridy++;
            rampPanel.add(rule.getRpRampRow8Left().getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.getRpRampRow8Left().getSettingParameterPanel().getValueComponent(), gbc);

            // The right side skips row 8 here, so forbid-doors sits at left row 9 and the
            // following row9 right pair also lands on row 9.
            requirementsTableGbc.gridy++;
            gbc.gridy++;
            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.rpForbidDoorsOnLandings.getSettingParameterPanel().getNameComponent(), requirementsTableGbc);
            rampPanel.add(rule.rpForbidDoorsOnLandings.getSettingParameterPanel().getValueComponent(), gbc);
                        
            value2Gbc.gridy++;
            nameGbc.gridy++;
            rampPanel.add(rule.getRpRampRow9Right().getSettingParameterPanel().getNameComponent(), nameGbc);
            rampPanel.add(rule.getRpRampRow9Right().getSettingParameterPanel().getValueComponent(), value2Gbc);
            // The ramp limit starts enabled only if its check is on. updateRampLimitEnabled below
            // applies the same rule again on every call.
            boolean enabled = rule.getRpCheckRampLimit().getBooleanValue();
            rule.getRpRampLimit().getSettingParameterPanel().setEnabled(enabled);
        }
        // Run on every call, so the slope and ramp limit enabled states follow the current flags
        // and not only those at build time.
        updateSlopeEnabled();
        updateRampLimitEnabled();
        return rampPanel;
    }

    /**
     * Builds the ramp requirements table with a slope/gradient switch. Two cards hold the
     * slope-based and the gradient-based requirement tables, and the radio buttons above them
     * choose which one is shown.
     */
    private JPanel getRequirementsTablePanel()
    {
        if (requirementsTablePanel == null)
        {
            CardLayout tableCardLayout = new CardLayout();
            JPanel tableCardPanel = new JPanel(tableCardLayout);
            tableCardPanel.add(rule.getCpRampRequirements().getSettingParameterPanel().getValueComponent(), SLOPE_CARD);
            tableCardPanel.add(rule.getRpGradientRequirements().getSettingParameterPanel().getValueComponent(), GRADIENT_CARD);

            enterInGradientButton = new JRadioButton(
                new EnterInGradientAction(tableCardPanel, tableCardLayout, GRADIENT_CARD));
            enterInSlopeButton = new JRadioButton(
                new EnterInSlopeAction(tableCardPanel, tableCardLayout, SLOPE_CARD));
            // Gradient selection is read from the enter-in-gradients flag, and slope selection is
            // its negation, so exactly one button starts selected. As with setSelected elsewhere,
            // no action runs and the flag is not written back.
            enterInGradientButton.setSelected(rule.getRpEnterInGradients().getBooleanValue());
            enterInSlopeButton.setSelected(!enterInGradientButton.isSelected());
            ButtonGroup group = new ButtonGroup();
            group.add(enterInGradientButton);
            group.add(enterInSlopeButton);
            // Shows the card that matches the button selected from the flag.
            tableCardLayout.show(tableCardPanel, enterInGradientButton.isSelected() ?
                GRADIENT_CARD : SLOPE_CARD);

            // Table header panel
            JPanel tableHeaderPanel = new JPanel();
            GridBagConstraints enterInSlopeButtonConstraints = new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
            tableHeaderPanel.add(enterInSlopeButton, enterInSlopeButtonConstraints);
            enterInSlopeButtonConstraints.gridx = 1;
            enterInSlopeButtonConstraints.fill = GridBagConstraints.VERTICAL;
            tableHeaderPanel.add(enterInGradientButton, enterInSlopeButtonConstraints);

            // Header on top, cards in the centre. getRampPanel places this whole panel across its
            // four columns.
            requirementsTablePanel = new JPanel(new BorderLayout());
            requirementsTablePanel.add(tableHeaderPanel, BorderLayout.NORTH);
            requirementsTablePanel.add(tableCardPanel, BorderLayout.CENTER);
        }
        return requirementsTablePanel;
    }

    /**
     * Creates an empty, hidden label in the error text colour. getHandrailPanel sets its text, and
     * updateSurfaceFilterWarning controls its visibility.
     */
    public static JLabel createSurfaceFilterWarningLabel()
    {
        JLabel label = new JLabel();
        label.setForeground(errorTextColor);
        label.setVisible(false);
        return label;
    }

    /**
     * Switches the form between editable and read-only. Swing's setEnabled does not pass down to
     * child components, so the direct child sections, every control parameter's setting panel and
     * the four nested radio buttons are each switched explicitly.
     */
    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        for (Component component : getComponents())
        {
            component.setEnabled(editable);
        }
        // Every control parameter panel is switched unconditionally here. When editable is true,
        // this also enables parameters whose toggles are off.
        ConstraintParameter[] controlParameters = constraint.getControlParameters();
        for (ConstraintParameter controlParameter : controlParameters)
        {
            controlParameter.getSettingParameterPanel().setEnabled(editable);
        }

        // The radio buttons sit inside nested panels, so the loop over direct children does not
        // reach them. All four fields are set during construction.
        enterInGradientButton.setEnabled(editable);
        enterInSlopeButton.setEnabled(editable);
        classificationRadioButton.setEnabled(editable);
        filtersRadioButton.setEnabled(editable);

        // When the form becomes editable, the update methods disable again the parameters whose
        // toggles are off, reversing the unconditional enable above. In read-only mode they are
        // skipped, so everything stays disabled.
        if(editable)
        {
            updateSlopeEnabled();
            updateRampLimitEnabled();
            updateHandrailParametersEnabled();
            updateSurfaceFilterWarning();
        }
    }

    /**
     * Runs the inherited handling first, then refreshes only the state that depends on the changed
     * parameter, matched by identity. Each event takes at most one branch. A change to
     * check-handrails refreshes both the handrail enabled states and the warning, since the
     * surface filter is enabled only while that flag and use-surface-filter are both true.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        super.parameterChanged(event);

        ConstraintParameter parameter = event.getParameter();
        if (parameter == rule.getRpIgnoreSlope())
        {
            updateSlopeEnabled();
        }
        else if (parameter == rule.getRpCheckRampLimit())
        {
            updateRampLimitEnabled();
        }
        else if(parameter == rule.getRpUseSurfaceFilter() || parameter == rule.getRpSurfaceFilter())
        {
            updateSurfaceFilterWarning();
        }
        else if (parameter == rule.getRpCheckHandrails())
        {
            updateHandrailParametersEnabled();
            updateSurfaceFilterWarning();
        }
    }

    /**
     * Disables the slope parameter while its toggle is set.
     */
    void updateSlopeEnabled()
    {
        boolean enabled = rule.getRpIgnoreSlope().getBooleanValue();
        // Switches the whole setting panel, so the slope's name and value change together. The
        // surface filter is handled differently: its two components are set one by one.
        rule.getRpSlope().getSettingParameterPanel().setEnabled(!enabled);
    }

    /**
     * Enables the ramp limit parameter only while its check is on.
     */
    void updateRampLimitEnabled()
    {
        boolean isEnabled = rule.getRpCheckRampLimit().getBooleanValue();
        rule.getRpRampLimit().getSettingParameterPanel().setEnabled(isEnabled);
    }
    
    /**
     * Enables the surface filter's name and value components only while use-surface-filter and
     * check-handrails are both true. It then shows the warning only when the filter is enabled and
     * empty. Example: both flags true with an empty filter shows the warning; turning
     * check-handrails off greys the filter and hides the warning, though the filter is still
     * empty.
     */
    private void updateSurfaceFilterWarning()
    {
        boolean enabled = (rule.getRpUseSurfaceFilter().getBooleanValue()
                           && rule.getRpCheckHandrails().getBooleanValue());
        
        rule.getRpSurfaceFilter().getSettingParameterPanel().getValueComponent().setEnabled(enabled);
        rule.getRpSurfaceFilter().getSettingParameterPanel().getNameComponent().setEnabled(enabled);

        boolean isEmpty = rule.getRpSurfaceFilter().isEmpty();

        surfaceFilterWarningLabel.setVisible(isEmpty && enabled);
    }

    /**
     * Gates every handrail parameter except the check-handrails toggle itself on that toggle. The
     * surface filter is left out because updateSurfaceFilterWarning gates it on both flags. Each
     * caller here, in getHandrailPanel, setEditable and parameterChanged, also calls that method.
     */
    private void updateHandrailParametersEnabled()
    {
        boolean enabled = rule.getRpCheckHandrails().getBooleanValue();
        rule.getRpHandrailRow1Right().getSettingParameterPanel().setEnabled(enabled);
        rule.getRpHandrailRow2Left().getSettingParameterPanel().setEnabled(enabled);
        rule.getRpHandrailRow2Right().getSettingParameterPanel().setEnabled(enabled);
        rule.getRpHandrailRow3Left().getSettingParameterPanel().setEnabled(enabled);
        rule.cpMaximumHandrailExtension.getSettingParameterPanel().setEnabled(enabled);
        rule.getRpHandrailRow3Right().getSettingParameterPanel().setEnabled(enabled);
        rule.getRpHandrailRow5Left().getSettingParameterPanel().setEnabled(enabled);
        rule.getRpUseSurfaceFilter().getSettingParameterPanel().setEnabled(enabled);
    }
    
    /**
     * Action behind the slope radio button. It passes its resource keys, the rule's resource
     * bundle and the checking-parameters edit license requirement to AbstractSafAction.
     */
    private class EnterInSlopeAction
        extends
        AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * The card panel, its layout and the card key this action shows, all fixed at construction
         * by getRequirementsTablePanel.
         */
        private final CardLayout tableCardLayout;

        private final String card;

        private final Container parent;

        protected EnterInSlopeAction(Container parent,
                                     CardLayout tableCardLayout,
                                     String card)
        {
            super("rpEnterInSlope.NAME",
                  "rpEnterInSlope.DESCRIPTION",
                  null,
                  rule.getResourceBundle(),
                  LicenseRequirement.CHECKING_PARAMETERS_EDIT);

            this.parent = parent;
            this.tableCardLayout = tableCardLayout;
            this.card = card;
        }

        /**
         * Called when the user selects this switch component to enter in slopes.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            // The flag is written before the card is switched and listeners are notified, so
            // anything reading the rule during notification sees enter-in-gradients already false.
            rule.getRpEnterInGradients().setValue(false);
            tableCardLayout.show(parent, card);
            notifyParameterChange();
        }
    }

    /**
     * Action to enter in gradient.
     * 
     */
    private class EnterInGradientAction
        extends
        AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final CardLayout tableCardLayout;

        private final String card;

        private final Container parent;

        protected EnterInGradientAction(Container parent,
                                        CardLayout tableCardLayout,
                                        String card)
        {
            super("rpEnterInGradients.NAME",
                  "rpEnterInGradients.DESCRIPTION",
                  null,
                  rule.getResourceBundle(),
                  LicenseRequirement.CHECKING_PARAMETERS_EDIT);

            this.parent = parent;
            this.tableCardLayout = tableCardLayout;
            this.card = card;
        }

        /**
         * Called when the user selects this switch component to enter in
         * gradients.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            // Counterpart of the slope action: it sets the flag to true, shows the gradient card
            // and then notifies, in the same order.
            rule.getRpEnterInGradients().setValue(true);
            tableCardLayout.show(parent, card);
            notifyParameterChange();
        }
    }

    /**
     * Action to enter in classifications or filters.
     * 
     */
    private final class EnterInClassificationsOrFiltersAction
        extends
        AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final CardLayout tableCardLayout;

        private final String card;

        private final Container parent;

        /**
         * The use-filters value this button writes: true on the filter button, false on the
         * classification button.
         */
        private final boolean value;

        /**
         * 
         * @param parent
         *            The object holding the {@link CardLayout}.
         */
        EnterInClassificationsOrFiltersAction(final Container parent,
                                              final String card,
                                              final String name,
                                              final String shortDescription,
                                              final boolean value)
        {
            // The layout is read from the parent itself, so the parent must use a CardLayout or
            // this cast throws ClassCastException. getRadioButtonsPanel creates its card panel
            // with one.
            this.tableCardLayout = (CardLayout)parent.getLayout();
            this.card = card;
            this.parent = parent;
            this.value = value;

            // Name and description arrive as already resolved strings. The slope and gradient
            // actions instead pass resource keys and the bundle to their superclass.
            this.putValue(Action.NAME, name);
            this.putValue(Action.SHORT_DESCRIPTION, shortDescription);
        }

        @Override
        public void actionPerformed(final ActionEvent event)
        {
            // Same order as the other actions: write the flag, show the card, then notify
            // listeners, so they see the new use-filters value.
            rule.getRpUseFilters().setValue(value);
            tableCardLayout.show(parent, card);
            notifyParameterChange();
        }
    }

}
