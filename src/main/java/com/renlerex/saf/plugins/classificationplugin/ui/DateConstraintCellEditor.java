/*
 * Provides a table cell editor for a date-constraint column: the cell shows a button, and a click
 * opens a dialog with two operator and date pairs. getTableCellEditorComponent parses the cell
 * string into dateConstraint, and the dialog starts from that value. OK, once validation passes,
 * or the clear action replaces the field and then calls fireEditingStopped, after which JTable
 * reads the new string through getCellEditorValue. The dialog is an inner class, so it writes the
 * outer editor's field and stops its editing directly. dateConstraint is the only state the button
 * and the dialog share.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.DateConstraints;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Component for editing classification date constraints.
 */
@ExtensionInterface
public final class DateConstraintCellEditor extends AbstractCellEditor implements MouseListener, TableCellEditor
{
    private static final long serialVersionUID = 1L;

    /**
     * The same button is the editor component for every edited cell; its text and tooltip are
     * reset on each getTableCellEditorComponent call.
     */
    private final JButton editButton = new JButton();
    /**
     * Constraint of the cell being edited, written by getTableCellEditorComponent, okPressed and
     * the clear action; null means the cell had no parsable string or the constraint was cleared.
     */
    private DateConstraints dateConstraint = null;
    /**
     * Supplies the name shown above the date pickers in the dialog.
     */
    private final ClassificationColumn column;

    /**
     * Constructor.
     *
     * @param column
     *            The column to apply this editor for.
     */
    public DateConstraintCellEditor(ClassificationColumn column)
    {
        super();
        this.column = column;

        this.editButton.setFocusPainted(false);
        // Clicks are caught with a MouseListener on the button itself, so the dialog opens from
        // mouseClicked.
        this.editButton.addMouseListener(this);
        this.editButton.setHorizontalAlignment(SwingConstants.LEFT);
    }


    @Override
    public Object getCellEditorValue()
    {
        // Returns the constraint formatted back to a string, or null when there is none, so
        // clearing the constraint writes null into the table.
        Object cellValue = null;
        if (dateConstraint != null) {
            cellValue = dateConstraint.formatValue();
        }
        return cellValue;
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Any value that is not a String, including null, leaves the editor with no constraint.
        if (value instanceof String) {
            String cellValue = (String) value;
            dateConstraint = DateConstraints.parse(cellValue);
        } else {
            this.dateConstraint = null;
        }
        // A string that DateConstraints.parse does not turn into a constraint is handled like no
        // value: the button shows an asterisk and has no tooltip. Otherwise the raw cell text is
        // shown, not the reformatted constraint.
        if (dateConstraint != null) {
            editButton.setText(value.toString());
            editButton.setToolTipText(value.toString());
        } else {
            editButton.setText("*");
            editButton.setToolTipText(null);
        }
        return editButton;
    }


    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The dialog starts from the constraint parsed for the current cell; its OK and clear
        // handlers update dateConstraint and stop editing themselves.
        DateConstraintDialog dialog = new DateConstraintDialog(dateConstraint);
        Ui.centerInContainer(dialog, AbstractSafAction.getWindowComponentFromEvent(e));
        dialog.setVisible(true);
    }


    @Override
    public void mousePressed(MouseEvent e)
    {
    }


    @Override
    public void mouseReleased(MouseEvent e)
    {
    }


    @Override
    public void mouseEntered(MouseEvent e)
    {
    }


    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Dialog for editing the date constraints of a column.
     */
    private final class DateConstraintDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        /**
         * First and second operator, paired by position with datePicker1 and datePicker2.
         */
        private final JComboBox operators1;
        private final JComboBox operators2;

        private SafDatePicker datePicker1;
        private SafDatePicker datePicker2;

        /**
         * Initializes a new instance of the {@link DateConstraintDialog}.
         *
         * @param constraints
         *            The constraints to edit.
         */
        public DateConstraintDialog(DateConstraints constraints)
        {
            super(ClassificationPlugin.getInstance().getString("DateConstraintsDialog.Title"));

            // A null constraint is replaced by a default-constructed DateConstraints, so the
            // getters below need no null checks.
            DateConstraints dateConstraints = constraints;
            if (dateConstraints == null) {
                dateConstraints = new DateConstraints();
            }

            // Both combo boxes are built from the same item list, so they offer the same choices.
            Vector<Object> comboBoxItems = createOperatorItems();
            operators1 = new JComboBox(comboBoxItems);
            operators2 = new JComboBox(comboBoxItems);

            operators1.setSelectedItem(dateConstraints.getOperator1());
            operators2.setSelectedItem(dateConstraints.getOperator2());

            datePicker1 = new SafDatePicker();
            datePicker1.setDate(dateConstraints.getValue1());
            datePicker2 = new SafDatePicker();
            datePicker2.setDate(dateConstraints.getValue2());

            initialize();
        }


        private Vector<Object> createOperatorItems()
        {
            // A leading null item lets the operator be left empty
            Operators[] operators = Operators.getNumberOperators();

            Vector<Object> comboBoxItems = new Vector<>();
            comboBoxItems.add(null);
            comboBoxItems.addAll(Arrays.asList(operators));
            return comboBoxItems;
        }


        @Override
        protected JComponent getCustomComponent()
        {
            // Two-column grid: column 0 holds the operator label and the two operator boxes, and
            // column 1 holds the column name and the two date pickers, so each row pairs an
            // operator with a date.
            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0);
            panel.add(new JLabel(ClassificationPlugin.getInstance().getString("NumericConstraintsDialog.Operator")),
                gridBagConstraints);
            // GridBagLayout copies the constraints on each add, so the same object can be shifted
            // and changed for the next cell without affecting cells already added.
            gridBagConstraints.gridy++;

            gridBagConstraints.insets.bottom = 5;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            panel.add(operators1, gridBagConstraints);
            gridBagConstraints.gridy++;
            panel.add(operators2, gridBagConstraints);

            // weightx 1.0 on column 1 gives all spare width to the date pickers.
            gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0);
            panel.add(new JLabel(column.getName()), gridBagConstraints);
            gridBagConstraints.gridy++;

            gridBagConstraints.insets.bottom = 5;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            panel.add(datePicker1, gridBagConstraints);
            gridBagConstraints.gridy++;
            panel.add(datePicker2, gridBagConstraints);
            gridBagConstraints.gridy++;
            // An empty filler panel in a fourth row with weighty 1 takes the spare height, which
            // keeps the fields at the top of the dialog.
            gridBagConstraints.weighty = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            panel.add(new JPanel(), gridBagConstraints);

            return panel;
        }


        @Override
        protected void okPressed()
        {
            // Both casts accept null, which is the unset operator from the leading null item.
            Operators operator1 = (Operators) operators1.getSelectedItem();
            Operators operator2 = (Operators) operators2.getSelectedItem();
            Date value1 = datePicker1.getDate();
            Date value2 = datePicker2.getDate();

            DateConstraints validated = new DateConstraints(operator1, operator2, value1, value2);
            // Only a valid constraint is stored. It is assigned before fireEditingStopped because
            // the table reads getCellEditorValue while handling that event.
            if (validated.validate()) {
                super.okPressed();

                dateConstraint = validated;
                fireEditingStopped();
            } else {
                ClassificationPlugin plugin = ClassificationPlugin.getInstance();
                NoOptionPane.showMessageDialog(this,
                    plugin.getString("NumericConstraintsDialog.Validation.Message"),
                    plugin.getString("NumericConstraintsDialog.Validation.Title"),
                    JOptionPane.WARNING_MESSAGE);
            }
        }


        @Override
        protected JPanel getButtonPanel()
        {
            // Builds one row, with the clear button on the left and the inherited dialog buttons
            // on the right.
            Vector<JButton> buttons = getButtons();

            JPanel panel = new JPanel(new GridBagLayout());
            // weightx 1 on the clear button's cell takes the spare width and pushes the other
            // buttons to the right edge.
            GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

            panel.add(new JButton(new ClearConstraintsAction()), gridBagConstraints);

            // A one-row GridLayout gives every inherited button the same width, with 5-pixel gaps
            // between them.
            final JPanel buttonsPanel = new JPanel(new GridLayout(1, buttons.size(), 5, 0));
            for (int i = 0; i < buttons.size(); i++) {
                buttonsPanel.add(buttons.get(i));
            }
            gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
            gridBagConstraints.weightx = 0.0;
            ++gridBagConstraints.gridx;
            gridBagConstraints.insets.left = 10;
            panel.add(buttonsPanel, gridBagConstraints);

            return panel;
        }

        /**
         * Removes the constraint entirely, so the table receives null for the cell.
         */
        private final class ClearConstraintsAction extends AbstractSafAction
        {
            private static final long serialVersionUID = 1L;


            /**
             * Initializes a new instance of the {@link ClearConstraintsAction}.
             */
            protected ClearConstraintsAction()
            {
                super("NumericConstraintsDialog.Remove", ClassificationPlugin.getInstance().getResources(),
                    LicenseRequirement.CLASSIFICATION_EDIT);
                setEnabled(true);
            }


            @Override
            public void performAction(ActionEvent e)
            {
                // Order matters here. The field is cleared before fireEditingStopped so the table
                // reads null, and the dialog is hidden afterwards without going through okPressed
                // validation.
                dateConstraint = null;
                fireEditingStopped();
                DateConstraintDialog.this.setVisible(false);
            }
        }
    }

}
