/*
 * Shows an ordered list of property references as a two-column table whose row order is the
 * hierarchy order. Column 0 holds no data: its cells are drawn by the level renderer from the row
 * index. Column 1 holds the PropertyReference and is the only editable column, edited through a
 * property combo box panel. Rows come from the given list at construction or through
 * setPropertyReferences, and getPropertyReferences reads them back top to bottom.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.DefaultModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.TreeNodeIcon;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyComboBoxPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * GUI view of {@link CustomHierarchy}.
 */
public class CustomHierarchyTable extends SafTable
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by the static model factory and by the nested renderer and editor to look up their
     * texts.
     */
    private static final ResourceBundle resourceBundle = Application.getResources();

    private static TableModel createTableModel(final List<PropertyReference> propertyReferences)
    {
        DefaultTableModel tableModel = new DefaultModifiableTableModel(2);
        String[] columnNames = {
            resourceBundle.getString("CustomHierarchyDialog.Table.HierarchyLevelColumn.Header.TITLE"),
            resourceBundle.getString("CustomHierarchyDialog.Table.PropertyColumn.Header.TITLE") };
        // Column 0 is the level column and column 1 the property column; the other methods rely on
        // these fixed indices.
        tableModel.setColumnIdentifiers(columnNames);
        propertyReferences.forEach(reference -> {
            // Column 0 stays null because the level label is computed from the row index when the
            // cell is drawn.
            tableModel.addRow(new Object[] { null, reference });
        });
        return tableModel;
    }

    public CustomHierarchyTable(final CustomHierarchy hierarchy)
    {
        this(hierarchy.getPropertyReferences());
    }

    public CustomHierarchyTable(final List<PropertyReference> propertyReferences)
    {
        super(createTableModel(propertyReferences));
        // Several row ranges can be selected at once, for example to remove or move many levels
        // together.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableColumn levelColumn = getColumn(0);
        levelColumn.setCellRenderer(new LevelCellRenderer());
        TableColumn propertyColumn = getColumn(1);
        PropertyComboBoxPanel propertyPanel = new PropertyComboBoxPanel(false, false);
        propertyColumn.setCellEditor(new PropertyComboBoxPanelCellEditor(propertyPanel));
        setAddRowAfter(true);
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int vColIndex)
    {
        // Only the property column is editable; the level column's stored value is never shown, so
        // editing it would change nothing visible.
        return vColIndex == 1;
    }

    @Override
    public Vector<Object> getDataRow()
    {
        // New rows start with the identification TYPE reference as their property.
        return createDataRow(new IdentificationPropertyReference(IdentificationType.TYPE));
    }

    private Vector<Object> createDataRow(final PropertyReference reference)
    {
        Vector<Object> dataRow = new Vector<>();
        dataRow.add(null); // level column determined by table row number.
        dataRow.add(reference);
        return dataRow;
    }

    @SuppressFBWarnings("OCP_OVERLY_CONCRETE_PARAMETER")
    public void setPropertyReferences(final List<PropertyReference> propertyReferences)
    {
        // The cast relies on the model built by createTableModel; a different model set later
        // would throw a ClassCastException here.
        DefaultTableModel model = (DefaultTableModel) getModel();
        // Removing from the last index down keeps the indices still to be removed from shifting.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
            model.removeRow(i);
        }
        // An empty list leaves the table with no rows.
        for (PropertyReference reference : propertyReferences) {
            Vector<Object> dataRow = createDataRow(reference);
            model.addRow(dataRow);
        }
    }

    public List<PropertyReference> getPropertyReferences()
    {
        // Uses the table's view row and column indices, so the result follows the rows as
        // displayed.
        int nro = getRowCount();
        List<PropertyReference> properties = new ArrayList<>(nro);
        for (int i = 0; i < nro; i++) {
            Object object = getValueAt(i, 1);
            // Null cells, or cells holding anything other than a PropertyReference, are skipped,
            // so the list can be shorter than the row count.
            if (object instanceof PropertyReference reference) {
                properties.add(reference);
            }
        }
        return properties;
    }

    /**
     * Ignores the cell value and shows the localized level text followed by the 1-based row
     * number, indented 20 pixels per row; row 2, for example, shows the text with 3 and a 40-pixel
     * left inset.
     */
    private static final class LevelCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;
        private final String hierarchyLevelColumnCellText =
            resourceBundle.getString("CustomHierarchyDialog.Table.HierarchyLevelColumn.Cell.TITLE");

        private LevelCellRenderer()
        {
            // Set once here because the one renderer instance is reused for every cell in the
            // column.
            setIcon(new TreeNodeIcon(true));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // Passes the computed label instead of the stored null value, so the superclass
            // renders the level text.
            final Component result = super.getTableCellRendererComponent(table,
                                                                         hierarchyLevelColumnCellText + " " + (row + 1),
                                                                         isSelected,
                                                                         hasFocus,
                                                                         row,
                                                                         column);
            // Slightly indent each row according to their level.
            setBorder(BorderFactory.createEmptyBorder(0, row * 20, 0, 0));
            return result;
        }
    }

    /**
     * Before each edit, syncs the combo box selection and the panel's title and class with the
     * reference in the edited cell.
     */
    private static final class PropertyComboBoxPanelCellEditor extends ComboBoxPanelCellEditor
    {
        private static final long serialVersionUID = 1L;

        private final PropertyComboBoxPanel propertyComboBoxPanel;

        private PropertyComboBoxPanelCellEditor(PropertyComboBoxPanel propertyComboBoxPanel)
        {
            super(propertyComboBoxPanel);
            this.propertyComboBoxPanel = propertyComboBoxPanel;
        }

        @Override
        public Component getTableCellEditorComponent(
                                                     JTable table,
                                                     Object reference,
                                                     boolean isSelected,
                                                     int row,
                                                     int column)
        {
            // Select the edited value, or the first entry when there is none.
            JComboBox<?> jComboBox = (JComboBox<?>) getComponent();
            // The cast assumes the panel's combo box uses a DefaultComboBoxModel; any other model
            // type throws a ClassCastException.
            DefaultComboBoxModel<?> jComboBoxModel = (DefaultComboBoxModel<?>) jComboBox.getModel();
            if (reference != null) {
                jComboBoxModel.setSelectedItem(reference);
            } else if (jComboBoxModel.getSize() > 0) {
                // With no current reference, the first entry is preselected; an empty model leaves
                // the selection unchanged.
                jComboBoxModel.setSelectedItem(jComboBoxModel.getElementAt(0));
            }

            String title = resourceBundle.getString("CustomHierarchyDialog.PropertyComboBoxPanelCellEditor.TITLE");
            propertyComboBoxPanel.setTitle(title);
            // A null cell value passes through the cast; a non-PropertyReference value would throw
            // a ClassCastException.
            propertyComboBoxPanel.setClass(Entity.class, (PropertyReference) reference);
            return super.getTableCellEditorComponent(table, reference, isSelected, row, column);
        }
    }
}
