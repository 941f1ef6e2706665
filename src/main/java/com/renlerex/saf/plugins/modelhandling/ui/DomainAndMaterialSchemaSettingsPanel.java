/*
 * Lets the user edit a list of software-to-domain mappings in a three-column table, with a toolbar
 * to insert and delete rows, and writes the list back to the plugin on commit. The table model
 * builds its own mapping objects from the plugin's array, so edits change only those row objects
 * until commit hands them over through getMappings. The table and toolbar are created lazily, and
 * layoutComponents creates both from the constructor, which is why stopTableEditing can read the
 * table field directly. Row selection decides whether delete is enabled. Insert, delete and commit
 * each first close any open cell edit, so the value being typed reaches its row.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.SoftwareToDomainMapping;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

@ExtensionInterface
public final class DomainAndMaterialSchemaSettingsPanel extends PluginSettingsPanel
{
    private ResourceBundle res = ProductModelHandlingPlugin.getInstance().getResources();
    /**
     * Stays null until getTable first runs; the constructor causes that through layoutComponents.
     */
    private SafTable applicationAndDomainTable = null;
    private DefaultViewToolBar toolbar = null;

    // the actions read their texts from res, so they are created after it
    private final InsertRowAction insertRowAction = new InsertRowAction();
    private final DeleteRowAction deleteRowAction = new DeleteRowAction();

    private static final long serialVersionUID = 1L;

    /**
     * Supplies the choices for the combo editor of the software column: the software names of the
     * default mappings, in their order, collected once and never changed.
     */
    private class SoftwareListModel implements ListModel
    {
        /**
         * Duplicate names from the default mappings are kept, so the combo would show them twice.
         */
        private final ArrayList softwareNames = new ArrayList();

        private SoftwareListModel()
        {
            for (final SoftwareToDomainMapping defaultMapping : SoftwareToDomainMapping.getDefaultMappings())
            {
                softwareNames.add(defaultMapping.getSoftware());
            }
        }

        @Override
        public void addListDataListener(final ListDataListener listDataListener)
        {
            // the list is fixed, so listeners are not tracked
        }

        @Override
        public Object getElementAt(final int index)
        {
            return softwareNames.get(index);
        }

        @Override
        public int getSize()
        {
            return softwareNames.size();
        }

        @Override
        public void removeListDataListener(final ListDataListener listDataListener)
        {
            // the list is fixed, so listeners are not tracked
        }

    }

    /**
     * Holds the rows being edited; the column order application, file name, domain must match the
     * switch indexes in getColumnClass, getValueAt and setValueAt.
     */
    private class DomainAndMaterialTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;
        /**
         * One SoftwareToDomainMapping per table row, in display order.
         */
        private final Vector rows;
        private final String[] column_names = { res.getString("DomainAndMaterialSchemaSettingsPanel.Column.Application"),
            res.getString("DomainAndMaterialSchemaSettingsPanel.Column.FileName"),
            res.getString("DomainAndMaterialSchemaSettingsPanel.Column.Domain") };

        DomainAndMaterialTableModel()
        {
            rows = new Vector();
            SoftwareToDomainMapping[] mappings = ProductModelHandlingPlugin.getInstance().getSoftwareToDomainMappings();
            for (int i = 0; i < mappings.length; i++)
            {
                // A new object is built from each plugin mapping, so setValueAt changes these row
                // objects and not the entries of the plugin's array before commit.
                rows.add(new SoftwareToDomainMapping(mappings[i]));
            }
        }

        SoftwareToDomainMapping[] getMappings()
        {
            // Returns a new array in current row order; it holds the row objects themselves, not
            // copies.
            return (SoftwareToDomainMapping[])rows.toArray(new SoftwareToDomainMapping[rows.size()]);
        }

        /*
         * JTable uses this method to determine the default renderer/ editor for each cell.
         */
        @Override
        public Class getColumnClass(final int c)
        {
            // Column 1 keeps Object.class, so JTable gives it its default text editor, while
            // column 0 gets the software combo and column 2 the domain combo registered in
            // getTable.
            Class columnClass = Object.class;
            switch (c)
            {
                case 0:
                    columnClass = String.class;
                    break;

                case 2:
                    columnClass = BuildingIndustryDomains.class;
                    break;

                default:
                    break;
            }
            return columnClass;
        }

        /*
         * All cells are editable.
         */
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return true;
        }

        @Override
        public int getRowCount()
        {
            return rows.size();
        }

        private void insertRow(int afterRow)
        {
            SoftwareToDomainMapping newRow = new SoftwareToDomainMapping();
            int indexOfInsertedRow;
            // With 3 rows and afterRow 1 the blank row goes to index 2; with no selection afterRow
            // is -1 and the row is appended at index 3.
            if (afterRow >= 0 && afterRow + 1 <= rows.size())
            {
                rows.insertElementAt(newRow, afterRow + 1);
                indexOfInsertedRow = afterRow + 1;
            }
            else
            {
                rows.add(newRow);
                indexOfInsertedRow = rows.size() - 1;
            }
            // Tells the table, so it repaints and keeps its selection in step with the new index.
            fireTableRowsInserted(indexOfInsertedRow, indexOfInsertedRow);
        }

        public void deleteRows(final int[] row_indexes)
        {
            if (row_indexes.length > 0)
            {
                // Removes from the highest index down so earlier removals do not shift later ones;
                // with selected rows {1, 3} row 3 goes first, whereas going forward would make
                // index 3 point at the old row 4. This relies on the indexes being ascending, as
                // getSelectedRows returns them.
                for (int i = row_indexes.length - 1; i >= 0; i--)
                {
                    int row = row_indexes[i];

                    rows.remove(row);
                    // Each removal is reported on its own, using the index that was valid at that
                    // moment.
                    fireTableRowsDeleted(row, row);
                }
            }
        }

        @Override
        public String getColumnName(int column)
        {
            return column_names[column];
        }

        @Override
        public int getColumnCount()
        {
            return column_names.length;
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            SoftwareToDomainMapping mapping = (SoftwareToDomainMapping)rows.get(row);
            // Stays null for any column outside 0 to 2.
            Object value = null;
            switch (column)
            {
                case 0:
                {
                    value = mapping.getSoftware();
                    break;
                }
                case 1:
                {
                    value = mapping.getFileName();
                    break;
                }
                case 2:
                {
                    value = mapping.getDomain();
                    break;
                }
            }
            return value;
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            SoftwareToDomainMapping mapping = (SoftwareToDomainMapping)rows.get(row);
            switch (column)
            {
                case 0:
                {
                    mapping.setSoftware(value.toString());
                    break;
                }
                case 1:
                {
                    mapping.setFileName(value.toString());
                    break;
                }
                case 2:
                {
                    // The domain combo editor set up in getTable only offers
                    // BuildingIndustryDomains values, so the cast matches what that editor
                    // delivers.
                    mapping.setDomain((BuildingIndustryDomains)value);
                    break;
                }
            }
        }

    }

    /**
     * Constructor
     */
    public DomainAndMaterialSchemaSettingsPanel()
    {
        super();
        setName(res.getString("DomainAndMaterialSchemaSettingsPanel.Name"));
        // Creates the table and toolbar; it must run before updateDeleteAction, which reads the
        // table's selection.
        layoutComponents();
        // No row is selected yet, so this starts the delete action disabled.
        updateDeleteAction();
    }

    /**
     * Layout panel
     */
    private void layoutComponents()
    {
        setLayout(new BorderLayout());
        add(getToolBar(), BorderLayout.NORTH);
        add(Ui.createScrollPane(getTable(), 15), BorderLayout.CENTER);
    }

    private DefaultViewToolBar getToolBar()
    {
        if (toolbar == null)
        {
            // The toolbar gets an empty title.
            toolbar = new DefaultViewToolBar("");
            toolbar.add(insertRowAction);
            toolbar.add(deleteRowAction);
        }
        return toolbar;
    }

    /**
     * Adds a blank mapping below the selected row, or at the end when nothing is selected.
     */
    private class InsertRowAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private InsertRowAction()
        {
            putValue(SHORT_DESCRIPTION, res.getString("DomainAndMaterialSchemaSettingsPanel.InsertRowAction.DESCRIPTION"));
            putValue(SMALL_ICON, Icons.getIcon("/icons/table_controls/row_insert_before_16x16.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Closes the open edit first so its value is written into its own row before inserting
            // shifts the rows below it.
            stopTableEditing();
            ((DomainAndMaterialTableModel)getTable().getModel()).insertRow(getTable().getSelectedRow());
        }

    }

    /**
     * Deletes every selected row; the delete key in the table does the same through
     * deleteSelectedRows.
     */
    private class DeleteRowAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private DeleteRowAction()
        {
            putValue(SHORT_DESCRIPTION, res.getString("DomainAndMaterialSchemaSettingsPanel.DeleteRowAction.DESCRIPTION"));
            putValue(SMALL_ICON, Icons.getIcon("/icons/table_controls/row_delete_16x16.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            deleteSelectedRows();
        }

    }

    private SafTable getTable()
    {
        if (applicationAndDomainTable == null)
        {
            applicationAndDomainTable = new SafTable(new DomainAndMaterialTableModel());

            // set column widths
            TableColumnModel columnModel = applicationAndDomainTable.getColumnModel();
            columnModel.getColumn(0).setPreferredWidth(200);
            // Column 1 keeps its default width.
            columnModel.getColumn(2).setPreferredWidth(150);

            // set preferred height
            Dimension preferredSize = applicationAndDomainTable.getPreferredScrollableViewportSize();
            // Sizes the viewport to fit the rows loaded at creation, e.g. 4 rows of height 16 give
            // 64 pixels; with no rows it is 0 pixels high.
            preferredSize.height = applicationAndDomainTable.getRowCount() * applicationAndDomainTable.getRowHeight();
            applicationAndDomainTable.setPreferredScrollableViewportSize(preferredSize);

            applicationAndDomainTable.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(final KeyEvent e)
                {
                    if (Shortcuts.isDeleteKeyEvent(e))
                    {
                        deleteSelectedRows();
                    }
                }
            });

            applicationAndDomainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(final ListSelectionEvent e)
                {
                    // Any selection change re-evaluates whether delete is possible.
                    updateDeleteAction();
                }
            });

            // create editor for software column
            SoftwareListModel softwareListModel = new SoftwareListModel();
            ComboBoxPanelCellEditor softwareEditor = new ComboBoxPanelCellEditor(softwareListModel, true);
            // Column 0 is the only column reporting String.class, so this combo edits only the
            // software column.
            applicationAndDomainTable.setDefaultEditor(String.class, softwareEditor);
            
            // create editor for building industry domain column
            final JComboBox domains = new JComboBox(BuildingIndustryDomains.getAllDomains());
            final DefaultCellEditor domainsEditor = new DefaultCellEditor(domains);
            // Draws the combo's list entries with the domain renderer so they match how domain
            // cells are shown in the table.
            domains.setRenderer(Ui.getDomainListCellRenderer());
            applicationAndDomainTable.setDefaultRenderer(BuildingIndustryDomains.class, Ui.getDomainTableCellRenderer());
            applicationAndDomainTable.setDefaultEditor(BuildingIndustryDomains.class, domainsEditor);
        }
        return applicationAndDomainTable;
    }

    /**
     * @see com.renlerex.saf.core.PluginSettingsPanel#commit()
     */
    @Override
    public boolean commit()
    {
        stopTableEditing();

        DomainAndMaterialTableModel model = (DomainAndMaterialTableModel)getTable().getModel();
        // Passes the edited rows, in table order, to the plugin; the method always reports
        // success.
        ProductModelHandlingPlugin.getInstance().setSoftwareToDisciplineAndMaterialSchemaMappings(model.getMappings());
        return true;
    }

    private void updateDeleteAction()
    {
        int[] selectedRows = getTable().getSelectedRows();
        deleteRowAction.setEnabled(selectedRows.length > 0);
    }

    private void stopTableEditing()
    {
        // Reads the field directly, which needs the table to exist; the constructor ensures that.
        if (applicationAndDomainTable.isEditing())
        {
            TableCellEditor editor = applicationAndDomainTable.getCellEditor();
            if (editor != null)
            {
                // stopCellEditing can return false when the editor refuses its value, and then the
                // edit stays open.
                editor.stopCellEditing();
            }
        }
    }

    private void deleteSelectedRows()
    {
        stopTableEditing();
        ((DomainAndMaterialTableModel)getTable().getModel()).deleteRows(getTable().getSelectedRows());
        // Deleting empties or shifts the selection, so the enabled state of delete is
        // re-evaluated.
        updateDeleteAction();
    }
}
