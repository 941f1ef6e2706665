/*
 * Swing panel for editing the table of mapping rows held by a DwgApplicationSetting, where each
 * row pairs a layer and a name with a model class, or with Entity.class meaning "don't import".
 * The constructor builds toolbar actions, and initLayout places a title, the toolbar and the
 * table; the table and the shared tableModel field are created lazily by getComponentMappingTable,
 * which every action calls before touching the model. The actions insert, remove and move rows,
 * export the rows to a spreadsheet and import rows through the external data wizard, and keep the
 * remove and export actions disabled while the model is empty. Edits reach the setting only when
 * save commits the model.
 */
package com.renlerex.saf.plugins.dwgplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.classificationplugin.listmodels.LayerListModel;
import com.renlerex.saf.plugins.classificationplugin.listmodels.NameListModel;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.dwgplugin.settings.ComponentMapping;
import com.renlerex.saf.plugins.dwgplugin.settings.ComponentMappingTableModel;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationSetting;
import com.renlerex.saf.plugins.externaldataplugin.ColumnDataTypes;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.DefaultColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.actions.ExportToExcelAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.RunDataSourceWizardAction;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.ComboBoxClassDialogPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table panel for component mapping table
 *
 */
class ComponentMappingTablePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Shown by both renderers for Entity.class and written by the export in its place; the import
     * turns a cell into Entity.class only when it equals this text exactly, so exported files
     * round-trip.
     */
    private static final String dontImportLabel = DwgPlugin.getInstance()
        .getString("ComponentMappingTableModel.DontImport");

    /**
     * Static, so one lazily built value is shared by every panel; see getAnyClassLabel.
     */
    private static String anyClassLabel = null;

    private final DwgApplicationSetting setting;
    private DefaultViewToolBar toolBar;
    private SafTable componentMappingTable = null;
    private final InsertRowAction insertRowAction;
    private final RemoveRowAction removeRowAction;
    private final MoveRowsAction moveUpAction;
    private final MoveRowsAction moveDownAction;
    private final ImportSettingsFromExcelAction importAction;
    private final ExportSettingsToExcelAction exportAction;
    
    /**
     * Stays null until getComponentMappingTable first runs, which initLayout does during
     * construction; actions still go through that method before using this field.
     */
    private ComponentMappingTableModel tableModel;

    /**
     * Creates a new component mapping table panel 
     *
     * @param setting   The application setting in use
     */
    ComponentMappingTablePanel(DwgApplicationSetting setting)
    {
        // All actions must exist before initLayout, because getToolBar adds them and
        // getComponentMappingTable may disable removeRowAction and exportAction; building them
        // afterwards would hit null fields.
        super(new GridBagLayout());
        this.setting = setting;
        insertRowAction = new InsertRowAction();
        removeRowAction = new RemoveRowAction();
        moveUpAction = new MoveRowsAction(true);
        moveDownAction = new MoveRowsAction(false);
        exportAction = new ExportSettingsToExcelAction();
        importAction = new ImportSettingsFromExcelAction();
        initLayout();
    }

    private void initLayout()
    {
        // One constraints object is reused across three grid rows, so each block resets every
        // field it changes: title, then toolbar, then table.
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(10, 0, 5, 0);
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        String mappingPanelTitle = DwgPlugin.getInstance().getString("ComponentMappingTablePanel.MappingTitle");
        add(new JLabel(mappingPanelTitle), c);

        // The toolbar keeps its preferred size (weightx 0, fill NONE) and the NORTHEAST anchor
        // pushes it to the right edge.
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.NORTHEAST;
        c.gridy = 1;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        add(getToolBar(), c);

        // Only the table row gets weighty, so it takes all extra vertical space; the earlier rows
        // stay at their preferred height.
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        c.weightx = 1.0;
        add(Ui.createScrollPane(getComponentMappingTable()), c);
    }

    private DefaultViewToolBar getToolBar()
    {
        // Built once; later calls return the same toolbar.
        if (toolBar == null) {
            toolBar = new DefaultViewToolBar("");
            toolBar.add(insertRowAction);
            toolBar.add(removeRowAction);
            toolBar.add(moveUpAction);
            toolBar.add(moveDownAction);
            toolBar.addSeparator();
            toolBar.add(importAction);
            toolBar.add(exportAction);
        }
        return toolBar;
    }

    private SafTable getComponentMappingTable()
    {
        // Table, model and editors are built only on the first call; later calls reuse them.
        if (componentMappingTable == null) {
            tableModel = setting.getTableModel();
            componentMappingTable = new SafTable(tableModel);
            EntityClassRenderer cellRenderer = new EntityClassRenderer();
            ComboBoxPanelCellEditor panelEditor =
                new ComboBoxPanelCellEditor(new ComboBoxClassDialogPanel(BuildingIndustryDomains.getAllDomains(),
                    false));
            // Entity.class is added as an extra combo choice so the user can pick "don't import";
            // the shared renderer shows it with the label and icon.
            panelEditor.getComboBoxPanel().getJComboBox().addItem(Entity.class);
            panelEditor.getComboBoxPanel().getJComboBox().setRenderer(cellRenderer);

            // Both list models below take their candidate layers and names for SProduct.
            InfoClassGetter infoClassGetter = new InfoClassGetter()
            {
                @Override
                public Class<?> getInfoClass()
                {
                    return SProduct.class;
                }
            };

            LayerListModel layerModel = new LayerListModel(infoClassGetter);
            ComboBoxPanelCellEditor layerCellEditor = new ComboBoxPanelCellEditor(layerModel, layerModel, true);

            NameListModel nameModel = new NameListModel(infoClassGetter);
            ComboBoxPanelCellEditor nameCellEditor = new ComboBoxPanelCellEditor(nameModel, nameModel, true);

            // Editors are registered by column class, so each applies to every column whose
            // declared class matches.
            componentMappingTable.setDefaultEditor(ComponentMappingTableModel.COLUMNS.LAYER.columnClass,
                layerCellEditor);
            componentMappingTable.setDefaultEditor(ComponentMappingTableModel.COLUMNS.BLOCK.columnClass,
                nameCellEditor);
            componentMappingTable.setDefaultEditor(ComponentMappingTableModel.COLUMNS.CLAZZ.columnClass, panelEditor);
            componentMappingTable.setDefaultRenderer(ComponentMappingTableModel.COLUMNS.CLAZZ.columnClass, cellRenderer);
        }
        // Checked on every call, not just the first, so any caller sees remove and export disabled
        // whenever the model has no rows.
        if (tableModel.getRowCount() == 0) {
            removeRowAction.setEnabled(false);
            exportAction.setEnabled(false);
        }
        return componentMappingTable;
    }

    /**
     * Saves user made changes to application settings
     */
    public void save()
    {
        // Hands the edited model back to the setting.
        setting.commitTableModel(tableModel);
    }

    private String getAnyClassLabel()
    {
        if (anyClassLabel == null) {
            // Wraps the localized name of SObject in asterisks; for example, a localized name
            // "Object" gives "*Object*". Used as the wildcard value for blank layer or name cells
            // on import.
            anyClassLabel = "*" + SEntity.getLocalizedClassName(SObject.class) + "*";
        }
        return anyClassLabel;
    }

    @ExtensionInterface
    private static final class EntityClassRenderer implements ListCellRenderer, TableCellRenderer
    {
        /**
         * Loaded once when the class is initialized and shared by both render paths.
         */
        private static final Icon removeIcon = Icons.getIcon("/icons/file/remove_16x16.png");

        private final TableCellRenderer tableRenderer;

        private final ListCellRenderer listRenderer;

        EntityClassRenderer()
        {
            tableRenderer = Ui.getClassTableCellRenderer();
            listRenderer = Ui.getClassListCellRenderer();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            JLabel c =
                (JLabel)tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value == Entity.class) {
                c.setText(dontImportLabel);
                c.setIcon(removeIcon);
            }
            return c;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
        {
            JLabel c = (JLabel)listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value == Entity.class) {
                c.setText(dontImportLabel);
                c.setIcon(removeIcon);
            }
            return c;
        }
    }

    private class InsertRowAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        InsertRowAction()
        {
            super("ComponentMappingTablePanel.InsertRowAction", DwgPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            SafTable table = getComponentMappingTable();
            // Inserts at the first selected row, shifting it down, or appends when nothing is
            // selected; with 3 rows and no selection the index is 3.
            int index = table.getSelectedRow();
            if (index == -1) {
                index = table.getRowCount();
            }
            tableModel.insertRowAt(index);
            // The model now has at least one row, so actions that need rows are re-enabled.
            removeRowAction.setEnabled(true);
            exportAction.setEnabled(true);
        }
    }

    private class RemoveRowAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        RemoveRowAction()
        {
            super("ComponentMappingTablePanel.RemoveRowAction", DwgPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            SafTable table = getComponentMappingTable();
            if (tableModel.getRowCount() > 0) {
                // Deletes every selected row; with no selection it removes the last row, so
                // repeated clicks empty the table from the bottom.
                int[] selectedRows = table.getSelectedRows();
                if (selectedRows.length > 0) {
                    tableModel.deleteRows(selectedRows);
                } else {
                    tableModel.deleteRow(tableModel.getRowCount() - 1);
                }
            }
            // Disables itself and export once the table is empty, matching the check in
            // getComponentMappingTable.
            if (tableModel.getRowCount() == 0) {
                removeRowAction.setEnabled(false);
                exportAction.setEnabled(false);
            }
        }
    }

    private class MoveRowsAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final boolean up;

        private MoveRowsAction(boolean up)
        {
            super(up ? "ComponentMappingTablePanel.MoveUpAction" : "ComponentMappingTablePanel.MoveDownAction",
                DwgPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            this.up = up;
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            SafTable table = getComponentMappingTable();
            ComponentMappingTableModel model = (ComponentMappingTableModel)table.getModel();
            // The model decides how the selected rows move and returns their new indices.
            int[] selectedRows = table.getSelectedRows();
            int[] newSelectedRows = null;
            if (up) {
                newSelectedRows = model.moveRowsUp(selectedRows);
            } else {
                newSelectedRows = model.moveRowsDown(selectedRows);
            }
            // A null result leaves the selection as it was; otherwise the selection is rebuilt row
            // by row on the moved rows, so clicking again moves the same rows further.
            if (newSelectedRows != null) {
                ListSelectionModel selection = table.getSelectionModel();
                selection.clearSelection();
                for (int i = 0; i < newSelectedRows.length; i++) {
                    selection.addSelectionInterval(newSelectedRows[i], newSelectedRows[i]);
                }
            }
        }

    }

    private final class ExportSettingsToExcelAction extends ExportToExcelAction
    {
        private static final long serialVersionUID = 1L;

        ExportSettingsToExcelAction()
        {
            super(ExternalDataPlugin.getInstance());
            setEnabled(true);
            // Starts the file chooser in the configured settings directory.
            setDefaultPath(ApplicationPaths.getPath("dwg_settings_directory", null));
        }

        /**
         * Copies every row and column into a plain DefaultTableModel, turning class values into
         * text: Entity.class becomes the don't-import label and other classes become their
         * localized names, e.g. SProduct.class becomes its localized name string. loadSolution
         * reverses this by matching the same texts. The column-count-minus-one sizes are only
         * initial capacities, and realColumnIndex always equals columnIndex.
         */
        private TableModel toExportModel(TableModel model)
        {
            Vector<String> columnNames = new Vector<String>(model.getColumnCount() - 1);
            Vector<Vector<?>> contents = new Vector<Vector<?>>(model.getRowCount());
            int realColumnIndex = 0;

            for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
                columnNames.add(model.getColumnName(realColumnIndex));
                realColumnIndex++;
            }

            for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
                Vector<Object> rowVector = new Vector<Object>(model.getColumnCount() - 1);
                contents.add(rowVector);
                realColumnIndex = 0;
                for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
                    Object value = model.getValueAt(rowIndex, realColumnIndex);
                    if (value == Entity.class) {
                        value = dontImportLabel;
                    } else if (value instanceof Class<?>) {
                        value = SEntity.getLocalizedClassName((Class<?>)value);
                    }
                    rowVector.add(value);
                    realColumnIndex++;
                }
            }
            return new DefaultTableModel(contents, columnNames);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The converted model is exported as a single sheet.
            TableModel[] models = new TableModel[] {toExportModel(getComponentMappingTable().getModel())};
            String[] sheetNames = new String[] {"DWG"};
            ExternalDataPlugin.getInstance().exportTableToExcel(ComponentMappingTablePanel.this, models, sheetNames,
                getDefaultPath());
        }

        /**
         * Plugin events are ignored, so only this panel's row checks change the enabled state.
         */
        @Override
        public void reactToPluginEvent(PluginStateChangedEvent ev)
        {
            //nop
        }
    }

    private final class ImportSettingsFromExcelAction extends RunDataSourceWizardAction
    {
        private static final long serialVersionUID = 1L;

        ImportSettingsFromExcelAction()
        {
            // Uses the requirement map owned by the DWG plugin; performAction refills it each
            // time.
            this(ExternalDataPlugin.getInstance(), DwgPlugin.getInstance().getDataSourceRequirementSolutionMap());
        }

        /**
         * Initializes the action.
         *
         * @param plugin    The External Data Plug-in.
         * @param reqSolMap The requirement list used in the wizard.
         */
        public ImportSettingsFromExcelAction(ExternalDataPlugin plugin, DataSourceRequirementSolutionMap reqSolMap)
        {
            super(plugin, reqSolMap);

            setDefaultPath(ApplicationPaths.getPath("dwg_settings_directory", null));
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The shared map is refilled with only this panel's requirement and a null solution,
            // so the wizard asks for these columns alone and an earlier import's solution is
            // dropped.
            DataSourceRequirementSolutionMap reqSolMap = getRequirementSolutionMap();
            // Reset the requirement list before passing it to the wizard.
            reqSolMap.clear();
            reqSolMap.put(DWGDataSourceRequirement.instance, null);

            // The solution is read after the superclass call returns; when none is selected the
            // table is left unchanged.
            super.performAction(e);

            DataSourceSolution solution = reqSolMap.getSelectedDataSourceSolution();
            if (solution != null) {
                loadSolution(solution);
            }
            // Only enables here, since loadSolution never leaves the table empty when it had rows.
            if (tableModel.getRowCount() > 0) {
                removeRowAction.setEnabled(true);
                exportAction.setEnabled(true);
            }
        }

        /**
         * Replaces all rows only when the solution has at least one row; an empty sheet keeps the
         * current mapping. Columns 0, 1 and 2 are read as layer, name and component, the indices
         * declared by DWGDataSourceRequirement, and each cell is cast to String to match its
         * STRING type.
         */
        private void loadSolution(DataSourceSolution solution)
        {
            if (solution != null) {
                DefaultTableParameterModel model = solution.getTableModel();
                if (model.getRowCount() > 0) {
                    tableModel.clearRows();
                    for (int i = 0; i < model.getRowCount(); i++) {
                        String layer = (String)model.getValueAt(i, 0);
                        String name = (String)model.getValueAt(i, 1);
                        Class<?> clazz = null;
                        String clazzStr = (String)model.getValueAt(i, 2);

                        // A component that equals the don't-import label exactly maps to
                        // Entity.class; any other text is compared, ignoring case, with the
                        // localized name of each domain class and the first match wins.
                        if (clazzStr != null) {
                            if (!dontImportLabel.equals(clazzStr)) {
                                for (Class<?> candidate : BuildingIndustryDomains.getAllClasses()) {
                                    if (clazzStr.equalsIgnoreCase(SEntity.getLocalizedClassName(candidate))) {
                                        clazz = candidate;
                                        break;

                                    }
                                }
                            } else {
                                clazz = Entity.class;
                            }
                        }

                        // Blank layer or name cells become the wildcard label, and an unknown or
                        // blank component falls back to SObject, so each imported row gets a
                        // ComponentMapping with no null fields.
                        if (layer == null) {
                            layer = getAnyClassLabel();
                        }
                        if (name == null) {
                            name = getAnyClassLabel();
                        }
                        if (clazz == null) {
                            clazz = SObject.class;
                        }

                        tableModel.add(new ComponentMapping(clazz, layer, name));
                    }
                }
            }
        }
    }

    /**
     * Declares the three string columns the import wizard asks the user to map. The column indices
     * 0 to 2 line up with the getValueAt indices in loadSolution.
     */
    private static class DWGDataSourceRequirement extends DataSourceRequirement
    {
        private static final long serialVersionUID = 6998842668519016800L;

        /**
         * Single shared instance, put into the requirement map on each import; the private
         * constructor prevents others.
         */
        private static final DWGDataSourceRequirement instance = new DWGDataSourceRequirement();

        private DWGDataSourceRequirement()
        {
            // Display names for the columns and the requirement come from the DWG plugin's
            // resource bundle.
            ResourceBundle resources = DwgPlugin.getInstance().getResources();
            setColumnReferences(new ColumnReference[] {
                new DefaultColumnReference(ColumnDataTypes.STRING, resources.getString("layer"),
                    "layer", 0, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING, resources.getString("name"),
                        "name", 1, null),
                    new DefaultColumnReference(ColumnDataTypes.STRING, resources.getString("component"),
                        "component", 2, null) });
            setDisplayName(resources.getString("reqName"));
            setReferenceName("dwgSettings");
        }

    }

}
