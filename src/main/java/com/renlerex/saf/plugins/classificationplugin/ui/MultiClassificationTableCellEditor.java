/*
 * Provides a table cell editor for a cell holding several classification names joined by the
 * U+25B2 character. The cell shows a button listing the names separated by semicolons. Pressing it
 * opens a dialog with a one-column table of one name per row, and each row is edited with the
 * classification's own cell editor. When the dialog closes with OK, blank rows and duplicates are
 * dropped, and the rest are sorted and joined back into currentValue, which getCellEditorValue
 * hands to the table after fireEditingStopped. Any other close leaves currentValue as it was
 * loaded from the cell.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Component for editing multi classification names.
 */
@ExtensionInterface
public final class MultiClassificationTableCellEditor extends AbstractCellEditor
    implements ClassificationTableCellEditorInterface, ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Placeholder text for blank rows in the dialog table, read once when the class is loaded.
     */
    private static final String emptyRowText =
        Application.getResources().getString("SafDefaultTableCellRenderer.Emptyrow");

    private final JButton button = new JButton();
    /**
     * Supplies the cell editor used for each name row inside the dialog.
     */
    private final Classification classification;

    /**
     * Joined names of the cell being edited; getTableCellEditorComponent loads it, and only an OK
     * close of the dialog replaces it.
     */
    private String currentValue = null;

    /**
     * Constructor.
     * 
     * @param classification
     *            The classification to apply this editor for.
     */
    public MultiClassificationTableCellEditor(Classification classification)
    {
        this.classification = classification;
        this.button.addActionListener(this);
    }


    @Override
    public void refreshDefaults()
    {
    }


    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // Show the edit dialog on the event thread once this click is handled, then stop editing.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The event is passed on only so the dialog can be centred on the window that
                // contains the button.
                String title = ClassificationPlugin.getInstance().getString("EditClassificationNamesDialog.TITLE");
                showEditDialog(title, currentValue, event);
                // This runs after showEditDialog returns, whichever button closed the dialog.
                // Without OK the table gets back the value set in
                // getTableCellEditorComponent.
                MultiClassificationTableCellEditor.this.fireEditingStopped();
            }
        });
    }


    /**
     * Brings up the edit dialog.
     * 
     * @param title
     *            The dialog title.
     * @param value
     *            The initial edit value.
     * @param event
     *            The action event that caused the edit.
     * @return the edit dialog
     */
    EditClassificationNamesDialog showEditDialog(String title, String value, ActionEvent event)
    {
        // Package-private and returns the dialog, so callers can check which button closed it;
        // currentValue changes only for the OK button.
        EditClassificationNamesDialog dialog = new EditClassificationNamesDialog(title, value);
        Ui.centerInContainer(dialog, AbstractSafAction.getWindowComponentFromEvent(event));
        dialog.setVisible(true);

        if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
            currentValue = dialog.getValue();
        }
        return dialog;
    }


    @Override
    public boolean isCellEditable(EventObject e)
    {
        // Any event, such as a single click or a key press, starts editing the cell.
        return true;
    }


    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value,
            boolean isSelected, int row, int col)
    {
        // The cast accepts null, which gives an empty button; any other non-String value throws
        // ClassCastException.
        String cellValue = (String) value;

        setButtonText(cellValue);

        currentValue = cellValue;
        return button;
    }


    private void setButtonText(final String value)
    {
        // U+25B2 (black up-pointing triangle) separates the names; they are shown separated by semicolons.
        final String lineBreakCharacter = String.valueOf((char) 0x25B2);
        final String semicolon = String.valueOf(';');

        String displayText = "";
        if (value != null) {
            // replaceAll takes a regular expression, but the separator has no special meaning in
            // one, so it is replaced literally: names a and b joined by the separator display as
            // a;b.
            displayText = value.replaceAll(lineBreakCharacter, semicolon);
        }

        button.setText(displayText);
    }


    @Override
    public Object getCellEditorValue()
    {
        return currentValue;
    }

    /**
     * Edit classification names dialog.
     */
    final class EditClassificationNamesDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        private final EditClassificationNamesTable editorTable;

        private EditClassificationNamesDialog(String dialogTitle, String currentValue)
        {
            super(dialogTitle);

            this.editorTable = new EditClassificationNamesTable();
            // The model is filled from the current cell value before initialize is called.
            editorTable.setModel(new ClassificationTableModel(currentValue));
            initialize();

            editorTable.setEnableStates(true);
        }

        public String getValue()
        {
            // The result uses the same format as the cell: rows c, a, blank and c give a and c,
            // joined by the separator.
            Collection<String> aggregatedValues = getSortedUniqueValues();
            return joinValues(aggregatedValues);
        }


        private Collection<String> getSortedUniqueValues()
        {
            // Blank rows and names already collected are skipped. The comparison is exact, so
            // names that differ only in surrounding spaces are both kept, and they are stored
            // untrimmed.
            ArrayList<String> sortedValues = new ArrayList<>(editorTable.getRowCount());
            for (int i = 0; i < editorTable.getRowCount(); i++) {
                Object value = editorTable.getValueAt(i, 0);
                if (isBlank(value) || sortedValues.contains(value)) {
                    continue;
                }
                sortedValues.add((String) value);
            }
            // Sorting in natural String order makes the result independent of row order.
            Collections.sort(sortedValues);
            return sortedValues;
        }


        private boolean isBlank(Object value)
        {
            // null and any non-String value count as blank, as does a string of only whitespace.
            if (value instanceof String) {
                String valueInString = (String) value;
                return valueInString.trim().isEmpty();
            }
            return true;
        }


        /**
         * Puts the separator only between items: [a, b] gives a, separator, b, and an empty
         * collection gives an empty string.
         */
        private String joinValues(Collection<String> disinctSortedValues)
        {
            final char separator = (char) 0x25B2; // U+25B2 / Black up-pointing triangle

            StringBuilder builder = new StringBuilder();
            for (String classId : disinctSortedValues) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(classId);
            }
            return builder.toString();
        }


        @Override
        protected JComponent getCustomComponent()
        {
            return editorTable.createPanelWithToolBar(true, false, false, 5);
        }

        /**
         * Edit classification names table model.
         */
        private final class ClassificationTableModel extends DefaultTableModel implements ModifiableTableModel
        {
            private static final long serialVersionUID = 1L;

            /**
             * Initializes a new instance of the {@link ClassificationTableModel}.
             * 
             * @param value
             *            The name to set for the classification to edit.
             */
            private ClassificationTableModel(String value)
            {
                // Starts with zero rows and one column, then adds one row per name split out of
                // the cell value by ClassificationReference.toMultiNameArray.
                super(0, 1);

                String[] names = ClassificationReference.toMultiNameArray(value);
                for (String name : names) {
                    addRow(new String[] {name});
                }
            }


            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                // Every column reports String, so JTable picks the String default editor installed
                // in EditClassificationNamesTable.
                return String.class;
            }


            /**
             * Row moves are ignored; row order does not matter because getValue sorts the names.
             */
            @Override
            public void moveRows(int[] selectedRows, int groupBottomLine)
            {
                // no implementation needed
            }


            @Override
            public void addRow(int rowIndex, Vector<Object> val)
            {
                // Inserts the given row at rowIndex instead of appending it.
                insertRow(rowIndex, val);
            }
        }

        /**
         * Edit classification names table.
         */
        private final class EditClassificationNamesTable extends SafTable
        {
            private static final long serialVersionUID = 1L;

            private final ClassificationTableCellEditorInterface classificationTableCellEditor;

            private EditClassificationNamesTable()
            {
                // The cast requires the classification's editor to implement
                // ClassificationTableCellEditorInterface.
                classificationTableCellEditor =
                    (ClassificationTableCellEditorInterface) classification.getClassificationTableCellEditor();

                // With no header shown, every name cell is edited and rendered through the editor
                // and renderer set below.
                setTableHeader(null);
                setDefaultEditor(String.class, classificationTableCellEditor);
                setDefaultRenderer(Object.class, new EmptyValueRenderer());
                setCellEditor(classificationTableCellEditor);
            }


            /**
             * New rows start with a null name. The renderer shows it as emptyRowText, and
             * getValue drops it.
             */
            @Override
            public Vector<Object> getDataRow()
            {
                Vector<Object> vector = new Vector<>();
                vector.add(null);
                return vector;
            }

            /**
             * Edit classifications names cell renderer.
             */
            private final class EmptyValueRenderer extends DefaultTableCellRenderer
            {
                private static final long serialVersionUID = 1L;


                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column)
                {
                    // Only the displayed text is replaced; the model keeps the blank value, which
                    // getValue later drops.
                    if (isBlank(value)) {
                        value = emptyRowText;
                    }
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            }
        }
    }

}
