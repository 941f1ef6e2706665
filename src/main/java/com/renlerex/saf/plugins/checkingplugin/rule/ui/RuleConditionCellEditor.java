/*
 * Edits a table cell that holds a collection of rule conditions by opening a dialog from a button.
 * getTableCellEditorComponent stores the cell's collection and column name and returns a button
 * showing that collection as text. Pressing the button runs actionPerformed with the EDIT command,
 * which builds a RuleConditionDialog from the default conditions and the current selection. The
 * same method also hears the dialog's OK and Cancel buttons: OK takes the dialog's selection and
 * fires editing stopped, so the table reads it through getCellEditorValue, while Cancel fires
 * editing canceled.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for the rule condition.
 */
@ExtensionInterface
public class RuleConditionCellEditor

    extends AbstractCellEditor
    implements ActionListener, TableCellEditor
{

    private static final long serialVersionUID = 1L;

    /**
     * One button serves as the editor component for every edited cell; its EDIT action command is
     * what tells its clicks apart from the dialog's buttons in actionPerformed.
     */
    private JButton button;

    /**
     * Set only while a dialog is open; it is cleared after OK or Cancel, so a non-EDIT event
     * arriving while it is null does nothing.
     */
    private RuleConditionDialog dialog = null;

    protected static final String EDIT = "edit";

    private final RuleCondition[] defaultConditions;

    /**
     * Null stands for no selected conditions, which is also what the dialog returns when no box is
     * ticked.
     */
    private Collection selectedConditions = null;

    /**
     * Column name of the cell being edited, passed to the dialog as its name.
     */
    private String dialogName = "";

    /**
     * Creates a new rule condition cell editor instance. Initializes components.
     * 
     * @param defaultConditions
     *            condition instances for creating dialogs
     */
    public RuleConditionCellEditor(RuleCondition[] defaultConditions)
    {
        this.defaultConditions = defaultConditions;
        button = new JButton();
        button.setBorder(null);
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column)
    {
        // The cast assumes every cell value in this column is a Collection or null; any other type
        // throws ClassCastException here.
        selectedConditions = (Collection)value;
        dialogName = table.getColumnName(column);
        // A null cell shows an empty button instead of the text "null".
        button.setText(value != null ? selectedConditions.toString() : "");
        return button;
    }

    /**
     * {@inheritDoc}
     */
    public Object getCellEditorValue()
    {
        // Returns the collection taken from the cell, or the one chosen with OK if the dialog was
        // confirmed.
        return selectedConditions;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCellEditable(EventObject event)
    {
        // Two clicks to edit the cell
        if (event instanceof MouseEvent)
        {
            // Only a double click starts editing, and single clicks do not. Other event types are
            // left to AbstractCellEditor.
            return ((MouseEvent)event).getClickCount() == 2;
        }

        return super.isCellEditable(event);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent event)
    {
        // Only the editor button is given the EDIT command here; events from the dialog's buttons
        // fall through to the else branch.
        if (EDIT.equals(event.getActionCommand()))
        {
            // Create a dialog
            dialog = new RuleConditionDialog(
                    dialogName, this.defaultConditions, selectedConditions);
            // This editor is registered on both dialog buttons so that the user's answer comes
            // back into this same method.
            dialog.getOkButton().addActionListener(this);
            dialog.getCancelButton().addActionListener(this);
            Ui.centerInContainer(dialog, Application.getApplication().getFrame());
            dialog.setVisible(true);
        }
        else if (dialog != null)
        {
            // The source is compared by identity with the OK button; any other source, including
            // Cancel, counts as a cancel.
            if (event.getSource() == dialog.getOkButton())
            {
                selectedConditions = dialog.getSelectedConditions();
                fireEditingStopped();
            }
            else
            {
                fireEditingCanceled();
            }

            // Dropping the dialog makes any later event from the same dialog a no-op.
            dialog = null;
        }
    }

    /**
     * A simple dialog for selecting multiple rule conditions.
     */
    private static class RuleConditionDialog extends OkCancelDialog
    {

        private static final long serialVersionUID = 1L;

        private JPanel requirementPanel = null;

        /**
         * A copy of the array passed in, so replacing entries in the constructor leaves the
         * caller's array as it was.
         */
        private final RuleCondition[] conditions;

        /**
         * Parallel to conditions: checkbox i marks condition i as chosen.
         */
        private final JCheckBox[] checkBoxes;

        /**
         * Editor panel for condition i; its getRuleCondition supplies the value returned when box
         * i is ticked.
         */
        private final RuleConditionPanel[] panels;

        /**
         * Icon of condition i; may be null, in which case no icon label is added.
         */
        private final Icon[] icons;

        /**
         * Creates a new dialog instance.
         * 
         * @param name The name of the dialog.
         * @param conditions The available rule conditions.
         * @param selected Collection of already selected conditions.
         */
        public RuleConditionDialog(String name,
            RuleCondition[] conditions,
            Collection selected)
        {
            super(name);
            this.conditions = conditions.clone();
            this.checkBoxes = new JCheckBox[this.conditions.length];
            this.panels = new RuleConditionPanel[this.conditions.length];
            this.icons = new Icon[this.conditions.length];

            // Create UI components of the rule conditions and initialize them
            for (int i = 0; i < this.conditions.length; i++)
            {
                this.checkBoxes[i] = new JCheckBox();
                this.checkBoxes[i].setSelected(false);

                // Each selected condition replaces the default of exactly the same runtime class
                // and ticks its box, so subclasses do not match; if two selected conditions share
                // a class, the last one wins. Example: defaults [A, B] and selected {b2 of class
                // B} give conditions [A, b2] with only box 1 ticked.
                if (selected != null)
                {
                    for (Object obj : selected)
                    {
                        RuleCondition condition = (RuleCondition)obj;
                        if (condition.getClass().equals(conditions[i].getClass()))
                        {
                            this.conditions[i] = condition;
                            this.checkBoxes[i].setSelected(true);
                        }
                    }
                }

                // Icon and panel are read after the replacement, so they come from the selected
                // instance and show its settings rather than the default's.
                this.icons[i] = this.conditions[i].getIcon();
                this.panels[i] = this.conditions[i].getEditorPanel();
            }

            // Display
            initialize();
        }

        /**
         * Overridden only to delegate. This puts the method inside the enclosing top-level class,
         * so the editor, which is in a different package from OkCancelDialog, can call it.
         */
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

        protected JComponent getCustomComponent()
        {
            // The panel is built once and cached, but each call wraps it in a new scroll pane.
            if (this.requirementPanel == null)
            {
                this.requirementPanel = new JPanel();
                this.requirementPanel.setLayout(new GridBagLayout());

                // Add details panels to the dialog
                for (int i = 0; i < this.conditions.length; i++)
                {
                    GridBagConstraints c = new GridBagConstraints();
                    c.gridx = 0;
                    // One row per condition; weights of 1 let rows share extra space in both
                    // directions.
                    c.gridy = i;
                    c.weightx = 1;
                    c.weighty = 1;
                    c.anchor = GridBagConstraints.NORTHWEST;
                    c.fill = GridBagConstraints.BOTH;
                    // Rows after the first get a 5-pixel top gap.
                    c.insets = new Insets((i > 0) ? 5 : 0, 0, 0, 0);

                    JPanel requirementTypePanel = new JPanel(new GridBagLayout());
                    requirementTypePanel.setBorder(BorderFactory.createTitledBorder(
                            this.conditions[i].getName()));
                    this.requirementPanel.add(requirementTypePanel, c);

                    // Add controls to the panel of this requirement type
                    // Add the applicability checkbox
                    GridBagConstraints c1 = new GridBagConstraints();
                    c1.gridx = 0;
                    c1.gridy = 0;
                    c1.weighty = 1;
                    c1.anchor = GridBagConstraints.NORTHWEST;
                    c1.fill = GridBagConstraints.NONE;
                    c1.insets = new Insets(5, 0, 5, 0);
                    // Inside each titled panel: column 0 holds the checkbox, column 1 the optional
                    // icon and column 2 the editor panel; without an icon, column 1 stays empty.
                    requirementTypePanel.add(this.checkBoxes[i], c1);

                    // Add the rule icon, if any
                    GridBagConstraints c2 = new GridBagConstraints();
                    c2.gridx = 1;
                    c2.gridy = 0;
                    c2.weighty = 1;
                    c2.anchor = GridBagConstraints.NORTHWEST;
                    c2.fill = GridBagConstraints.NONE;
                    c2.insets = new Insets(5, 5, 5, 0);
                    if (this.icons[i] != null)
                    {
                        JLabel iconLabel = new JLabel(this.icons[i]);
                        iconLabel.setBorder(BorderFactory.createEtchedBorder());
                        requirementTypePanel.add(iconLabel, c2);
                    }

                    // Finally, add the editor panel of the condition into the
                    // panel of this requirement type
                    GridBagConstraints cfinal = new GridBagConstraints();
                    cfinal.gridx = 2;
                    cfinal.gridy = 0;
                    // Only the editor panel gets horizontal weight, so it takes up any extra
                    // width.
                    cfinal.weightx = 1;
                    cfinal.weighty = 1;
                    cfinal.anchor = GridBagConstraints.NORTHWEST;
                    cfinal.fill = GridBagConstraints.HORIZONTAL;
                    cfinal.insets = new Insets(5, 5, 5, 5);
                    requirementTypePanel.add(this.panels[i], cfinal);
                }
            }

            JScrollPane scrollPane = new JScrollPane(this.requirementPanel);
            scrollPane.setBorder(null);

            // Return the component
            return scrollPane;
        }

        /**
         * Collects the rule conditions whose check boxes are selected.
         * 
         * @return list of selected rule conditions, or null if none is selected
         */
        private Collection getSelectedConditions()
        {
            // The capacity is the largest possible selection: every condition ticked.
            ArrayList selection = new ArrayList(this.conditions.length);

            for (int i = 0; i < this.conditions.length; i++)
            {
                // Collect all selected conditions to a collection
                if (this.checkBoxes[i].isSelected())
                {
                    // The condition comes from the panel, not from conditions[i], so edits made in
                    // the panel are what the table receives.
                    selection.add(this.panels[i].getRuleCondition());
                }
            }

            return selection.isEmpty() ? null : selection;
        }
    }
}
