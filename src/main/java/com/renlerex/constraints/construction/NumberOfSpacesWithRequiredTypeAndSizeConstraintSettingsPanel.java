/*
 * Lays out a Swing editor for the constraint's parameters and keeps a pair of radio buttons in
 * step with the boolean parameter cpIndividualSpaceArea. The constructor stores the constraint and
 * builds a GridBag grid from the setting panels of its parameters, with the radio buttons taking
 * the place of that parameter's own panel. The panel listens to each setting panel.
 * parameterChanged enables or disables the space group type editor from the space group choice,
 * repaints the amounts editor when the area mode changes, and then notifies its own listeners.
 * cancelParameterValues reverts every parameter panel and then resyncs the radio buttons, and
 * setEditable toggles the radios together with every parameter panel.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings panel for the NumberOfSpacesWithRequiredTypeAndSizeConstraint.
 */
@ExtensionInterface
public class NumberOfSpacesWithRequiredTypeAndSizeConstraintSettingsPanel
    extends DefaultConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>
{
    private static final long serialVersionUID = 1L;

    /**
     * Used only to report a space group selection that is not a String.
     */
    private final static Logger logger =
            LoggerFactory.getLogger(NumberOfSpacesWithRequiredTypeAndSizeConstraintSettingsPanel.class);

    /**
     * The constraint whose strings, parameters and setting panels this panel reads throughout.
     */
    private NumberOfSpacesWithRequiredTypeAndSizeConstraint rule;

    /**
     * Radio pair editing cpIndividualSpaceArea: a selected individual button means true, a
     * selected total button means false.
     */
    JRadioButton individualSpacesRdb = null;
    JRadioButton totalAreaRdb = null;
    JPanel radioButtonPanel = null;
    /**
     * The group keeps at most one of the two buttons selected.
     */
    ButtonGroup areaSelectionButtonGroup = null;

    /**
     * Constructor. Initialize declaration panel.
     */
    public NumberOfSpacesWithRequiredTypeAndSizeConstraintSettingsPanel(
        NumberOfSpacesWithRequiredTypeAndSizeConstraint rule)
    {
        super(rule, true);
        // Must be assigned before buildLayout, which reads rule on nearly every step.
        this.rule = rule;
        buildLayout();
    }

    /**
     * It builds Swing layout.
     */
    private void buildLayout()
    {
        setLayout(new GridBagLayout());

        /*
         *  Create the Individual/Total area selection Radio-button group
         */
        radioButtonPanel = new JPanel();
        radioButtonPanel.setBorder(BorderFactory.createTitledBorder(rule.
        		getString("cpIndividualSpaceArea.NAME")));
        radioButtonPanel.setLayout(new FlowLayout());

        individualSpacesRdb = new JRadioButton();
        individualSpacesRdb.setSelected(rule.cpIndividualSpaceArea.getBooleanValue());
        totalAreaRdb = new JRadioButton();
        totalAreaRdb.setSelected(!(rule.cpIndividualSpaceArea.getBooleanValue()));

        areaSelectionButtonGroup = new ButtonGroup();
        individualSpacesRdb.setText(rule.getString("individualSpacesRdb.NAME"));
        individualSpacesRdb.setToolTipText(rule.getString("individualSpacesRdb.DESCRIPTION"));
        totalAreaRdb.setText(rule.getString("totalAreaRdb.NAME"));
        totalAreaRdb.setToolTipText(rule.getString("totalAreaRdb.DESCRIPTION"));

        // Individual is forced on before grouping; the parameter's value is applied again below,
        // once both buttons are in the group.
        individualSpacesRdb.setSelected(true);
        areaSelectionButtonGroup.add(individualSpacesRdb);
        areaSelectionButtonGroup.add(totalAreaRdb);

        radioButtonPanel.add(individualSpacesRdb, 0);
        radioButtonPanel.add(totalAreaRdb, 1);
        //End of the radio button Panel

        /*
         * Add the components to the panel.
         */
        final GridBagConstraints cons = new GridBagConstraints(
            0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);

        ConstraintParameterSettingPanel pPanel1 =
            rule.cpSpaceClassification.getSettingParameterPanel();
        ConstraintParameterSettingPanel pPanel2 =
            rule.cpReqAmounts.getSettingParameterPanel();
        ConstraintParameterSettingPanel pPanel3 =
            rule.cpIndividualSpaceArea.getSettingParameterPanel();
        ConstraintParameterSettingPanel pPanel4 =
        	rule.cpCategorization.getSettingParameterPanel();
        ConstraintParameterSettingPanel pPanel5 =
            rule.cpSpaceGroups.getSettingParameterPanel();
        ConstraintParameterSettingPanel pPanel6 =
            rule.cpSpaceGroupTypes.getSettingParameterPanel();

        add(pPanel1.getNameComponent(), cons);
        // GridBagLayout copies the constraints, insets included, when a component is added, so
        // later changes to cons affect only later rows.
        cons.gridy++;

        // Row 1 holds the amounts editor, which fills both ways and takes vertical slack through
        // weighty 1.
        cons.fill = GridBagConstraints.BOTH;
        cons.weighty = 1.0;
        add(pPanel2.getValueComponent(), cons);
        cons.gridy++;

        //Add the individual / total area selection panel
        cons.gridwidth = 1;
        // Row 2 places the radio group in column 0 only, with no vertical stretch.
        cons.weighty = 0;
        add(radioButtonPanel, cons);
        cons.gridy++;
        //end

        add(pPanel4.getNameComponent(), cons);		//Add the categorization component
        cons.gridy++;

        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        // Row 4 puts the space group name in column 0; its value joins it in column 1 through
        // cons2.
        add(pPanel5.getNameComponent(), cons);
        cons.gridy++;
        cons.gridwidth = 2;
        cons.gridheight = 1;
        // Top and bottom insets are zero from here on, and cons2 copies them, so the row 4 value
        // lines up with its name.
        cons.insets.top = 0;
        cons.insets.bottom = 0;
        cons.fill = GridBagConstraints.BOTH;
        cons.weighty = 1;
        // Row 5 gives the group types editor both columns, and it shares vertical slack with the
        // amounts editor.
        add(pPanel6.getValueComponent(), cons);

        // Second column
        GridBagConstraints cons2 = new GridBagConstraints(
            1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

        // cons2 has weightx 1, so column 1 takes the horizontal slack; rows 3 and 4 are set
        // directly to pair values with the names added through cons.
        add(pPanel1.getValueComponent(), cons2);
        cons2.gridy = 3;
        add(pPanel4.getValueComponent(), cons2);
        cons2.gridy = 4;
        cons2.insets.top = cons.insets.top;
        cons2.insets.bottom = cons.insets.bottom;
        add(pPanel5.getValueComponent(), cons2);

        /*
         * Adds parameter changed listeners.
         */
        pPanel1.addConstraintParameterChangedListener(this);
        pPanel2.addConstraintParameterChangedListener(this);
        // pPanel3's components are never placed, but this panel still listens to it, so area
        // changes made through that panel also reach parameterChanged.
        pPanel3.addConstraintParameterChangedListener(this);
        pPanel5.addConstraintParameterChangedListener(this);
        pPanel6.addConstraintParameterChangedListener(this);
        pPanel4.addConstraintParameterChangedListener(this);

        //set values to GUI
        boolean cpIndividualAreaVal = rule.cpIndividualSpaceArea.getBooleanValue();
        // In a ButtonGroup, deselecting the selected button has no effect; selecting total when
        // the value is false is what moves the selection off individual.
        individualSpacesRdb.setSelected(cpIndividualAreaVal);
        totalAreaRdb.setSelected(!cpIndividualAreaVal);

        //Add Item listener...
        ItemListener itemListener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                // Each toggle fires a deselect event and a select event to this same listener, so
                // the same value is written twice.
                rule.cpIndividualSpaceArea.setValue(individualSpacesRdb.isSelected());
                // The event source is the anonymous listener, not this panel.
                parameterChanged(new ParameterChangedEvent<>(this,
                        rule.cpIndividualSpaceArea));
            }
        };
        // Listeners are attached only after the initial selection is set, so building the layout
        // writes nothing back to the parameter.
        individualSpacesRdb.addItemListener(itemListener);
        totalAreaRdb.addItemListener(itemListener);
    }

    /**
     * Reverts to cached value in all component panels; retrieves value(s) from parameter(s).
     */
    @Override
    public void cancelParameterValues()
    {
        final ConstraintParameter[] cParams = rule.getControlParameters();
        for (int i = 0; i < cParams.length; ++i)
        {
            // Each panel is cancelled before its parameter's value is read, so the read below
            // follows the revert.
            cParams[i].getSettingParameterPanel().cancel();
            
            if (cParams[i] == rule.cpIndividualSpaceArea)
            {
            	//Restore value of parameter
                Boolean cpTotalSpaceVal = (Boolean) cParams[i].cloneValue();
                // When the selection changes, these calls fire the item listener, which writes the
                // value back and runs parameterChanged.
                individualSpacesRdb.setSelected(cpTotalSpaceVal);
                totalAreaRdb.setSelected(!cpTotalSpaceVal);
            }
        }
    }

    @Override
    public void setEditable(boolean pOn)
    {
        // The radio buttons are not a parameter panel, so they are toggled on their own.
        individualSpacesRdb.setEnabled(pOn);
        totalAreaRdb.setEnabled(pOn);
        final ConstraintParameter[] parameters = rule.getControlParameters();
        for (int i = 0; i < parameters.length; ++i)
        {
            parameters[i].getSettingParameterPanel().setEnabled(pOn);
        }
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> parameterChangedEvent)
    {
    	// Parameters are matched by reference against the constraint's own fields.
    	if (parameterChangedEvent.getParameter() ==
    			rule.cpSpaceGroups)
    	{
    		// A null selection also fails instanceof and falls through to the error branch.
    		String spaceGroup = rule.cpSpaceGroups.getEnumValue().getSelectedItem() instanceof String ?
    				(String) rule.cpSpaceGroups.getEnumValue().getSelectedItem() : null;

    	    /*
    	     * Enable or disable space group type selection option depending on selected space
             * groups. If there are no space groups to select from or there aren't any space groups
    	     * selected for checking this parameter is disabled.
    	     */
            if (spaceGroup != null)
            {
                // The match is case-sensitive: "ignore groups" disables the group type editor, and
                // any other string enables it.
                boolean disabled = "ignore groups".equals(spaceGroup);
                if (disabled)
                {
                    rule.cpSpaceGroupTypes.getSettingParameterPanel().setEnabled(!disabled);
                }
                else
                {
                    rule.cpSpaceGroupTypes.getSettingParameterPanel().setEnabled(!disabled);
                }
            }
            else
            {
                logger.error("Item selected in 'Space Groups selection component' is not a String");
                rule.cpSpaceGroupTypes.getSettingParameterPanel().setEnabled(false);
            }
        }
    	else if (parameterChangedEvent.getParameter() ==
    			rule.cpIndividualSpaceArea)
    	{
			//Make the area panel refresh and reflect the individual / total area change.
			rule.cpReqAmounts.getSettingParameterPanel().getValueComponent().repaint();
    	}
    	// Runs for every parameter, including ones with no branch above, so listeners of this
    	// panel hear every change.
    	super.notifyParameterChange();
    }
}
