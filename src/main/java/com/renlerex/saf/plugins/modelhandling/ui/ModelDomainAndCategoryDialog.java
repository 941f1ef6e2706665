/*
 * Lists models in an editable table so the user can assign each one a short name, a
 * building-industry domain and a category, then writes those values back to the models. A static
 * listener registered with the IFC, DWG, PDF and model-handling plugins drives the dialog. It
 * creates one shared dialog for CAD import events, adds a row for each finished sub-import,
 * enables OK when the import ends, and drops rows for deleted models. On OK the dialog rejects
 * duplicate short names, commits any open cell edit, applies each row to its model and fires one
 * model-modified event per kind of change. OK and cancel both call resetState, which detaches the
 * dialog from the listener and drops its table and model.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.categorization.AddCategoryDialog;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.DisciplineTrackingUtil;
import com.renlerex.saf.plugins.modelhandling.ModelEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.selectionplugin.ModelView;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Non-modal dialog whose table is built lazily. Its category combo box is filled once from the
 * current model's categories and extended by the add-category action.
 */
@ExtensionInterface
public class ModelDomainAndCategoryDialog extends DuplicateShortNameDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every dialog instance and null until initInstance runs. It holds at most one
     * dialog at a time in its dialog field.
     */
    private static PluginStateDialogListener listener = null;

    /**
     * The table and its model are created on first access and set back to null by resetState, so
     * the getters build fresh, empty ones on the next call.
     */
    private SafTable mappingTable = null;
    private MappingTableModel mappingTableModel = null;
    private JButton addCategoryButton;

    /**
     * Distinct category names without the no-category entry. refreshCategoryModel copies them into
     * categoryComboBoxModel in sorted order.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Final and never reset, so a new table built after resetState gets an editor backed by this
     * same combo model.
     */
    private final DefaultComboBoxModel<String> categoryComboBoxModel = new DefaultComboBoxModel<>();

    /**
     * The null check makes repeated calls no-ops, so each of the four plugins gets the listener
     * only once.
     */
    public static void initInstance()
    {
        if (listener == null) {
            PluginStateDialogListener instance = new PluginStateDialogListener();
            IfcPlugin.getInstance().addPlugInStateChangedListener(instance);
            DwgPlugin.getInstance().addPlugInStateChangedListener(instance);
            ProductModelHandlingPlugin.getInstance().addPlugInStateChangedListener(instance);
            PdfPlugin.getInstance().addPlugInStateChangedListener(instance);
            listener = instance;
        }
    }

    public ModelDomainAndCategoryDialog()
    {
        super(ProductModelHandlingPlugin.getInstance().
            getString("ModelDomainAndCategoryDialog.TITLE")
        );
        // Non-modal, so the application stays usable while import events keep adding rows. OK
        // stays disabled until IMPORT_ENDED or enableOKButton turns it on.
        setModal(false);
        initialize();
        getOkButton().setEnabled(false);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        return Ui.createScrollPane(getMappingTable());
    }

    /**
     * Renderers and editors are chosen by column class, as reported by
     * MappingTableModel.getColumnClass. This links the model column, the short name column, the
     * domain column and the category column to the components registered below.
     */
    private SafTable getMappingTable()
    {
        if (mappingTable == null) {
            mappingTable = new SafTable(getMappingTableModel());

            mappingTable.setDefaultRenderer(
                SModel.class, new ModelTableCellRenderer<>(ProductModelHandlingPlugin.getInstance())
            );

            mappingTable.setDefaultRenderer(BuildingIndustryDomains.class,
                Ui.getDomainTableCellRenderer()
            );
            // Only column 1 reports String.class, so only short name cells use this renderer.
            mappingTable.setDefaultRenderer(String.class, new ShortNameRenderer());

            JComboBox domainComboBox = new JComboBox<>(BuildingIndustryDomains.getAllDomains());
            domainComboBox.setRenderer(Ui.getDomainListCellRenderer());
            DefaultCellEditor domainEditor = new DefaultCellEditor(domainComboBox);
            mappingTable.setDefaultEditor(BuildingIndustryDomains.class, domainEditor);

            JComboBox categoryComboBox = new JComboBox<>(categoryComboBoxModel);
            // Fills categoryComboBoxModel, which the combo box already wraps, so the category
            // editor offers the no-category entry followed by the categories found in the current
            // model.
            loadCategories(categoryComboBox);
            categoryComboBox.setRenderer(Ui.getDomainListCellRenderer());
            mappingTable.setDefaultEditor(ModelView.class, new DefaultCellEditor(categoryComboBox));

            // Preferred viewport of 500 by 150 pixels for the enclosing scroll pane.
            mappingTable.setPreferredScrollableViewportSize(new Dimension(500, 150));

            mappingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e)
                {
                    // The button stays disabled while the selection is still adjusting, and is
                    // enabled only once a settled selection contains at least one row.
                    if (!e.getValueIsAdjusting() && mappingTable != null) {
                        addCategoryButton.setEnabled(mappingTable.getSelectedRow() >= 0);
                    } else {
                        addCategoryButton.setEnabled(false);
                    }
                }
            });
        }
        return mappingTable;
    }

    /**
     * Collects the union of categories over all SModel entities of the current model, and the
     * HashSet drops duplicates. With no current model the list ends up empty, and the combo shows
     * only the no-category entry.
     */
    private void loadCategories(JComboBox<String> comboBox)
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        HashSet<String> categories = new HashSet<>();
        if (model != null) {
            Enumeration<SModel> modelList = model.getEntities(SModel.class);
            while (modelList.hasMoreElements()) {
                SModel m = modelList.nextElement();
                Collections.addAll(categories, m.getCategories());
            }
        }
        categoryList.clear();
        categoryList.addAll(categories);

        refreshCategoryModel();
    }

    /**
     * Replaces all rows with one row per SModel that findAll returns for the current model. The
     * table stays empty when there is no current model.
     */
    public void addAllModels()
    {
        getMappingTableModel().clearRows();
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null) {
            for (SModel sModel : model.findAll(SModel.class)) {
                getMappingTableModel().addModelRow(sModel);
            }
        }
    }

    public void enableOKButton(boolean enabled)
    {
        getOkButton().setEnabled(enabled);
    }

    private MappingTableModel getMappingTableModel()
    {
        if (mappingTableModel == null) {
            mappingTableModel = new MappingTableModel();
        }
        return mappingTableModel;
    }

    @Override
    protected void cancelPressed()
    {
        // The listener also calls this when the table becomes empty, which closes and resets the
        // dialog.
        super.cancelPressed();
        resetState();
    }

    /**
     * Clearing listener.dialog makes the next IMPORT_STARTED or SUB_IMPORT_ENDED create a new
     * dialog instead of reusing this one.
     */
    private void resetState()
    {
        listener.dialog = null;
        mappingTable = null;
        if (mappingTableModel != null) {
            mappingTableModel.clearRows();
        }
        mappingTableModel = null;
    }

    @Override
    protected void okPressed()
    {
        // When showMessage returns false the dialog stays open and nothing is applied to the
        // models.
        if (!showMessage(getDuplicateShortNames())) {
            return;
        }
        // Stopping the active editor commits a value the user is still typing into the table
        // model, so applyChanges reads it. Without this step the last edit would be lost.
        final TableCellEditor cellEditor = getMappingTable().getCellEditor();
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }

        // Changes go to the models before the superclass closes the dialog and before resetState
        // discards the table model that holds them.
        getMappingTableModel().applyChanges();
        super.okPressed();
        resetState();
    }

    @Override
    protected JComponent getParentComponent()
    {
        return getMappingTable();
    }

    /**
     * Keys are short names from column 1 and values are models from column 0. ArrayListMultimap
     * keeps every row, so two rows named "X" leave two models under "X".
     */
    private void collectMappings(Multimap<String, SModel> mappings)
    {
        MappingTableModel model = getMappingTableModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            SModel m = (SModel) model.getValueAt(row, 0);
            String s = (String) model.getValueAt(row, 1);
            mappings.put(s, m);
        }
    }

    /**
     * A name is a duplicate when two table rows share it, or when a model that already uses it
     * keeps it, either because that model is not in the table or because its row still shows the
     * same name. For example, with row A set to "Y" and model C outside the table already named
     * "Y", getShortNameForModel(C) is null and "Y" is reported. If C's row renames it to "Z", "Y"
     * is not reported. If no model uses the name yet, the loop has nothing to check.
     */
    @Override
    @SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
    protected Set<String> getDuplicateShortNames()
    {
        Set<String> duplicateNames = new HashSet<>();
        Multimap<String, SModel> used = getShortNamesInUse();

        Multimap<String, SModel> current = ArrayListMultimap.create();
        collectMappings(current);

        for (String key : current.keySet()) {
            Collection<SModel> newMapped = current.get(key);
            if (newMapped.size() > 1) {
                // Several rows in the table share this short name.
                duplicateNames.add(key);
            } else if (newMapped.size() == 1) {
                Collection<SModel> alreadyMapped = used.get(key);
                if (alreadyMapped != null && !alreadyMapped.equals(newMapped)) {
                    // The short name is already used by other models. It is a duplicate unless
                    // every such model is in the table and gets a different short name there.
                    for (SModel m : alreadyMapped) {
                        String shortNameForModel = getShortNameForModel(m);
                        if (shortNameForModel == null || shortNameForModel.equals(key)) {
                            duplicateNames.add(key);
                            break;
                        }
                    }
                }
            }
        }
        return duplicateNames;
    }

    /**
     * Returns null when the model has no row, which getDuplicateShortNames treats as the model
     * keeping its current name.
     */
    private String getShortNameForModel(SModel model)
    {
        int rowIdx = findRowIndex(model);
        if (rowIdx != -1) {
            return (String) getMappingTableModel().getValueAt(rowIdx, 1);
        }
        return null;
    }

    /**
     * Linear scan using equals that returns the first matching row, or -1 when the model is
     * absent.
     */
    private int findRowIndex(SModel model)
    {
        MappingTableModel tableModel = getMappingTableModel();
        int modelRow = -1;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            SModel m = (SModel) tableModel.getValueAt(row, 0);
            if (model.equals(m)) {
                modelRow = row;
                break;
            }
        }
        return modelRow;
    }

    @Override
    protected JPanel getButtonPanel()
    {
        JPanel panel = super.getButtonPanel();
        // Places the add-category button in the WEST position of the panel that the superclass
        // returns.
        panel.add(getAddCategoryButton(), BorderLayout.WEST);
        return panel;
    }

    /**
     * Rebuilds the whole combo model, with the no-category entry always at index 0. For example,
     * categoryList ["b", "A"] gives [no-category, "A", "b"].
     */
    private void refreshCategoryModel()
    {
        ResourceBundle bundle = ProductModelHandlingPlugin.getInstance().getResources();
        Collections.sort(categoryList, String.CASE_INSENSITIVE_ORDER);
        categoryComboBoxModel.removeAllElements();
        categoryComboBoxModel.addElement(bundle.getString("ModelDomainAndCategoryDialog.NO-CATEGORY"));
        for (String category : categoryList) {
            categoryComboBoxModel.addElement(category);
        }
    }

    private JButton getAddCategoryButton()
    {
        if (addCategoryButton == null) {
            addCategoryButton = new JButton(new AddCategoryAction());
            // Starts disabled, and the table's selection listener enables it once a row is
            // selected.
            addCategoryButton.setEnabled(false);
        }
        return addCategoryButton;
    }

    /**
     * CAD events are handled only when the application shows modal popup dialogs. Model-handling
     * events are handled only when they come from the ProductModelHandlingPlugin instance.
     */
    private static class PluginStateDialogListener implements PlugInStateChangedListener
    {
        private ModelDomainAndCategoryDialog dialog;

        @Override
        public void plugInChanged(PluginStateChangedEvent event)
        {
            if (Application.getApplication().showModalPopupDialogs() &&
                event instanceof CadPluginStateChangedEvent) {
                CadPluginStateChangedEvent e = (CadPluginStateChangedEvent) event;
                CadPluginStateEventTypes type = e.getType();
                // Creates the shared dialog if needed and keeps OK disabled while an import is
                // running, without showing the dialog.
                if (type == CadPluginStateEventTypes.IMPORT_STARTED) {
                    if (dialog == null) {
                        dialog = new ModelDomainAndCategoryDialog();
                    }
                    dialog.getOkButton().setEnabled(false);
                } else if (type == CadPluginStateEventTypes.SUB_IMPORT_ENDED) {
                    if (dialog == null) {
                        dialog = new ModelDomainAndCategoryDialog();
                    }
                    // Before showing a hidden dialog, the rows it already holds are reread from
                    // their models, so edits not yet applied are replaced with the models' current
                    // values.
                    if (!dialog.isVisible()) {
                        Ui.setLocationRelativeToComponent(
                            dialog, Application.getApplication().getFrame(), 0.1, 0.1, false
                        );
                        dialog.getMappingTableModel().refreshRowValues();
                        dialog.setVisible(true);
                    }

                    // The first event parameter is taken to be the model that the sub-import
                    // produced. It is appended on every SUB_IMPORT_ENDED, whether or not the
                    // dialog was already visible.
                    dialog.getMappingTableModel().addModelRow((SModel) e.getParams()[0]);
                } else if (type == CadPluginStateEventTypes.IMPORT_ENDED) {
                    if (dialog != null) {
                        dialog.getOkButton().setEnabled(true);
                    }
                }
            } else if (event instanceof ModelHandlingPluginStateChangedEvent &&
                       event.getPlugin() == ProductModelHandlingPlugin.getInstance()) {
                if (dialog != null) {
                    // A change in the model-handling plugin can delete models, so rows whose model
                    // reports isDeleted are pruned.
                    dialog.getMappingTableModel().removeDeletedRows();
                }
            }

            // Runs after every event, so any handled event that leaves the table with no rows
            // closes and resets the dialog through cancelPressed.
            if (dialog != null && dialog.getMappingTableModel().getRowCount() == 0) {
                dialog.cancelPressed();
            }
        }
    }

    /**
     * Table columns are 0 model, 1 short name, 2 domain and 3 category, and every index used in
     * this file relies on that order. getColumnClass maps each column to the renderer and editor
     * registered in getMappingTable.
     */
    private final class MappingTableModel extends DefaultTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Sets the four column headers from the plugin's resource bundle, and their order fixes
         * the column indexes.
         */
        private MappingTableModel()
        {
            ResourceBundle bundle = ProductModelHandlingPlugin.getInstance().getResources();
            setColumnIdentifiers(new String[] {
                bundle.getString("ModelDomainAndCategoryDialog.TableModel.ModelColumn.NAME"),
                bundle.getString("ModelDomainAndCategoryDialog.TableModel.ShortNameColumn.NAME"),
                bundle.getString("ModelDomainAndCategoryDialog.TableModel.DomainColumn.NAME"),
                bundle.getString("ModelDomainAndCategoryDialog.TableModel.CategoryColumn.NAME")
            });
        }

        /**
         * Empties dataVector directly and fires a structure change so the table refreshes. The
         * column identifiers set in the constructor are kept.
         */
        private void clearRows()
        {
            dataVector.clear();
            fireTableStructureChanged();
        }

        /**
         * Each row is compared with its model before anything is written, and the kinds of change
         * go into a set, so each kind fires only once. For example, three renamed rows and one
         * domain change fire two events. Domain and short name are written back for every row,
         * even unchanged ones.
         */
        private void applyChanges()
        {
            final Set<ModelEvent> events = new HashSet<>();
            for (int row = 0; row < getRowCount(); row++) {
                final SModel model = (SModel) getValueAt(row, 0);
                final BuildingIndustryDomains domain =
                    (BuildingIndustryDomains) getValueAt(row, 2);
                final String shortName = (String) getValueAt(row, 1);
                final String category = (String) getValueAt(row, 3);
                final ResourceBundle bundle = ProductModelHandlingPlugin.getInstance().getResources();

                if (domain != model.getDomain()) {
                    events.add(ModelEvent.DISCIPLINE_CHANGED);
                }
                if (!Objects.equals(shortName, model.getShortName())) {
                    events.add(ModelEvent.SHORT_NAME_CHANGED);
                }
                // The category cell is null for rows that never got a category, because addRow
                // pads a three-value row to four columns with null.
                if (category != null && !Arrays.stream(model.getCategories()).anyMatch(category::equals)) {
                    events.add(ModelEvent.MODEL_CATEGORY_CHANGED);
                }
                model.setDomain(domain);
                DisciplineTrackingUtil.trackDisciplineAssignedToModel(model, domain, true);
                model.setShortName(shortName);

                // Choosing the no-category entry adds nothing, and existing categories are never
                // removed here.
                if (category != null && !category
                    .equals(bundle.getString("ModelDomainAndCategoryDialog.NO-CATEGORY"))) {
                    model.addCategories(category);
                }

                Application.getApplication().getFrame().repaint();
            }
            // The model is marked modified only when at least one change kind was recorded. Each
            // event carries its ModelEvent kind as info.
            if (!events.isEmpty()) {
                ProductModelHandlingPlugin instance = ProductModelHandlingPlugin.getInstance();
                instance.setModelModified(true);
                for (ModelEvent event : events) {
                    ModelHandlingPluginStateChangedEvent modelEvent =
                        new ModelHandlingPluginStateChangedEvent<>(
                            this,
                            instance,
                            instance.getCurrentModel(),
                            ModelHandlingPluginStateEventTypes.MODEL_MODIFIED
                        );
                    modelEvent.setInfo(event);
                    instance.firePlugInStateChangedEvent(modelEvent);
                }
            }
        }

        @Override
        public void setValueAt(Object aValue, int row, int col)
        {
            // Other selected rows are updated through super.setValueAt, so the copy does not
            // recurse back into this method. For example, if rows 0, 2 and 4 are selected and the
            // domain is set on row 2, rows 0 and 4 get the same domain.
            super.setValueAt(aValue, row, col);
            if (col == 1 || col == 2 || col == 3) {
                // Update other selected models to match what is changed on this row. This is only
                // done if we are modifying selected row. Updating non-selected rows is not done,
                // since the assumption is that user has to do editing on a row (and that way select
                // it).
                for (int selectedRow : getMappingTable().getSelectedRows()) {
                    if (selectedRow != row) {
                        super.setValueAt(aValue, selectedRow, col);
                    }
                }
            }
            getMappingTable().repaint();
        }

        /**
         * When the table holds exactly one row with an empty short name, that row's name is filled
         * from its model before the new row is added.
         */
        private void addModelRow(SModel model)
        {
            if (getRowCount() == 1 && getValueAt(0, 1).toString().length() == 0) {
                setValueAt(((Model) getValueAt(0, 0)).getShortName(), 0, 1);
            }

            // Only the model, short name and domain are supplied. addRow pads the vector to the
            // column count, leaving the category cell null.
            Vector<Object> row = new Vector<>(getColumnCount());
            row.add(model);
            BuildingIndustryDomains domain = model.getDomain();
            row.add(model.getShortName());
            row.add(domain);
            addRow(row);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex) {
                case 0:
                    return SModel.class;
                case 1:
                    return String.class;
                case 2:
                    return BuildingIndustryDomains.class;
                case 3:
                    return ModelView.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Every column except the model column is editable.
            return column != 0;
        }

        /**
         * Iterates from the last row down, so removing a row does not shift the indexes of rows
         * not yet checked.
         */
        private void removeDeletedRows()
        {
            for (int row = getRowCount() - 1; row >= 0; row--) {
                Model model = (Model) getValueAt(row, 0);
                if (model.isDeleted()) {
                    removeRow(row);
                }
            }
        }

        /**
         * Rereads the short name and domain from each model. Category cells are left as they are.
         */
        private void refreshRowValues()
        {
            for (int row = 0; row < getRowCount(); row++) {
                SModel model = (SModel) getValueAt(row, 0);
                BuildingIndustryDomains domain = model.getDomain();
                setValueAt(model.getShortName(), row, 1);
                setValueAt(domain, row, 2);
            }
        }
    }

    /**
     * Returns this same panel for every cell it draws. For any column other than 1 it returns the
     * panel unchanged.
     */
    private final class ShortNameRenderer extends JPanel implements TableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private final JLabel label = new JLabel();

        private ShortNameRenderer()
        {
            super(new BorderLayout());
            add(label, BorderLayout.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            if (column == 1) {
                // Set proper background color when this cell is drawn as part of table's grid.
                // Without this, coloring does not seem to get updated when changing table row
                // selection.
                setBackground(isSelected
                    ? table.getSelectionBackground()
                    : table.getBackground()
                );
                // Starts from the panel's own foreground, not the table's, and turns red when the
                // inherited isDuplicateShortName check reports the name.
                Color color = getForeground();
                String shortName = (String) value;
                if (isDuplicateShortName(shortName)) {
                    color = Color.RED;
                }
                label.setForeground(color);
                label.setText(shortName);
            }
            return this;
        }
    }

    /**
     * Asks for a category for the selected row and puts the answer into that row's category cell.
     * setValueAt copies it to the other selected rows.
     */
    private class AddCategoryAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected AddCategoryAction()
        {
            super("ModelDomainAndCategoryDialog.ADD-CATEGORY",
                ProductModelHandlingPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY
            );

            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            int selRow = getMappingTable().getSelectedRow();

            if (selRow != -1) {
                AddCategoryDialog dialog = new AddCategoryDialog();
                dialog.setVisible(true);

                // The result is read after setVisible returns. Nothing changes when the dialog was
                // not confirmed with OK.
                if (dialog.getOkButtonPressedCondition()) {
                    String category = dialog.getCategoryInputText();
                    // Empty or already listed names are not added to the list, but the input is
                    // still written into the cell below.
                    if (!category.isEmpty() && !categoryList.contains(category)) {
                        categoryComboBoxModel.addElement(category);
                        categoryList.add(category);
                    }

                    getMappingTableModel().setValueAt(category, selRow, 3);
                    // Rebuilds the combo model so the new category appears in sorted order after
                    // the no-category entry.
                    refreshCategoryModel();
                }
            }
        }
    }
}
