/*
 * Table cell editor that offers classification values in an editable combo box, built on the
 * SwingX autocomplete ComboBoxCellEditor. Each edit decision consults the ClassificationSource:
 * cells are editable only while it has a classification, and otherwise a read-only text field
 * stands in for the combo. refreshDefaults, called by the constructor and exposed through
 * ClassificationTableCellEditorInterface, reloads the combo's model from the source's default and
 * existing classifications. String values read back are trimmed.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.ui.TableEditorComboBox;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationSource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Arrays;
import java.util.EventObject;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;

@ExtensionInterface
public class ClassificationTableCellEditor extends ComboBoxCellEditor implements ClassificationTableCellEditorInterface {
    private static final long serialVersionUID = 1L;

    private final JTextField disableEditorComponent = new JTextField();
    /**
     * Sorted, duplicate-free backing for the combo model, kept across refreshes.
     */
    private final TreeSet<String> values = new TreeSet<String>();
    private final ClassificationSource source;
    private final JComboBox comboBox;

    /**
     * Gives a 300-pixel editable combo; whether cells can be edited is decided later from the
     * source's current classification.
     */
    private static JComboBox createComboBox() {
        JComboBox comboBox = new TableEditorComboBox<>();
        comboBox.setEditable(true);
        Ui.setPreferredWidth(comboBox, 300);
        return comboBox;
    }

    public ClassificationTableCellEditor(final ClassificationSource source) {
        super(createComboBox());

        this.source = source;
        this.comboBox = (JComboBox) getComponent();
        this.comboBox.setName("ClassificationNames_ComboBox");
        
        // Fills the model before the first edit; source must already be assigned because
        // refreshDefaults reads it.
        this.refreshDefaults();
        this.disableEditorComponent.setEditable(false);
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    @Override
    public boolean isCellEditable( final EventObject event ) {
        return source.getClassification() != null;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = super.getCellEditorValue();
                    
        // Typed text is trimmed, so "  Wall " is stored as "Wall"; values that are not strings
        // pass through unchanged.
        if (value instanceof String) {
            value = ((String)value).trim();
        }
        
        return value;
    }

    @Override
    public Component getTableCellEditorComponent( final JTable table, final Object value,
                                                  final boolean selected, final int row, final int col ) {
        // Mirrors isCellEditable: without a classification the non-editable text field is returned
        // instead of the combo.
        if (source.getClassification() != null) {
            return super.getTableCellEditorComponent(table, value, selected, row, col);
        }
        
        return disableEditorComponent;
    }

    @Override
    public void refreshDefaults() {
        final Classification classification = source.getClassification();

        // With no classification the set is not cleared, so the model is rebuilt from the values
        // of the last successful refresh, or left empty if there never was one.
        if (classification != null) {
            this.values.clear();
            // Defaults and existing names merge in the TreeSet: defaults {B, A} plus existing {A,
            // C} give the ordered list A, B, C.
            this.values.addAll(classification.getAllDefaultClassifications());
            this.values.addAll(Arrays.asList(classification.getAllClassifications()));
        }

        this.comboBox.setModel(new DefaultComboBoxModel<>(values.toArray()));
    }
}
