/*
 * Swing panel for editing an enumeration task's name, HTML description, property name and list of
 * allowed values. The constructor lays the fields out in a GridBagLayout, fills them from the
 * task, and copies the option list into a private table model. Edits therefore stay in the panel
 * until commit writes them all to the task at once. An "OkButton" property change tells the dialog
 * whether OK may be used: it is true only while the property name field holds non-blank text, and
 * it fires on each insert or removal in that field and each time the panel becomes visible.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask.ui;

import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SAFDefaultTableCellRenderer;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.EnumerationInputTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Editor panel for enumeration input tasks.
 */
@ExtensionInterface
public final class EnumerationInputTaskEditorPanel 
    extends CommitablePanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = 
        LoggerFactory.getLogger(EnumerationInputTaskEditorPanel.class);

    private final HtmlEditorPanel descriptionPanel;
    private final JTextField nameField;
    private final JTextField propertyNameField;
    private final PropertyValueOptionsTableModel propertyOptionsTableModel;
    private final PropertyOptionsTable propertyOptionsTable;
    /**
     * Task being edited; only commit writes to it.
     */
    private EnumerationInputTask task;

    /**
     * Constructs the task editor panel for given task.
     * 
     * @param newTask Plugin task to construct an editor panel for.
     */
    public EnumerationInputTaskEditorPanel(EnumerationInputTask newTask)
    {
        descriptionPanel = new HtmlEditorPanel(HtmlEditorPanel.EditorType.Editor, true);
        nameField = new JTextField(50);
        propertyNameField = new JTextField(50);
        
        setLayout(new GridBagLayout());
        
        task = newTask;
        
        // The model copies the task's list, so rows added, changed or removed here leave the
        // task's options untouched until commit.
        propertyOptionsTableModel = 
            new PropertyValueOptionsTableModel(task.getPropertyValueOptions());
        propertyOptionsTable = new PropertyOptionsTable(propertyOptionsTableModel);
        
        // Starts at row 0, column 0; the steps below adjust gridx, gridy, gridwidth, fill and
        // weights before each add, so later rows inherit whatever earlier steps left set.
        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

        String taskName = Application.getResources().getString("PluginTaskEditorPanel.TaskName");
        String taskDesc = Application.getResources().getString("PluginTaskEditorPanel.TaskDesc");
        
        add(new JLabel(taskName), gc);
        gc.gridx++;
        gc.insets.right = 0;
        gc.weightx = 1.0;
        add(nameField, gc);
        // The description label and editor span both columns; weightx returns to 0 and the top
        // inset becomes 10, and the remaining rows keep that inset.
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 0.0;
        gc.gridy++;
        gc.insets.top = 10;
        add(new JLabel(taskDesc), gc);
        gc.gridy++;
        gc.fill = GridBagConstraints.BOTH;
        add(descriptionPanel, gc);
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridx = 0;
        add(new JLabel(CheckingPlugin.getInstance().getString("EnumerationInputTaskEditorPanel.PropertyName")), gc);
        gc.gridx++;
        add(propertyNameField, gc);
        gc.gridwidth = 2;
        gc.gridx = 0;
        gc.gridy++;
        // Only this last row gets weighty 1.0, so extra height goes to the options table rather
        // than to the fields above.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(propertyOptionsTable.createPanelWithToolBar(true, true, false, 8),
            gc);
        String descriptionOfTask = task.getDescription();
        descriptionPanel.setText(descriptionOfTask);
        nameField.setText(task.getName());
        // The listener is added before setText so that loading a non-empty name already fires the
        // OkButton change through insertUpdate.
        propertyNameField.getDocument().addDocumentListener(new PropertyNameListener());
        String taskPropertyName = task.getPropertyName();
        propertyNameField.setText(taskPropertyName);
        addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                // Rechecks the field each time the panel starts showing, so the OK state matches
                // the text even when no edit has fired the document listener.
                if (((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) &&
                    isShowing())
                {
                    boolean isPropertyNameSet = !propertyNameField.getText().trim().isEmpty();
                    // Old and new values are always opposite because PropertyChangeSupport does
                    // not fire when they are equal.
                    firePropertyChange("OkButton", !isPropertyNameSet,
                        isPropertyNameSet);
                }
            }
        });
    }

    @Override
    public void cancel()
    {
        // do nothing
    }

    @Override
    public boolean commit()
    {
        String propertyName = propertyNameField.getText();
        // The property name is stored trimmed, matching the blank check that enables OK; name and
        // description are stored as typed.
        task.setPropertyName(propertyName.trim());
        task.setName(nameField.getText());
        task.setDescription(descriptionPanel.getText());
        // The task copies this list into its own, so later table edits do not reach the task.
        task.setPropertyValueOptions(propertyOptionsTableModel.options);
        return true;
    }

    /**
     * Table model for displaying the property value options.
     */
    private final class PropertyValueOptionsTableModel
        extends AbstractTableModel
        implements ModifiableTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Working copy of the options shown as one-column rows; row index equals list index.
         */
        private ArrayList<String> options = new ArrayList<String>();

        /**
         * Constructs a new {@link PropertyValueOptionsTableModel}.
         */
        public PropertyValueOptionsTableModel(ArrayList<String> propertyValueOptions)
        {
            options.addAll(propertyValueOptions);
        }

        @Override
        public int getColumnCount()
        {
            return 1;
        }

        @Override
        public int getRowCount()
        {
            return options.size();
        }

        @Override
        public String getColumnName(
            int columnIndex)
        {
            return CheckingPlugin.getInstance().getString("EnumerationInputTask.Column.Options");
        }

        @Override
        public Class<?> getColumnClass(
            int columnIndex)
        {
            return String.class;
        }

        @Override
        public boolean isCellEditable(
            int rowIndex,
            int columnIndex)
        {
            return true;
        }

        @Override
        public Object getValueAt(
            int rowIndex,
            int columnIndex)
        {
            return options.get(rowIndex);
        }

        @Override
        public void setValueAt(
            Object aValue,
            int rowIndex,
            int columnIndex)
        {
            // AbstractTableModel's own setValueAt does nothing, so the list update on the next
            // line is what keeps the edit.
            super.setValueAt(aValue, rowIndex, columnIndex);
            options.set(rowIndex, (String)aValue);
        }

        @Override
        public void addRow(
            int destinationRow,
            Vector<Object> rowData)
        {
            // New rows come from createRow and hold null until a value is typed into the cell.
            options.add(destinationRow, (String)rowData.get(0));
            fireTableRowsInserted(destinationRow, destinationRow);
        }

        @Override
        public void removeRow(
            int removedRowIndex)
        {
            options.remove(removedRowIndex);
            fireTableRowsDeleted(removedRowIndex, removedRowIndex);
        }

        @Override
        public void moveRows(
            int[] rowIndices,
            int offset)
        {
            // Each selected row is swapped with the row offset places away. Moving down runs from
            // the last index backwards so a block of adjacent rows shifts as a unit: options [a,
            // b, c, d], rows {0, 1}, offset 1 gives [a, c, b, d] then [c, a, b, d]. Moving up runs
            // forwards for the same reason. Indices are taken as ascending; a downward move past
            // the last index, or an upward move starting at row 0, leaves the list unchanged.
            if (offset != 0 && rowIndices.length > 0) {
                ArrayList<String> rowData = options;
                if (offset > 0 && rowIndices[rowIndices.length - 1] + offset <= rowData.size() - 1)
                {
                    for (int i = rowIndices.length - 1; i >= 0; i--) {
                        int row = rowIndices[i];
                        int destRow = row + offset;

                        String row1 = rowData.get(row);
                        rowData.set(row, rowData.get(destRow));
                        rowData.set(destRow, row1);
                    }

                    // One data-changed event covers all swaps instead of one event per row.
                    fireTableDataChanged();
                } else if (offset < 0 && rowIndices[0] > 0) {
                    for (int i = 0; i < rowIndices.length; i++) {
                        int row = rowIndices[i];
                        int destRow = row + offset;

                        String row1 = rowData.get(row);
                        rowData.set(row, rowData.get(destRow));
                        rowData.set(destRow, row1);
                    }

                    fireTableDataChanged();
                }
            }
        }

        public Vector<Object> createRow(
            int rowIndex)
        {
            // A single null cell matches the one column of this model.
            Vector<Object> row = new Vector<Object>();
            row.add(null);
            return row;
        }
    }

    /**
     * Table for Enumeration value options
     */
    private final class PropertyOptionsTable
        extends SafTable
    {
        private static final long serialVersionUID = 1L;

        public PropertyOptionsTable(PropertyValueOptionsTableModel model)
        {
            super(model);
            // getColumnClass reports String.class for every cell, so all option cells use this
            // renderer.
            setDefaultRenderer(String.class, new SAFDefaultTableCellRenderer());
        }

        @Override
        public Vector<Object> getDataRow()
        {
            // The selected row is passed on to createRow, which returns the same empty row for any
            // index.
            int selectedRow = getSelectedRow();
            return ((PropertyValueOptionsTableModel)getModel()).createRow(selectedRow);
        }
    }

    /**
     * {@link DocumentListener} to dynamically fire the propertyName field to enable the okButton
     * after adding the value for the propertyName field
     */
    private class PropertyNameListener
        implements DocumentListener
    {

        /**
         * Reads the whole document rather than just the changed part, so the result reflects the
         * full field text after the edit.
         */
        private void updateOkButton(
            DocumentEvent event)
        {
            try {
                boolean isNotEmpty =
                    !event.getDocument().getText(0, event.getDocument().getLength()).trim()
                        .isEmpty();
                // Fires on the outer panel, with old and new opposite so the event is never
                // dropped as unchanged.
                firePropertyChange(
                    "OkButton", !isNotEmpty, isNotEmpty);
            } catch (BadLocationException e) {
                logger.error("Error in finding the referenced document ", e);
            }

        }

        @Override
        public void insertUpdate(
            DocumentEvent e)
        {
            updateOkButton(e);
        }

        @Override
        public void removeUpdate(
            DocumentEvent e)
        {
            updateOkButton(e);
        }

        /**
         * Attribute changes reported here do not alter the text, so the OK state cannot change.
         */
        @Override
        public void changedUpdate(
            DocumentEvent e)
        {
            // Do nothing
        }
    }
}// EnumerationInputTaskEditorPanel
