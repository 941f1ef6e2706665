/*
 * Edits the value condition in one row of a RequiredPropertySets rule table. Five radio buttons
 * choose the value type, and each selection rebuilds the editor panel from getSelectedCondition().
 * That method returns the condition the dialog was opened with when its kind matches the chosen
 * type, and otherwise a shared default condition of that type. On OK, applyValue() asks the shown
 * editor for a new condition, copies the ignore-checking flag into it, writes it to column 4 of
 * the given row and notifies the rule's setting panel. Widgets are built lazily by their getters,
 * and getCustomComponent() assembles them the first time it is called.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.ui.OkCancelDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * JDialog for property value condition settings.
 */
class ValueConditionDialog
    extends OkCancelDialog
{
    // Default value conditions
    private static final RequiredPropertySets.EnumerationCondition enumerationCondition =
        new RequiredPropertySets.EnumerationCondition(new Vector<String>());

    /**
     * These defaults are static, so every dialog shows the same editor instance whenever the given
     * condition does not fit the chosen type.
     */
    private static final RequiredPropertySets.StringCondition stringCondition =
        new RequiredPropertySets.StringCondition();

    private static final RequiredPropertySets.BooleanCondition booleanCondition =
        new RequiredPropertySets.BooleanCondition();

    private static final RequiredPropertySets.NumericCondition numericCondition =
        new RequiredPropertySets.NumericCondition();

    /**
     * The date default is a NumericCondition built with DateFormat.class. Date and numeric
     * conditions are told apart only by isDate().
     */
    private static final RequiredPropertySets.NumericCondition dateCondition =
        new RequiredPropertySets.NumericCondition(DateFormat.class);

    private static final long serialVersionUID = 1L;

    private JPanel customPanel = null;

    private JRadioButton enumerationRadioButton = null;
    private JRadioButton stringRadioButton = null;
    private JRadioButton booleanRadioButton = null;
    private JRadioButton numericRadioButton = null;
    private JRadioButton dateRadioButton = null;

    private JCheckBox ignoreCheckingCheckBox = null;

    /**
     * The condition passed in, possibly null. The dialog never reassigns it; it is compared
     * against each radio choice.
     */
    private RequiredPropertySets.PropertyConditionInterface condition;
    /**
     * Tracks the editor currently shown. applyValue() builds the result from it, so it must change
     * whenever the panel does.
     */
    private RequiredPropertySets.ConditionEditor currentEditor = null;

    private RequiredPropertySets rule;
    private JPanel editorPanel = null;

    /**
     * Index of the model row that applyValue() writes to.
     */
    private int rowNumber;

    /**
     * Action listener for radio buttons
     */
    private ActionListener radioButtonActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Every radio button shares this listener, so any change of value type swaps the
            // editor shown.
            updateEditor();
        }
    };

    /**
     * Creates a dialog with the given property value condition and rule.
     * 
     * @param condition the property value condition <code>PropertyConditionInterface</code>
     * @param rule the rule <code>RequiredPropertySets</code>
     * @param rowNumber the row number of the property in the table
     */
    ValueConditionDialog(RequiredPropertySets.PropertyConditionInterface condition,
            RequiredPropertySets rule, int rowNumber)
    {
        super(rule.getString("requiredPropertySets.valueCondition.COLUMN_NAME"));
        this.condition = condition;
        this.rule = rule;
        // A null condition starts on the default enumeration editor, in line with
        // selectInitialValueType(), which falls back to the enumeration button.
        if (condition != null) {
            currentEditor = condition.getEditor();
        }
        else {
            currentEditor = enumerationCondition.getEditor();
        }
        this.rowNumber = rowNumber;

        initialize();
    }

    /**
     * @see com.renlerex.sae.ui.OkCancelDialog#getCustomComponent()
     */
    @Override
    protected JComponent getCustomComponent()
    {
        // The panel is built once and cached, and later calls return the same component.
        if (customPanel == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.gridy = 1;

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints1.gridy = 2;

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints2.weightx = 1.0;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.gridy = 3;

            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.insets = new Insets(5, 5, 0, 5);
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints3.gridy = 4;

            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints4.gridy = 5;

            GridBagConstraints checkBoxConstraint = new GridBagConstraints();
            checkBoxConstraint.gridx = 0;
            checkBoxConstraint.insets = new Insets(5, 5, 5, 5);
            checkBoxConstraint.weightx = 1.0;
            checkBoxConstraint.anchor = GridBagConstraints.NORTHWEST;
            checkBoxConstraint.gridy = 6;

            // Grouping the buttons lets only one value type be selected at a time.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(getEnumerationRadioButton());
            buttonGroup.add(getStringRadioButton());
            buttonGroup.add(getBooleanRadioButton());
            buttonGroup.add(getNumericRadioButton());
            buttonGroup.add(getDateRadioButton());

            JPanel radioButtonPanel = new JPanel(new GridBagLayout());
            radioButtonPanel.setBorder(BorderFactory
                .createTitledBorder(rule
                    .getString("requiredPropertySets.valueCondition.VALUE_TYPE")));
            // The display order (text, boolean, numeric, date, enumeration) differs from the
            // grouping order. The ignore-checking box sits in the row after them, in the same
            // panel.
            radioButtonPanel.add(getStringRadioButton(), gridBagConstraints);
            radioButtonPanel.add(getBooleanRadioButton(), gridBagConstraints1);
            radioButtonPanel.add(getNumericRadioButton(), gridBagConstraints2);
            radioButtonPanel.add(getDateRadioButton(), gridBagConstraints3);
            radioButtonPanel.add(getEnumerationRadioButton(), gridBagConstraints4);
            radioButtonPanel.add(getIgnoreCheckingCheckBox(), checkBoxConstraint);

            customPanel = new JPanel(new BorderLayout(0, 10));
            customPanel.add(radioButtonPanel, BorderLayout.NORTH);
            customPanel.add(getEditorPanel(), BorderLayout.CENTER);

            // A button must be selected before updateEditor() runs, since with none selected
            // getSelectedCondition() returns null and the editor cannot be taken from it.
            selectInitialValueType();
            // The box starts checked only when a condition was given and it asks to ignore
            // checking.
            getIgnoreCheckingCheckBox().setSelected((condition != null) &&
                    condition.ignoreChecking());

            updateEditor();
        }

        return customPanel;
    }

    /**
     * Selects the initial value condition.
     */
    private void selectInitialValueType()
    {
        // The enumeration button is the fallback for a null condition or one of an unlisted class.
        JRadioButton selectedRadioButton = getEnumerationRadioButton();

        if (condition instanceof RequiredPropertySets.EnumerationCondition) {
            selectedRadioButton = getEnumerationRadioButton();
        }
        else if (condition instanceof RequiredPropertySets.StringCondition) {
            selectedRadioButton = getStringRadioButton();
        }
        else if (condition instanceof RequiredPropertySets.BooleanCondition) {
            selectedRadioButton = getBooleanRadioButton();
        }
        else if (condition instanceof RequiredPropertySets.NumericCondition) {
            // A date condition has the same class as a numeric one, so isDate() picks the button.
            if (((RequiredPropertySets.NumericCondition)condition).isDate()) {
                // Date condition
                selectedRadioButton = getDateRadioButton();
            }
            else {
                // Double condition
                selectedRadioButton = getNumericRadioButton();
            }
        }

        selectedRadioButton.setSelected(true);
    }

    /**
     * Returns the panel holding the condition editor, creating it on first use.
     * 
     * @return edit panel
     */
    public JPanel getEditorPanel()
    {
        if (editorPanel == null) {
            editorPanel = new JPanel(new BorderLayout());

            String title = rule.getString("requiredPropertySets.valueCondition.CONDITION");

            editorPanel.setBorder(BorderFactory.createTitledBorder(title));
            // The fixed preferred size of 300 by 200 keeps the dialog the same size when editors
            // of different sizes are swapped in.
            editorPanel.setPreferredSize(new Dimension(300, 200));
        }

        return editorPanel;
    }

    /**
     * Updates the value condition editor.
     */
    private void updateEditor()
    {
        // The panel is cleared before the new editor is added, so only one editor is shown at a
        // time.
        RequiredPropertySets.PropertyConditionInterface pci = getSelectedCondition();

        getEditorPanel().removeAll();
        getEditorPanel().add(pci.getEditor().getComponent(), BorderLayout.CENTER);
        // The shown editor is recorded so that OK applies what the user sees.
        currentEditor = pci.getEditor();
        // Refreshes the panel so the swapped editor appears.
        getEditorPanel().updateUI();
    }

    /**
     * Fetches the selected value condition
     * 
     * @return Selected <code>PropertyConditionInterface</code>
     */
    private RequiredPropertySets.PropertyConditionInterface getSelectedCondition()
    {
        // Stays null only if no button is selected.
        RequiredPropertySets.PropertyConditionInterface pci = null;

        if (getEnumerationRadioButton().isSelected()) {
            // Enumeration type
            if (condition instanceof RequiredPropertySets.EnumerationCondition) {
                // EnumerationCondition matches the given radio button
                pci = condition;
            }
            else {
                // Default value condition will be returned instead since the given
                // condition doesn't match with the current value type component.
                pci = enumerationCondition;
            }
        }
        else if (getStringRadioButton().isSelected()) {
            // Text type
            if (condition instanceof RequiredPropertySets.StringCondition) {
                // StringCondition matches the given radio button
                pci = condition;
            }
            else {
                // Default value condition will be returned instead since the given
                // condition doesn't match with the current value type component.
                pci = stringCondition;
            }
        }
        else if (getBooleanRadioButton().isSelected()) {
            // Boolean type
            if (condition instanceof RequiredPropertySets.BooleanCondition) {
                // BooleanCondition matches the given radio button
                pci = condition;
            }
            else {
                // Default value condition will be returned instead since the given
                // condition doesn't match with the current value type component.
                pci = booleanCondition;
            }
        }
        else if (getNumericRadioButton().isSelected()) {
            // Decimal numeric type
            if (condition instanceof RequiredPropertySets.NumericCondition) {
                // A date condition counts as a different type from a plain numeric one. With the
                // numeric button chosen it is replaced by the numeric default, and a non-date
                // NumericCondition is returned as is.
                if (((RequiredPropertySets.NumericCondition)condition).isDate()) {
                    // Default value condition will be returned instead since the
                    // given condition doesn't match the current value type
                    // component. Given condition's value type is 'Date/Time'
                    // instead of 'Numeric'
                    pci = numericCondition;
                }
                else {
                    // RequiredPropertySets.NumericCondition matches the given
                    // radio button
                    pci = condition;
                }
            }
            else {
                // Default value condition will be returned instead since the given
                // condition's class doesn't match with the current value type
                // component.
                pci = numericCondition;
            }
        }
        else if (getDateRadioButton().isSelected()) {
            // Date type
            if (condition instanceof RequiredPropertySets.NumericCondition) {
                // The reverse of the numeric branch: only a NumericCondition whose isDate() is
                // true is kept, and anything else gives the date default.
                if (((RequiredPropertySets.NumericCondition)condition).isDate()) {
                    // RequiredPropertySets.NumericCondition matches the given radio
                    // button
                    pci = condition;
                }
                else {
                    // Default value condition will be returned instead since the
                    // given condition doesn't match the current value type
                    // component
                    pci = dateCondition;
                }
            }
            else {
                // Default value condition will be returned instead since the given
                // condition's class doesn't match with the current value type
                // component.
                pci = dateCondition;
            }
        }

        return pci;
    }

    /**
     * Applies the edited value condition to the rule's <code>TableParameter</code>.
     */
    private void applyValue()
    {
        // The result comes from the editor shown, not from the condition passed in, so a type
        // change made in the dialog is what gets stored.
        RequiredPropertySets.PropertyConditionInterface pci = currentEditor.createCondition();
        pci.setIgnoreChecking(getIgnoreCheckingCheckBox().isSelected());
        // Column 4 of the rule's table holds the value condition, and the cell is replaced by the
        // new condition.
        rule.getTableParameter().getTableModel().setValueAt(pci, rowNumber, 4);
        // The setting panel is notified so the rule records the changed cell.
        rule.getTableParameter().getSettingParameterPanel().notifyParameterChange();

        dispose();
    }

    private JRadioButton getEnumerationRadioButton()
    {
        // Each radio getter creates and caches its button on first call with localized text and
        // tooltip, and attaches the shared listener.
        if (enumerationRadioButton == null) {
            enumerationRadioButton = new JRadioButton();
            enumerationRadioButton.setText(rule.getString("enumerationValueType"));
            enumerationRadioButton.setToolTipText(rule.getString("enumerationValueTypeToolTip"));
            enumerationRadioButton.addActionListener(radioButtonActionListener);
        }

        return enumerationRadioButton;
    }

    private JRadioButton getStringRadioButton()
    {
        if (stringRadioButton == null) {
            stringRadioButton = new JRadioButton();
            stringRadioButton.setText(rule.getString("stringValueType"));
            stringRadioButton.setToolTipText(rule.getString("stringValueTypeToolTip"));
            stringRadioButton.addActionListener(radioButtonActionListener);
        }

        return stringRadioButton;
    }

    private JRadioButton getBooleanRadioButton()
    {
        if (booleanRadioButton == null) {
            booleanRadioButton = new JRadioButton();
            booleanRadioButton.setText(rule.getString("booleanValueType"));
            booleanRadioButton.setToolTipText(rule.getString("booleanValueTypeToolTip"));
            booleanRadioButton.addActionListener(radioButtonActionListener);
        }

        return booleanRadioButton;
    }

    private JRadioButton getNumericRadioButton()
    {
        if (numericRadioButton == null) {
            numericRadioButton = new JRadioButton();
            numericRadioButton.setText(rule.getString("numericValueType"));
            numericRadioButton.setToolTipText(rule.getString("numericValueTypeToolTip"));
            numericRadioButton.addActionListener(radioButtonActionListener);
        }

        return numericRadioButton;
    }

    private JRadioButton getDateRadioButton()
    {
        if (dateRadioButton == null) {
            dateRadioButton = new JRadioButton();
            dateRadioButton.setText(rule.getString("dateValueType"));
            dateRadioButton.setToolTipText(rule.getString("dateValueTypeToolTip"));
            dateRadioButton.addActionListener(radioButtonActionListener);
        }

        return dateRadioButton;
    }

    /**
     * The box has no listener. Its state is read only when OK applies the value.
     */
    public JCheckBox getIgnoreCheckingCheckBox()
    {
        if (ignoreCheckingCheckBox == null) {
            ignoreCheckingCheckBox = new JCheckBox();
            ignoreCheckingCheckBox.setText(rule.getString("ignoreCheckingCheckBox.NAME"));
            ignoreCheckingCheckBox.setToolTipText(rule
                .getString("ignoreCheckingCheckBox.SHORT_DESCRIPTION"));
        }
        return ignoreCheckingCheckBox;
    }

    /**
     * @see com.renlerex.sae.ui.OkCancelDialog#okPressed()
     */
    @Override
    protected void okPressed()
    {
        // The value is applied before the base OK handling runs, and applyValue() disposes the
        // dialog along the way.
        applyValue();
        super.okPressed();
    }
}
