/*
 * Lets a table cell hold a set of accessibility requirements and edit them in a dialog. A double
 * click makes the cell editable and shows a button labelled with the current selection. Pressing
 * that button opens a RequirementDialog with one checkbox and one editor panel per available
 * requirement. The editor listens to its own button and to the dialog's OK and Cancel buttons, so
 * actionPerformed both opens the dialog and, on OK, stores the checked requirements as the cell
 * value before ending the edit.
 */
package com.renlerex.saf.plugins.accessibilityplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityRequirementEditorPanelFactory;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The cell editor for selection of multiple requirements
 */
@ExtensionInterface
public class RequirementCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor
{
    private static final long serialVersionUID = 1L;

    /**
     * A single button serves as the editor component for every cell, and its EDIT action command
     * routes clicks back to actionPerformed.
     */
    private JButton button;

    /**
     * Set only while a dialog is open, and cleared after OK or Cancel so that later events from
     * that dialog are ignored.
     */
    private RequirementDialog dialog = null;

    protected static final String EDIT = "edit";

    private final AccessibilityRequirement[] requirements;

    /**
     * Value returned to the table, where null means that no requirement is chosen.
     */
    private AccessibilityRequirement[] selectedRequitements = null;

    /**
     * Kept from the last edit so the dialog can be centered over the table.
     */
    private JTable table;

    /**
     * The constructor
     * 
     * @param requirements
     */
    public RequirementCellEditor( AccessibilityRequirement[] requirements )
    {
        // Each dialog gets a copy of this array, so the instances it selects do not carry over to
        // later dialogs.
        this.requirements = requirements;

        button = new JButton();
        button.setBorder( null );
        button.setActionCommand( EDIT );
        button.addActionListener( this );
        button.setBorderPainted( false );
    }

    @Override
    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
    {
        this.table = table;
        // A single requirement is wrapped in a one-element array, so the rest of the editor deals
        // only with arrays or null.
        if ( value instanceof AccessibilityRequirement )
        {
            value = new AccessibilityRequirement[]{ (AccessibilityRequirement)value };
        }

        selectedRequitements = (AccessibilityRequirement[])value;

        // The label uses list form, so two requirements A and B read "[A, B]", while null gives an
        // empty label.
        button.setText( value != null ? Arrays.asList( (AccessibilityRequirement[])value ).toString() : "" );

        return button;
    }

    @Override
    public Object getCellEditorValue()
    {
        return selectedRequitements;
    }

    @Override
    public boolean isCellEditable( EventObject e )
    {
        // A mouse edit needs a double click, and other events such as key presses fall back to the
        // default rule.
        if ( e instanceof MouseEvent )
        {
            return ( (MouseEvent)e ).getClickCount() == 2;
        }
        return super.isCellEditable( e );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        if ( EDIT.equals( e.getActionCommand() ) )
        {
            // Each edit builds a new dialog from a copy of the available requirements, with its
            // checkboxes set from the current cell value.
            dialog = new RequirementDialog( requirements.clone(), selectedRequitements );
            // Registering this editor on the dialog buttons routes OK and Cancel back into the
            // else branch below.
            dialog.getOkButton().addActionListener( this );
            dialog.getCancelButton().addActionListener( this );
            Ui.centerInContainer( dialog, table );
            dialog.setVisible( true );
        }
        else
        {
            if ( dialog != null )
            {
                // OK replaces the value with the checked requirements, which may be null, and
                // commits it; any other button cancels and keeps the previous value.
                if ( e.getSource() == dialog.getOkButton() )
                {
                    selectedRequitements = dialog.getSelectedRequirements();
                    fireEditingStopped();
                }
                else
                {
                    fireEditingCanceled();
                }
                dialog = null;
            }
        }
    }

    /**
     * Checkbox i and panel i both belong to requirements[i], so all three arrays share the same
     * indexes.
     */
    private class RequirementDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        private JPanel requirementPanel = null;

        private final AccessibilityRequirement[] requirements;

        private final JCheckBox[] buttons;

        private final AccessibilityRequirementEditorPanel[] panels;

        public RequirementDialog( AccessibilityRequirement[] requirements,
            AccessibilityRequirement[] selectedRequirements )
        {
            super( AccessibilityPlugin.getInstance().getResources().getString( "RequirementDialog.TITLE" ) );
            this.requirements = requirements;

            buttons = new JCheckBox[requirements.length];

            panels = new AccessibilityRequirementEditorPanel[requirements.length];

            for ( int i = 0; i < requirements.length; i++ )
            {
                buttons[i] = new JCheckBox();

                // With no current value, every checkbox stays unchecked.
                if ( selectedRequirements == null )
                {
                    if ( i == 0 )
                    {
                        buttons[i].setSelected( false );
                    }
                }
                else
                {
                    buttons[i].setSelected( false );
                    for ( int j = 0; j < selectedRequirements.length; j++ )
                    {
                        // Matching is by exact runtime class. A match puts the selected instance
                        // into the array so its panel starts from the cell's values, and when
                        // several match one class the last one wins.
                        if ( selectedRequirements[j].getClass().equals( requirements[i].getClass() ) )
                        {
                            requirements[i] = selectedRequirements[j];
                            buttons[i].setSelected( true );
                        }
                    }

                }

                // The panel is created after the swap, so it edits the selected instance rather
                // than the template.
                panels[i] = AccessibilityRequirementEditorPanelFactory.getEditorPanel( requirements[i] );

            }
            initialize();
        }

        @Override
        protected JButton getOkButton()
        {
            return super.getOkButton();
        }

        @Override
        protected JButton getCancelButton()
        {
            return super.getCancelButton();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            // Built on the first call and cached, so later calls return the same panel.
            if ( requirementPanel == null )
            {
                requirementPanel = new JPanel();

                requirementPanel.setLayout( new GridBagLayout() );

                for ( int i = 0; i < requirements.length; i++ )
                {
                    GridBagConstraints reqConstraints = new GridBagConstraints();
                    reqConstraints.gridx = 0;
                    reqConstraints.gridy = i;
                    reqConstraints.weightx = 1;
                    reqConstraints.weighty = 1;
                    reqConstraints.anchor = GridBagConstraints.NORTHWEST;
                    reqConstraints.fill = GridBagConstraints.BOTH;
                    // One row per requirement, stacked vertically, with a 5-pixel gap above every
                    // row after the first.
                    reqConstraints.insets = new Insets( i > 0 ? 5 : 0, 0, 0, 0 );

                    GridBagConstraints checkBoxConstraints = new GridBagConstraints();
                    checkBoxConstraints.gridx = 0;
                    checkBoxConstraints.gridy = 0;
                    checkBoxConstraints.weighty = 1;
                    checkBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
                    checkBoxConstraints.fill = GridBagConstraints.NONE;
                    checkBoxConstraints.insets = new Insets( 5, 0, 0, 0 );

                    GridBagConstraints panelConstains = new GridBagConstraints();
                    panelConstains.weightx = 1;
                    panelConstains.weighty = 1;
                    panelConstains.gridx = 1;
                    panelConstains.gridy = 0;
                    panelConstains.anchor = GridBagConstraints.NORTHWEST;
                    // Inside a row, the checkbox keeps its natural size in column 0, while the
                    // editor panel takes column 1 and stretches horizontally.
                    panelConstains.fill = GridBagConstraints.HORIZONTAL;

                    JPanel panel = new JPanel();
                    panel.setBorder( BorderFactory.createTitledBorder( requirements[i].getName() ) );
                    panel.setLayout( new GridBagLayout() );

                    panel.add( buttons[i], checkBoxConstraints );
                    panel.add( panels[i], panelConstains );

                    requirementPanel.add( panel, reqConstraints );
                }
            }
            return requirementPanel;
        }

        /**
         * Collects the requirements of the checked rows, or null when none is checked
         */
        private AccessibilityRequirement[] getSelectedRequirements()
        {
            AccessibilityRequirement[] requirements = null;

            List<AccessibilityRequirement> reqList = new ArrayList<AccessibilityRequirement>(
                this.requirements.length );

            for ( int i = 0; i < this.requirements.length; i++ )
            {
                if ( buttons[i].isSelected() )
                {
                    // The value comes from the panel, so edits made in the dialog are included,
                    // and the order follows the requirements array.
                    reqList.add( panels[i].getRequirement() );
                }
            }
            // An empty selection yields null, which the editor button shows as empty text.
            if ( !reqList.isEmpty() )
            {
                requirements = reqList.toArray( new AccessibilityRequirement[reqList.size()] );
            }
            return requirements;
        }
    }
}
