/*
 * Provides a table cell editor for a numeric-constraint column; it works like the date editor but
 * uses value fields tied to a quantity type. The quantity type comes from the column's property
 * reference. It is passed to the parsing, formatting and validation of NumericConstraints, and it
 * picks the format of both value fields. A click on the cell button opens a dialog that starts
 * from the parsed constraint. OK stores a validated constraint and the clear action stores null;
 * both then call fireEditingStopped, so the table reads the formatted string or null through
 * getCellEditorValue.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.NumericConstraints;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Format;
import java.util.Arrays;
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
 * Component for editing classification numeric constraints.
 */
@ExtensionInterface
public final class NumericConstraintCellEditor extends AbstractCellEditor implements MouseListener, TableCellEditor
{
    private static final long serialVersionUID = 1L;

    /**
     * The same button is the editor component for every cell; its text and tooltip are reset for
     * each cell.
     */
    private final JButton editNumericButton = new JButton();
    /**
     * Constraint of the cell being edited, or null when the cell had none, could not be parsed, or
     * was cleared.
     */
    private NumericConstraints currentValue = null;
    private final ClassificationColumn column;
    /**
     * Quantity type of the column's property, or null when the column has no property reference;
     * it stays fixed for the life of the editor.
     */
    private final Class<?> quantityType;
 
    /**
     * Constructor.
     * 
     * @param column
     *            The column to apply this editor for.
     */
    public NumericConstraintCellEditor(ClassificationColumn column)
    {
        super();

        this.column = column;
        PropertyReference propertyReference = this.column.getPropertyReference();
        // A missing property reference leaves quantityType null instead of failing in the
        // constructor.
        this.quantityType = propertyReference != null ? propertyReference.getQuantityType() : null;
 
        this.editNumericButton.setFocusPainted(false);
        this.editNumericButton.addMouseListener(this);
        this.editNumericButton.setHorizontalAlignment(SwingConstants.LEFT);
    }


    @Override
    public Object getCellEditorValue()
    {
        Object cellValue = null;
        if (currentValue != null) {
            // Formats using the column's quantity type; when there is no constraint the table
            // receives null.
            cellValue = currentValue.formatValue(quantityType);
        }
        return cellValue;
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Non-String values, and strings that NumericConstraints.parse does not turn into a
        // constraint, both leave currentValue null and put an asterisk on the button.
        if (value instanceof String) {
            String cellValue = (String) value;
            currentValue = NumericConstraints.parse(cellValue, quantityType);
        } else {
            currentValue = null;
        }
        if (currentValue != null) {
            // The original cell text is shown, not a reformatted version of the parsed constraint.
            editNumericButton.setText(value.toString());
            editNumericButton.setToolTipText(value.toString());
        } else {
            editNumericButton.setText("*");
            editNumericButton.setToolTipText(null);
        }
        return editNumericButton;
    }


    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The dialog gets the parsed constraint and the quantity type; its own handlers update
        // currentValue and stop editing.
        NumericConstraintsDialog dialog = new NumericConstraintsDialog(currentValue, quantityType);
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
     * Numeric constraints dialog.
     */
    private final class NumericConstraintsDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        /**
         * First and second operators, paired by position with valueField1 and valueField2.
         */
        private final JComboBox operators1;
        private final JComboBox operators2;

        private final ValueWithUnitField valueField1;
        private final ValueWithUnitField valueField2;

        /**
         * Initializes a new instance of the {@link NumericConstraintsDialog}.
         *
         * @param constraints
         *            The constraints to edit.
         * @param quantityType
         *            The quantity type defining the units for the numeric constraints.
         */
        private NumericConstraintsDialog(NumericConstraints constraints, Class<?> quantityType)
        {
            super(ClassificationPlugin.getInstance().getString("NumericConstraintsDialog.Title"));

            // A null constraint becomes a default-constructed NumericConstraints, so the getters
            // below need no null checks.
            NumericConstraints numericConstraints = constraints;
            if (numericConstraints == null) {
                numericConstraints = new NumericConstraints();
            }

            // Both fields share one Format for the quantity type, so they parse and display values
            // the same way.
            Format format = UnitSettingUtils.getFormatByType(quantityType);
            valueField1 = new ValueWithUnitField(format);
            valueField2 = new ValueWithUnitField(format);

            // Both boxes are built from the same item list, so they offer the same choices.
            Vector<Object> comboBoxItems = createOperatorItems();
            operators1 = new JComboBox(comboBoxItems);
            operators2 = new JComboBox(comboBoxItems);

            valueField1.setValue(numericConstraints.getValue1());
            valueField2.setValue(numericConstraints.getValue2());

            operators1.setSelectedItem(numericConstraints.getOperator1());
            operators2.setSelectedItem(numericConstraints.getOperator2());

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
        protected JPanel getButtonPanel()
        {
            // The clear button goes on the left; the inherited dialog buttons go on the right in a
            // one-row GridLayout, with equal widths and 5-pixel gaps.
            Vector<JButton> buttons = getButtons();

            JPanel panel = new JPanel(new GridBagLayout());
            // weightx 1 on the clear button's cell takes the spare width and pushes the other
            // buttons to the right.
            GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

            panel.add(new JButton(new ClearConstraintsAction()), gridBagConstraints);

            final JPanel buttonsPanel = new JPanel(new GridLayout(1, buttons.size(), 5, 0));
            for (int i = 0; i < buttons.size(); i++) {
                buttonsPanel.add(buttons.get(i));
            }
            gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
            gridBagConstraints.weightx = 0.0;
            ++gridBagConstraints.gridx;
            // A 10-pixel left inset separates the dialog buttons from the clear button. Changing
            // the reused constraints does not affect cells already added, because GridBagLayout
            // copies them on add.
            gridBagConstraints.insets.left = 10;
            panel.add(buttonsPanel, gridBagConstraints);

            return panel;
        }


        @Override
        protected JComponent getCustomComponent()
        {
            // Column 0 holds the operator label and boxes, and column 1 holds the column name and
            // value fields, so each row pairs an operator with a value.
            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0);
            panel.add(new JLabel(ClassificationPlugin.getInstance().getString("NumericConstraintsDialog.Operator")),
                gridBagConstraints);
            gridBagConstraints.gridy++;

            gridBagConstraints.insets.bottom = 5;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            panel.add(operators1, gridBagConstraints);
            gridBagConstraints.gridy++;
            // weighty 1 on the last row of each column lets that row take the spare height, so the
            // rows above stay at the top.
            gridBagConstraints.weighty = 1;
            panel.add(operators2, gridBagConstraints);

            // weightx 1.0 gives column 1, and so the value fields, all spare width.
            gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0);
            panel.add(new JLabel(column.getName()), gridBagConstraints);
            gridBagConstraints.gridy++;

            gridBagConstraints.insets.bottom = 5;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            panel.add(valueField1, gridBagConstraints);
            gridBagConstraints.gridy++;
            gridBagConstraints.weighty = 1;
            panel.add(valueField2, gridBagConstraints);

            return panel;
        }


        @Override
        protected void okPressed()
        {
            Operators operator1 = (Operators) operators1.getSelectedItem();
            Operators operator2 = (Operators) operators2.getSelectedItem();
            // The casts expect each field to yield a Number or null; an unset value reaches
            // NumericConstraints as null.
            Number value1 = (Number) valueField1.getValue();
            Number value2 = (Number) valueField2.getValue();

            NumericConstraints validated = new NumericConstraints(operator1, operator2, value1, value2);
            // Validation uses the column's quantity type. Only a valid constraint is stored, and
            // it is stored before fireEditingStopped because the table reads getCellEditorValue
            // while handling that event.
            if (validated.validate(quantityType)) {
                super.okPressed();

                currentValue = validated;
                fireEditingStopped();
            } else {
                // On failure only a warning appears, and the dialog stays open with its inputs.
                ClassificationPlugin plugin = ClassificationPlugin.getInstance();
                JOptionPane.showMessageDialog(this,
                    plugin.getString("NumericConstraintsDialog.Validation.Message"),
                    plugin.getString("NumericConstraintsDialog.Validation.Title"),
                    JOptionPane.WARNING_MESSAGE);
            }
        }

        /**
         * Action to clear the value in the numeric constraints dialog.
         */
        private final class ClearConstraintsAction extends AbstractSafAction
        {
            private static final long serialVersionUID = 1L;


            /**
             * Initializes a new instance of the
             * {@link ClearConstraintsAction}.
             */
            protected ClearConstraintsAction()
            {
                // The label comes from the plugin resources under this key, and the action carries
                // the classification edit license requirement.
                super("NumericConstraintsDialog.Remove", ClassificationPlugin.getInstance().getResources(),
                    LicenseRequirement.CLASSIFICATION_EDIT);
                setEnabled(true);
            }


            @Override
            public void performAction(ActionEvent e)
            {
                // currentValue is cleared before fireEditingStopped so the table reads null, and
                // then the dialog is hidden without running okPressed validation.
                currentValue = null;
                fireEditingStopped();
                NumericConstraintsDialog.this.setVisible(false);
            }
        }
    }

}
