package com.renlerex.constraints.construction.relativenumberrule;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI settings panel for Relative number of building components
 */
@ExtensionInterface
public class RelativeNumberRuleSettingsPanel
    extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(RelativeNumberRuleSettingsPanel.class);

    /**
     * This is set once in the constructor before any panel getter runs, and every getter
     * dereferences it.
     */
    private RelativeNumberRule rule;

    private JLabel ratioLabel;

    private JPanel componentSetPanel1 = null;
    
    private JPanel componentSetPanel2 = null;
    
    private JPanel ratioPanel = null;
    
    private JPanel inputTablePanel = null;
    
    private JPanel mathPanel = null;
    
    // Stored for dynamic replacement of the mode panels with each other
    private GridBagConstraints inputPanelGbc = null;


    /******************************************************************************
     * Gets parameter values and returns a ratioLabel
     * 
     * @in.and.out Parameter values
     * @out.and.err ratioLabel
     */
    public JLabel getRatioLabel()
    {
        // The label is built lazily and then reused across mode swaps, because removeModePanels
        // never clears it.
        if (ratioLabel == null)
        {
            StringParameter compSetName1 =
                (StringParameter)rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet1.name());
            StringParameter compSetName2 =
                (StringParameter)rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet2.name());

            // A missing parameter contributes an empty name instead of failing. After this first
            // build, only ComponentSetDocumentListener changes the text.
            Object[] parameters = {
                compSetName1 != null ? compSetName1.getValueAsString() : "",
                compSetName2 != null ? compSetName2.getValueAsString() : ""
            };

            ratioLabel = new JLabel(rule.getString("TheRatioOf.Text", parameters));
        }

        return ratioLabel;
    } // getRatioLabel


    /******************************************************************************
     * Creates a JPanel of the ratio operator, the component counts and the location
     * 
     * @in.and.out Parameter values
     * @out.and.err JPanel
     */
    public JPanel getMathPanel()
    {
        // The math panel is cached like the ratio label and is not cleared by removeModePanels, so
        // every rebuilt ratio panel reuses the same parameter editors.
        if (mathPanel == null)
        {
            mathPanel = new JPanel(new GridBagLayout());

            // Row 1 holds the editable values, and row 0 holds only the location title added last.
            // Column 1 is left empty.
            GridBagConstraints gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0);

            // Operator drop down box
            mathPanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpOperator.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            // Component count 1
            gbc.gridx = 2;
            mathPanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentCount1.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            // : sign
            gbc.gridx = 3;
            gbc.weightx = 0.0;
            mathPanel.add(new JLabel(" : "), gbc);

            // Component count 2
            gbc.gridx = 4;
            mathPanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentCount2.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            // The location description text, put it to the end
            gbc.gridx = 5;
            // The location value is the only cell with horizontal weight, so it takes all extra
            // width in the math panel.
            gbc.weightx = 0.1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets.right = 5;
            mathPanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpLocation.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            // Place the location title to the top row
            gbc.gridy = 0;
            gbc.gridx = 5;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.WEST;
            // insets.right is still 5 from the value above. The bottom inset separates the title
            // from the value row below it.
            gbc.insets.bottom = 5;
            mathPanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpLocation.name())
                .getSettingParameterPanel().getNameComponent(), gbc);
        }
        return mathPanel;
    } // getMathPanel


    /******************************************************************************
     * Create the ratio-mode panel of the constraint UI, ratioPanel JPanel is shown when
     * the ratio mode is selected (instead of input table).
     * 
     * @in.and.out Parameter values
     * @out.and.err ratioPanel
     */
    public JPanel getRatioPanel()
    {
        // The ratio panel is rebuilt after each removeModePanels call, since that call clears this
        // field.
        if (ratioPanel == null)
        {
            ratioPanel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.1, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0);

            // ratioPanel title
            ratioPanel.setBorder(BorderFactory.createTitledBorder(rule.getString("ratioPanel.TITLE")));

            // Wrap the ratio label in a panel, placing it at the bottom
            JPanel labelPanel = new JPanel(new BorderLayout());
            // BorderLayout.SOUTH keeps the label on the bottom edge of its cell, on the same side
            // as the math panel's value row.
            labelPanel.add(getRatioLabel(), BorderLayout.SOUTH);

            ratioPanel.add(labelPanel, gbc);

            gbc.weightx = 0.1;
            gbc.weighty = 0;
            gbc.gridx = 1;
            gbc.anchor = GridBagConstraints.EAST;
            ratioPanel.add(getMathPanel(), gbc);
        }

        return ratioPanel;
    } // getRatioPanel


    /******************************************************************************
     * Create the table-input-mode edit panel of the constraint UI, inputTablePanel JPanel is shown
     * when the table input mode is selected (instead of ratioPanel)
     * 
     * @in.and.out Parameter values
     * @out.and.err inputTablePanel JPanel
     */
    public JPanel getInputTablePanel()
    {
        // The table panel is rebuilt after each removeModePanels call, since that call clears this
        // field.
        if (inputTablePanel == null)
        {
            inputTablePanel = new JPanel(new GridBagLayout());

            // The table editor spans both columns. The name and value rows below drop to one
            // column each, and the group-by rows span two again.
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0);

            // Title
            inputTablePanel.setBorder(BorderFactory.createTitledBorder(rule.getString("inputTablePanel.TITLE")));

            // Editor for the input table
            gbc.weighty = 1.0;
            inputTablePanel.add(
                rule.getControlParameter(RelativeNumberRule.Parameters.rpInputTable.name()).getSettingParameterPanel()
                    .getValueComponent(), gbc);

            // Additional Provided|Additional Required labels
            gbc.weighty = 0.0;
            gbc.gridy++;
            // Provided and required counts sit side by side, names in one row and values in the
            // next.
            gbc.gridwidth = 1;
            inputTablePanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalProvidedCount.name())
                .getSettingParameterPanel().getNameComponent(), gbc);

            gbc.gridx++;
            inputTablePanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalRequiredCount.name())
                .getSettingParameterPanel().getNameComponent(), gbc);

            // Additional Provided|Additional Required values
            gbc.gridx = 0;
            gbc.gridy++;
            inputTablePanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalProvidedCount.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            gbc.gridx++;
            inputTablePanel
                .add(
                    rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalRequiredCount.name())
                        .getSettingParameterPanel().getValueComponent(),
                    gbc);

            // Table mode Group by -filter
            gbc.gridx = 0;
            // Back to the full width for the group-by name and value.
            gbc.gridwidth = 2;
            gbc.gridy++;
            inputTablePanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpTableModeGroupBy.name())
                .getSettingParameterPanel().getNameComponent(), gbc);

            gbc.gridy++;
            inputTablePanel.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpTableModeGroupBy.name())
                .getSettingParameterPanel().getValueComponent(), gbc);
        }

        return inputTablePanel;
    } // getInputTablePanel


    /******************************************************************************
     * The first component set panel with its name and filter.
     * 
     * @in.and.out Parameter values
     * @out.and.err componentSetPanel1 JPanel
     */
    public JPanel getComponentSetPanel1()
    {
        if (componentSetPanel1 == null)
        {
            componentSetPanel1 = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

            // Title for component set panel 1
            componentSetPanel1.setBorder(BorderFactory.createTitledBorder(rule.getString("componentSetPanel1.TITLE")));

            // Component set 1 name
            componentSetPanel1.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet1.name())
                .getSettingParameterPanel().getNameComponent(), gbc);
            gbc.gridx++;
            // The name label keeps its natural width, and the name field takes the extra width.
            gbc.weightx = 1.0;
            componentSetPanel1.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet1.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            // Filter 1 panel
            gbc.gridx = 0;
            gbc.weightx = 1.0;
            // The filter spans both columns and takes all spare height in this panel.
            gbc.weighty = 1.0;
            gbc.gridy++;
            gbc.gridwidth = 2;
            componentSetPanel1.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpFilterParameter1.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

        }

        return componentSetPanel1;
    } // getComponentSetPanel1


    /******************************************************************************
     * The second component set panel with its name and filter.
     * 
     * @in.and.out Parameter values
     * @out.and.err componentSetPanel2 JPanel
     */
    public JPanel getComponentSetPanel2()
    {
        if (componentSetPanel2 == null)
        {
            componentSetPanel2 = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

            // Title for component set panel 2
            componentSetPanel2.setBorder(BorderFactory.createTitledBorder(rule.getString("componentSetPanel2.TITLE")));

            // Component set 2 name
            componentSetPanel2.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet2.name())
                .getSettingParameterPanel().getNameComponent(), gbc);
            gbc.gridx++;
            gbc.weightx = 0.0;
            componentSetPanel2.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet2.name())
                .getSettingParameterPanel().getValueComponent(), gbc);

            // Filter 2 panel
            gbc.gridx = 0;
            gbc.weightx = 1.0;
            // The filter spans both columns and takes all spare height in this panel.
            gbc.weighty = 1.0;
            gbc.gridy++;
            gbc.gridwidth = 2;
            componentSetPanel2.add(rule.getControlParameter(RelativeNumberRule.Parameters.rpFilterParameter2.name())
                .getSettingParameterPanel().getValueComponent(), gbc);
        }

        return componentSetPanel2;
    } // getComponentSetPanel2


    /******************************************************************************
     * The settings panel for rule.
     * 
     * @in.and.out rule and parameter values
     */
    public RelativeNumberRuleSettingsPanel(RelativeNumberRule rule,
                                           RuleLogic logic)
    {
        super(rule, true);
        this.rule = rule;

        // Constraint panel panels, should stretch when resized
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);

        this.setLayout(new GridBagLayout());

        // component set panels
        add(getComponentSetPanel1(), gbc);
        gbc.gridx = 1;
        add(getComponentSetPanel2(), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Rows below the set panels get no vertical weight. Extra height therefore goes to the set
        // panels and, in table mode, to the table panel.
        gbc.weighty = 0.0;

        // Select input mode -drop down box
        gbc.insets.top = 10;
        add(
            rule.getControlParameter(RelativeNumberRule.Parameters.rpInputMode.name()).getSettingParameterPanel()
                .getNameComponent(),
            gbc);
        gbc.gridy = 2;
        gbc.insets.top = 5;
        add(
            rule.getControlParameter(RelativeNumberRule.Parameters.rpInputMode.name()).getSettingParameterPanel()
                .getValueComponent(),
            gbc);

        // Add the mode-callback panels
        gbc.insets.top = 10;
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        // This object is shared with addModePanel, which changes gridwidth and weighty for each
        // mode before adding. It must be assigned before the first addModePanel call, or that call
        // fails on a null field. GridBagLayout copies constraints on add, so later edits do not
        // move panels already added.
        inputPanelGbc = gbc;
        addModePanel(rule.isTableInputMode());

        // Add property change listener to all parameters
        ConstraintParameter[] selectedParams = logic.getParameters();
        // Every parameter of the logic reports to parameterChanged, not only the input mode and
        // the table. That method must therefore ignore all other parameters after the superclass
        // call.
        for (ConstraintParameter param : selectedParams)
        {
            param.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }

        // Set listening for text changes in name of component set 1 and 2.
        Document set1Document =
            getComponentSetTextField((StringParameter)rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet1.name())).getDocument();
        Document set2Document =
            getComponentSetTextField((StringParameter)rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet2.name())).getDocument();
        // One listener serves both fields. It rereads both documents, so it never needs to know
        // which one changed.
        ComponentSetDocumentListener listener = new ComponentSetDocumentListener(set1Document, set2Document);
        set1Document.addDocumentListener(listener);
        set2Document.addDocumentListener(listener);
    } // RelativeNumberRuleSettingsPanel


    /******************************************************************************
     * changed the ratio mode and input table mode of the settings panel
     * 
     * @in.and.out Parameter values
     * @out.and.err ratio mode and input table mode
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> changeEvent)
    {
        // The superclass handles the change first. The mode swap and table sort below only add to
        // that handling.
        super.parameterChanged(changeEvent);

        EnumerationParameter inputModeParam =
            (EnumerationParameter)rule.getControlParameter(RelativeNumberRule.Parameters.rpInputMode.name());
        TableParameter inputTableParam =
            (TableParameter)rule.getControlParameter(RelativeNumberRule.Parameters.rpInputTable.name());

        // Parameters are compared by identity. This only matches when rule.getControlParameter
        // returns the same instance that fired the event.
        if (changeEvent.getParameter() == inputModeParam)
        {
            // Swap the mode dependent panels
            removeModePanels();
            // The panel is chosen from the rule's current mode, not from the event value, so the
            // shown panel follows rule.isTableInputMode().
            addModePanel(rule.isTableInputMode());

            // Redraw is required after adding or removing input panel
            revalidate();
            repaint();
        }
        else if (changeEvent.getParameter() == inputTableParam)
        {
            // Sort the table with string parsed integers
            inputTableParam.getTableModel().sort(s -> Integer.parseInt(s.toString()), Integer::compare, 0, 1);
        }
    } // parameterChanged


    /******************************************************************************
     * Adds the mode panel to the content pane
     * 
     * @in.and.out mode panel
     * @out.and.err updated panel
     */
    private void addModePanel(boolean tableInputMode)
    {
        if (tableInputMode)
        {
            // The field must reference the panel actually added, because removeModePanels removes
            // it by that reference.
            inputTablePanel = getInputTablePanel();

            // The panel uses all space vertically
            inputPanelGbc.gridwidth = 3;
            // A weight of 1.0 lets the table panel take the spare height, while the ratio panel
            // gets 0.0 and keeps its preferred height.
            inputPanelGbc.weighty = 1.0;
            add(inputTablePanel, inputPanelGbc);
        }
        else
        {
            ratioPanel = getRatioPanel();

            // The ratio panel spans three columns, like the table panel.
            inputPanelGbc.gridwidth = 3;
            inputPanelGbc.weighty = 0.0;
            add(ratioPanel, inputPanelGbc);
        }
    } // addModePanel


    /******************************************************************************
     * Removes the mode panels from the content pane
     * 
     * @in.and.out ratio mode panel and table mode panel
     * @out.and.err no panels
     */
    private void removeModePanels()
    {
        if (ratioPanel != null)
        {
            remove(ratioPanel);
            // Nulling the field makes the next getRatioPanel call build a fresh panel. The cached
            // ratio label and math panel are then added into that new panel, and Swing removes
            // them from the discarded one.
            ratioPanel = null;
        }

        if (inputTablePanel != null)
        {
            remove(inputTablePanel);
            // The table panel is cleared the same way, so its parameter editors move into the
            // rebuilt table panel on the next swap.
            inputTablePanel = null;
        }
    } // removeModePanels


    /*******************************************************************************
     * Use this method to disable/enable the panel depending on the editable state of the category
     * 
     * @in.and.out editable value
     */
    @Override
    public void setEditable(boolean editable)
    {
        // Each parameter editor is toggled one by one. A parameter that should follow the editable
        // state needs its own line here.
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet1.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentCount1.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpFilterParameter1.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpOperator.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet2.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentCount2.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpFilterParameter2.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpLocation.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpInputMode.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpInputTable.name()).getSettingParameterPanel()
            .setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalProvidedCount.name())
            .getSettingParameterPanel().setEnabled(editable);
        rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalRequiredCount.name())
            .getSettingParameterPanel().setEnabled(editable);
    } // setEditable


    /****************************************************************************
     * Cancels the edits of all parameter values.
     * 
     * @in.and.out All parameter values
     */
    @Override
    public void cancelParameterValues()
    {
        // Each editor is cancelled one by one, over the same parameters that setEditable toggles.
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet1.name()).getSettingParameterPanel()
            .cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentCount1.name()).getSettingParameterPanel()
            .cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpFilterParameter1.name()).getSettingParameterPanel()
            .cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpOperator.name()).getSettingParameterPanel().cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentSet2.name()).getSettingParameterPanel()
            .cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpComponentCount2.name()).getSettingParameterPanel()
            .cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpFilterParameter2.name()).getSettingParameterPanel()
            .cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpLocation.name()).getSettingParameterPanel().cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpInputMode.name()).getSettingParameterPanel().cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpInputTable.name()).getSettingParameterPanel().cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalProvidedCount.name())
            .getSettingParameterPanel().cancel();
        rule.getControlParameter(RelativeNumberRule.Parameters.rpAdditionalRequiredCount.name())
            .getSettingParameterPanel().cancel();
    } // cancelParameterValues


    /******************************************************************************
     * Gets the text field of given String parameter of component.
     * 
     * @in.and.out StringParameter
     * @out.and.err text field of string parameter
     */
    private JTextField getComponentSetTextField(StringParameter param)
    {
        // This assumes the value editor of the StringParameter is a JTextField. Any other
        // component type throws ClassCastException here.
        return (JTextField)param.getSettingParameterPanel().getValueComponent();
    } // getComponentSetTextField


    /******************************************************************************
     * Updates the ratio label when the name of component set 1 or 2 changes.
     */
    class ComponentSetDocumentListener
        implements DocumentListener
    {
        private Document set1Document;
        private Document set2Document;


        public ComponentSetDocumentListener(Document set1Document,
                                            Document set2Document)
        {
            this.set1Document = set1Document;
            this.set2Document = set2Document;
        } // ComponentSetDocumentListener


        @Override
        public void insertUpdate(DocumentEvent changeEvent)
        {
            updateRatioLabel(changeEvent);
        } // insertUpdate


        @Override
        public void removeUpdate(DocumentEvent changeEvent)
        {
            updateRatioLabel(changeEvent);
        } // removeUpdate


        @Override
        public void changedUpdate(DocumentEvent changeEvent)
        {
            updateRatioLabel(changeEvent);
        } // changedUpdate 


        /**
         * This is called alike for insert, remove and attribute changes in either document.
         */
        private void updateRatioLabel(DocumentEvent changeEvent)
        {
            try
            {
                String compSet1Name = set1Document.getText(0, set1Document.getLength());
                String compSet2Name = set2Document.getText(0, set2Document.getLength());
                
                // Both names are reread in full on every edit, so a change in either field
                // rebuilds the whole sentence. The cached label instance is updated, so whichever
                // ratio panel currently holds it shows the new text.
                getRatioLabel().setText(rule.getString("TheRatioOf.Text", compSet1Name, compSet2Name));
            }
            catch (BadLocationException exception)
            {
                // When a document read fails, the label keeps its previous text.
                logger.error("Error in setting text to name of component set 1 or 2 in Rule#235. {}",
                       changeEvent.toString(), exception);
            }
        }
    }

} // RelativeNumberRuleSettingsPanel
