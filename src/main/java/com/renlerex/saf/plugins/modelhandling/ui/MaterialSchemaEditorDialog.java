/*
 * Modal dialog that edits a material schema as a three-column table of class, type and material,
 * and applies it to a set of models. The caller passes models through setModels, which loads a
 * schema built from the first model's schema into the table model. The table model forwards every
 * read and edit to the MaterialSchema it holds, so that schema object is the only store for rows.
 * Toolbar actions create, open, save and save-as schemas, Preview pushes colours to the 3D view
 * through a reusable visualization task, and OK gives each model a new MaterialSchema built from
 * the edited one before hiding. The shared models array and the previewDone flag tie these
 * together: hiding resets previewed colours and clears models, so setModels must be called again
 * before each showing.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.vecmath.Color3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every widget getter builds its component on first call and caches it in a field, so the getters
 * can be called in any order; the toolbar, table and buttons are all reached once from initialize
 * through createContentPanel.
 */
@ExtensionInterface
public class MaterialSchemaEditorDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(MaterialSchemaEditorDialog.class);

    /**
     * Headers are read from the plugin's resource bundle when the class is loaded, so the
     * ProductModelHandlingPlugin instance must exist before the dialog is first used. Their order
     * fixes the column indices 0, 1 and 2 that the table code, editors and mouse handler rely on.
     */
    private static final String[] COLUMN_NAMES = new String[] {
            ProductModelHandlingPlugin.getInstance().getResources().getString(
                    "MaterialSchemaEditorDialog.CLASS_COLUMN"),
            ProductModelHandlingPlugin.getInstance().getResources().getString(
                    "MaterialSchemaEditorDialog.TYPE_COLUMN"),
            ProductModelHandlingPlugin.getInstance().getResources().getString(
                    "MaterialSchemaEditorDialog.MATERIAL_COLUMN") };

    /**
     * Base title; updateSchema appends the name of the schema's file or remote resource in
     * parentheses.
     */
    private static final String TITLE_TEXT = ProductModelHandlingPlugin.getInstance()
            .getResources().getString("MaterialSchemaEditorDialog.TITLE");

    private JPanel contentPanel = null;
    private JPanel buttonPanel = null;
    private SafTable materialTable = null;
    private JScrollPane tableScrollPane = null;

    private JButton previewButton = null;
    private JButton okButton = null;
    private JButton cancelButton = null;

    private final NewSchemaAction newSchemaAction = new NewSchemaAction();
    private final OpenSchemaAction openSchemaAction = new OpenSchemaAction();
    private final SaveSchemaAction saveSchemaAction = new SaveSchemaAction();
    private final SaveAsSchemaAction saveAsSchemaAction = new SaveAsSchemaAction();
    private final ApplySchemaAction applySchemaAction = new ApplySchemaAction();
    private final PreviewSchemaAction previewSchemaAction = new PreviewSchemaAction();

    private final InsertRowAction insertRowAction = new InsertRowAction();
    private final RemoveRowAction removeRowAction = new RemoveRowAction();

    private JToolBar toolBar = null;

    private MaterialSchemaTableModel tableModel;

    /**
     * Models the schema is previewed on and applied to; starts empty, is replaced by setModels and
     * is set to null when the dialog hides.
     */
    private SModel[] models = new SModel[0];
    /**
     * Records whether a preview has changed the view's colours since the dialog was last shown, so
     * hiding knows it must reset them.
     */
    private boolean previewDone = false;

    private FileChooserExtension fileChooser = null;

    private FileTypeFilter filter = new FileTypeFilter();

    /**
     * Single reusable task whose schema field is filled just before each run and cleared at its
     * end.
     */
    private final MaterialSchemaVisualizationTask materialSchemaVisulizationTask =
            new MaterialSchemaVisualizationTask();

    private final ResetMaterialsVisualizationTask resetMaterialsVisulizationTask =
            new ResetMaterialsVisualizationTask();

    /**
     * The dialog is parented to the application's main frame. The filter, configured after the
     * layout is built, is shared by the open dialog, the save dialog and getFileChooser.
     */
    public MaterialSchemaEditorDialog()
    {
        super(Application.getApplication().getFrame());
        initialize();
        filter.addExtension("material");
        filter.setDescription(ProductModelHandlingPlugin.getInstance().getString("ColorMap.Name"));
    }

    private void initialize()
    {
        // Modal, so setVisible(true) blocks the caller until the dialog is hidden again.
        this.setModal(true);
        this.setTitle(TITLE_TEXT);
        this.setContentPane(createContentPanel());
        this.pack();
    }

    /**
     * Expects a non-null array. A non-empty array loads a new MaterialSchema built from the first
     * model's schema into the table, so edits stay off the models until OK; the other models'
     * schemas are not read. An empty array keeps whatever the table held and disables Preview.
     */
    public void setModels(SModel[] models)
    {
        this.models = models;
        if (models.length > 0) {
            MaterialSchema materialSchema = models[0].getMaterialSchema();
            getTableModel().updateSchema(new MaterialSchema(materialSchema));
        }

        getPreviewButton().setEnabled(models.length > 0);
    }

    /**
     * Showing clears the preview flag and brings the remove action in line with the current
     * selection. Hiding first asks the visualizer to reset the colours of every entity in the
     * models if a preview ran, then drops the models, whether the dialog closes through OK, Cancel
     * or any other path that calls this method.
     */
    @Override
    public void setVisible(boolean show)
    {
        if (show) {
            previewDone = false;
            updateRemoveRowState();
        } else {
            if (previewDone) {
                VisualizationPlugin.getInstance().getVisualizer().visualize(
                        resetMaterialsVisulizationTask);
            }

            // From here on, apply and preview need a fresh setModels call because they read
            // models.length.
            models = null;
        }

        super.setVisible(show);
    }

    /**
     * Lays out three rows in one column: the toolbar at row 0, the table at row 1 taking all extra
     * height through weighty 1, and the button panel at row 2.
     */
    private JPanel createContentPanel()
    {
        if (contentPanel == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0D;
            // Shared 10-pixel left and right margin for the toolbar and the table.
            Insets h10 = new Insets(0, 10, 0, 10);

            gridBagConstraints.insets = h10;

            GridBagConstraints buttonConstraints = new GridBagConstraints();
            buttonConstraints.gridy = 2;
            buttonConstraints.gridx = 0;
            buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
            buttonConstraints.weightx = 1.0D;

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weightx = 1.0D;
            gridBagConstraints1.weighty = 1.0D;
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.insets = h10;
            gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;

            contentPanel = new JPanel();
            contentPanel.setLayout(new java.awt.GridBagLayout());
            contentPanel.add(getTableScrollPane(), gridBagConstraints1);
            contentPanel.add(createButtonPanel(), buttonConstraints);
            contentPanel.add(getToolBar(), gridBagConstraints);
        }

        return contentPanel;
    }

    /**
     * Preview sits in column 0 with weightx 1 and an east anchor, so its cell absorbs the spare
     * width and pushes all three buttons to the right edge, followed by OK in column 1 and Cancel
     * in column 2.
     */
    private JPanel createButtonPanel()
    {
        if (buttonPanel == null) {
            GridBagConstraints gridBagPreviewButton = new GridBagConstraints();
            gridBagPreviewButton.insets = new Insets(10, 10, 10, 10);

            gridBagPreviewButton.gridx = 0;
            gridBagPreviewButton.gridy = 0;
            gridBagPreviewButton.anchor = GridBagConstraints.EAST;
            gridBagPreviewButton.fill = GridBagConstraints.NONE;
            gridBagPreviewButton.weightx = 1.0D;

            GridBagConstraints gridBagCancelButton = new GridBagConstraints();
            gridBagCancelButton.insets = new Insets(10, 0, 10, 10);
            gridBagCancelButton.gridx = 2;
            gridBagCancelButton.gridy = 0;
            gridBagCancelButton.anchor = GridBagConstraints.EAST;

            GridBagConstraints gridBagOkButton = new GridBagConstraints();
            gridBagOkButton.insets = new Insets(10, 0, 10, 10);
            gridBagOkButton.gridx = 1;
            gridBagOkButton.gridy = 0;
            gridBagOkButton.anchor = GridBagConstraints.EAST;
            gridBagOkButton.fill = GridBagConstraints.NONE;

            buttonPanel = new JPanel();
            buttonPanel.setLayout(new java.awt.GridBagLayout());
            buttonPanel.add(getPreviewButton(), gridBagPreviewButton);
            buttonPanel.add(getOkButton(), gridBagOkButton);
            buttonPanel.add(getCancelButton(), gridBagCancelButton);
        }

        return buttonPanel;
    }

    /**
     * Builds the table once. Renderers and editors are chosen by the column classes that
     * MaterialSchemaTableModel reports: Class cells get the domain combo box, String cells the
     * construction type editor that reads the class from column 0, and MaterialInfo cells only a
     * renderer, because that column is edited through the mouse handler below.
     */
    private SafTable getMaterialTable()
    {
        if (materialTable == null) {
            materialTable = new SafTable(getTableModel());
            materialTable.getColumnModel().getColumn(0).setPreferredWidth(150);
            materialTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            materialTable.getColumnModel().getColumn(2).setPreferredWidth(120);
            // Column dragging is off so view column indices stay equal to model indices; the mouse
            // handler compares the view column with 2 and the type editor reads the class from
            // column 0.
            materialTable.getTableHeader().setReorderingAllowed(false);
            materialTable.setDefaultRenderer(Class.class, Ui.getClassTableCellRenderer());
            materialTable.setDefaultRenderer(MaterialInfo.class, new MaterialTableCellRenderer());
            materialTable.setDefaultEditor(Class.class, new ComboBoxPanelCellEditor(
                    BuildingIndustryDomains.getAllDomains()));
            materialTable.setDefaultEditor(String.class, new ConstructionTypeEditor(
                    getTableModel(), 0));

            // The Delete key removes every selected row, exactly as the remove toolbar action
            // does.
            materialTable.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e)
                {
                    if (Shortcuts.isDeleteKeyEvent(e)) {
                        removeSelectedRows();
                    }
                }
            });

            // Keeps the remove action enabled only while at least one row is selected.
            materialTable.getSelectionModel().addListSelectionListener(
                    new ListSelectionListener()  {
                @Override
                public void valueChanged(ListSelectionEvent e)
                {
                    updateRemoveRowState();
                }
            });

            materialTable.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e)
                {
                    // A double left click or any right click opens the material editor, but only
                    // on the material column and on an existing row; rowAtPoint gives -1 for a
                    // point below the last row, which the check below rejects.
                    if ((SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) ||
                        SwingUtilities.isRightMouseButton(e)) {

                        int columnNumber = getMaterialTable().columnAtPoint(e.getPoint());

                        int rowNumber = getMaterialTable().rowAtPoint(e.getPoint());

                        if (columnNumber == 2 && rowNumber >= 0) {

                            MaterialInfo materialInfo =
                                    (MaterialInfo)getTableModel().getValueAt(rowNumber, columnNumber);

                            // The setting dialog is filled with the cell's current MaterialInfo
                            // and centred on the window that produced the click before it is
                            // shown.
                            MaterialSettingDialog dialog =
                                    Java3dPlugin.getInstance().getMaterialSettingDialog();
                            dialog.setMaterialInfo(materialInfo);

                            Ui.centerInContainer(dialog, AbstractSafAction
                                            .getWindowComponentFromEvent(e));

                            dialog.setVisible(true);

                            // The table is updated only when getButton() returns OK. Any other
                            // result leaves the cell unchanged.
                            if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON) {
                                MaterialInfo newMaterialInfo = dialog.getMaterialInfo();
                                getTableModel().setValueAt(newMaterialInfo, rowNumber, columnNumber);
                            }
                        }
                    }
                }
            });
        }

        return materialTable;
    }

    /**
     * Created on first use and shared by the table, the type editor and all actions, so the dialog
     * has a single table model.
     */
    private MaterialSchemaTableModel getTableModel()
    {
        if (tableModel == null) {
            tableModel = new MaterialSchemaTableModel();
        }

        return tableModel;
    }

    private JScrollPane getTableScrollPane()
    {
        if (tableScrollPane == null) {
            tableScrollPane = Ui.createScrollPane(getMaterialTable());
        }

        return tableScrollPane;
    }

    private JButton getPreviewButton()
    {
        if (previewButton == null) {
            previewButton = new JButton(previewSchemaAction);
        }

        return previewButton;
    }

    private JButton getOkButton()
    {
        if (okButton == null) {
            okButton = new JButton(applySchemaAction);
            Ui.setAsDefaultButton(getRootPane(), okButton);
        }

        return okButton;
    }

    private JButton getCancelButton()
    {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(ProductModelHandlingPlugin.getInstance().getResources().getString(
                    "MaterialSchemaEditorDialog.CANCEL"));
            // Cancel only hides the dialog; the edited schema is not applied, and setVisible
            // resets any previewed colours.
            cancelButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    setVisible(false);
                }
            });
        }

        return cancelButton;
    }

    /**
     * Row actions come first, then a separator and the schema file actions; apply and preview live
     * on the buttons instead.
     */
    private JToolBar getToolBar()
    {
        if (toolBar == null) {
            toolBar = new DefaultViewToolBar("");

            toolBar.add(insertRowAction);
            toolBar.add(removeRowAction);
            toolBar.addSeparator();
            toolBar.add(newSchemaAction);
            toolBar.add(openSchemaAction);
            toolBar.add(saveSchemaAction);
            toolBar.add(saveAsSchemaAction);
        }

        return toolBar;
    }

    /**
     * Builds the chooser once with the shared filter, starting in the directory stored under the
     * material_directory key, with the plugin's schema folder under the user data directory passed
     * as the fallback; that directory is only made current if it exists. The title is replaced on
     * every call, so each caller sets its own title on the same instance.
     */
    public FileChooserExtension getFileChooser(String title)
    {
        if (fileChooser == null) {
            File initialDirectory =
                    new File(ApplicationPaths.getPath("material_directory",
                    new File(Application.getUserDataDirectory(), ProductModelHandlingPlugin
                            .getMaterialSchemaFolderName()).getAbsolutePath()));

            fileChooser = new FileChooserExtension(initialDirectory, filter);
            fileChooser.setMultiSelectionEnabled(false);
            if (initialDirectory.exists()) {
                fileChooser.setCurrentDirectory(initialDirectory);
            }
        }

        fileChooser.setDialogTitle(title);
        return fileChooser;
    }

    private void updateRemoveRowState()
    {
        int[] selectedRows = getMaterialTable().getSelectedRows();
        removeRowAction.setEnabled(selectedRows.length > 0);
    }

    /**
     * Removes rows from the highest selected index down. getSelectedRows returns indices in
     * ascending order, so for a selection of rows 1 and 3, row 3 goes first and row 1 still names
     * the same entry; removing row 1 first would shift the old row 3 to index 2.
     */
    private void removeSelectedRows()
    {
        int[] selectedRows = getMaterialTable().getSelectedRows();
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            int row = selectedRows[i];
            getTableModel().removeMaterialRow(row);
        }
        updateRemoveRowState();
    }

    /**
     * Cancels rather than stops any edit in progress in the class and type columns, so a
     * half-entered value is dropped before the schema is replaced, saved or applied. The material
     * column has no in-place editor, so it needs no cancel.
     */
    private void cancelTableEditing()
    {
        // Cancel editing in the default editors of the class and type columns.
        getMaterialTable().getDefaultEditor(Class.class).cancelCellEditing();
        getMaterialTable().getDefaultEditor(String.class).cancelCellEditing();
    }

    /**
     * Writes the schema to oldResource, or to a resource picked in a save dialog when askNewPath
     * is set or there is no resource yet; in the dialog oldResource is preselected. A ResourceFile
     * is written directly to its file and a RemoteResource is uploaded through a temporary file
     * filled by writeMaterialSchema; any other resource type is skipped without writing. After a
     * write the table model reloads the schema so the title and rows are refreshed. Failures are
     * logged and not rethrown.
     */
    private void saveSchema(Window parent,
                            String title,
                            MaterialSchema schema,
                            Resource oldResource,
                            boolean askNewPath)
    {
        cancelTableEditing();
        Resource resource = oldResource;

        if (askNewPath || (resource == null)) {

            SafSaveDialog fileChooser =
                    new SafSaveDialog(parent, title, ResourceType.Material.name(), filter);

            if (resource != null) {
                fileChooser.setDefaultResource(resource);
            }

            int option = fileChooser.showSaveDialog();

            // Only option 0 takes the chooser's selection. Any other result writes nothing.
            if (option == 0) {
                resource = fileChooser.getSelectedResource();
            } else {
                return;
            }
        }

        // A null from the chooser also ends the save without writing.
        if (resource == null) {
            return;
        }

        try {
            if (resource instanceof ResourceFile) {
                File file = ((ResourceFile)resource).getFile();
                schema.writeMaterialSchema(file);
                getTableModel().updateSchema(schema);
            } else if (resource instanceof RemoteResource) {
                RemoteResource remoteResource = (RemoteResource)resource;

                // The method reference hands the schema's writer to uploadUsingTempFile, which
                // supplies the file to be written before the upload.
                remoteResource.uploadUsingTempFile(schema::writeMaterialSchema);

                getTableModel().updateSchema(schema);
            }
        } catch (Exception e) {
            LOG.error("Unable to write materials to {}.", resource, e);
        }
    }

    /**
     * Loads a schema picked by the user into the table, replacing the current one without asking;
     * the dialog title follows the loaded resource through updateSchema.
     */
    private class OpenSchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private OpenSchemaAction()
        {
            ResourceBundle resources = ProductModelHandlingPlugin.getInstance().getResources();
            putValue(SHORT_DESCRIPTION, resources
                    .getString("OpenSchemaAction.SHORT_DESCRIPTION"));
            putValue(NAME, resources.getString("OpenSchemaAction.NAME"));
            SafImageIcon icon = new SafImageIcon(MaterialSchemaEditorDialog.class,
                    resources.getString("OpenSchemaAction.SMALL_ICON"));
            putValue(SMALL_ICON, icon);
        }


        @Override
        public void actionPerformed(ActionEvent e)
        {
            cancelTableEditing();

            SafOpenDialog fileChooser =
                    new SafOpenDialog(AbstractSafAction.getWindowComponentFromEvent(e),
                            (String)getValue(NAME), ResourceType.Material.name(), filter);
            fileChooser.setMultiSelectionEnabled(false);
            // Same directory lookup as getFileChooser: the path stored under material_directory,
            // with the user data schema folder as fallback.
            fileChooser.setDefaultDirectory(new File(ApplicationPaths.getPath(
                    "material_directory", new File(Application
                            .getUserDataDirectory(), ProductModelHandlingPlugin
                            .getMaterialSchemaFolderName()).getAbsolutePath())));

            int option = fileChooser.showOpenDialog();

            if (option == 0) {
                Resource resource = fileChooser.getSelectedResource();

                // A null result from readMaterialSchema leaves the current table untouched.
                MaterialSchema materialSchema = MaterialSchema.readMaterialSchema(resource);
                if (materialSchema != null) {
                    getTableModel().updateSchema(materialSchema);
                }
            }
        }
    }

    /**
     * Saves back to the resource the schema came from; a schema without one falls through to the
     * save dialog inside saveSchema.
     */
    private class SaveSchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private SaveSchemaAction()
        {
            ResourceBundle resources = ProductModelHandlingPlugin.getInstance().getResources();
            putValue(SHORT_DESCRIPTION, resources
                    .getString("SaveSchemaAction.SHORT_DESCRIPTION"));
            putValue(NAME, resources.getString("SaveSchemaAction.NAME"));
            SafImageIcon icon = new SafImageIcon(MaterialSchemaEditorDialog.class,
                    resources.getString("SaveSchemaAction.SMALL_ICON"));
            putValue(SMALL_ICON, icon);
        }


        @Override
        public void actionPerformed(ActionEvent e)
        {
            cancelTableEditing();
            MaterialSchema schema = getTableModel().getMaterialSchema();
            Resource resource = schema.getResource().orElse(null);

            saveSchema(AbstractSafAction.getWindowComponentFromEvent(e), (String)getValue(NAME),
                    schema, resource, false);
        }
    }

    /**
     * Always asks for a target, offering the schema's current resource as the default choice.
     */
    private class SaveAsSchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private SaveAsSchemaAction()
        {
            ResourceBundle resources = ProductModelHandlingPlugin.getInstance().getResources();
            putValue(SHORT_DESCRIPTION,
                    resources.getString("SaveAsSchemaAction.SHORT_DESCRIPTION"));
            putValue(NAME, resources.getString("SaveAsSchemaAction.NAME"));
            SafImageIcon icon = new SafImageIcon(MaterialSchemaEditorDialog.class,
                    resources.getString("SaveAsSchemaAction.SMALL_ICON"));
            putValue(SMALL_ICON, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            String title = (String)getValue(NAME);

            MaterialSchema materialSchema = getTableModel().getMaterialSchema();
            Resource resource = materialSchema.getResource().orElse(null);

            saveSchema(AbstractSafAction.getWindowComponentFromEvent(e), (String)getValue(NAME),
                    materialSchema, resource, true);
        }
    }

    /**
     * Replaces the table's schema with a freshly constructed MaterialSchema; the models are not
     * touched until OK.
     */
    private class NewSchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private NewSchemaAction()
        {
            ResourceBundle resources = ProductModelHandlingPlugin.getInstance().getResources();
            putValue(SHORT_DESCRIPTION,
                    resources.getString("NewSchemaAction.SHORT_DESCRIPTION"));
            SafImageIcon icon = new SafImageIcon(MaterialSchemaEditorDialog.class,
                    resources.getString("NewSchemaAction.SMALL_ICON"));
            putValue(SMALL_ICON, icon);
        }


        @Override
        public void actionPerformed(ActionEvent e)
        {
            cancelTableEditing();
            getTableModel().updateSchema(new MaterialSchema());
        }
    }

    /**
     * OK path: cancels pending edits, pushes the table's schema to the 3D view, gives every model
     * a new MaterialSchema built from the table's schema, and hides the dialog.
     */
    private class ApplySchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private ApplySchemaAction()
        {
            putValue(NAME, ProductModelHandlingPlugin.getInstance().getResources().getString(
                    "ApplySchemaAction.NAME"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            cancelTableEditing();
            previewSchemaAction.visualizeSchema();
            MaterialSchema schema = getTableModel().getMaterialSchema();
            // Reads models, so setModels must have been called since the dialog was last hidden.
            for (int i = 0; i < models.length; ++i) {
                models[i].setMaterialSchema(new MaterialSchema(schema));
            }
            setVisible(false);
        }
    }

    /**
     * Colours the visible entities of all models with the table's schema without changing the
     * models, and marks previewDone so that hiding resets the colours.
     */
    private class PreviewSchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private PreviewSchemaAction()
        {
            putValue(NAME, ProductModelHandlingPlugin.getInstance().getResources().getString(
                    "PreviewSchemaAction.NAME"));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            cancelTableEditing();

            visualizeSchema();

            previewDone = true;
        }

        /**
         * Also used by ApplySchemaAction. The schema is stored on the reusable task right before
         * it is handed to the visualizer, because the task clears its schema at the end of each
         * run.
         */
        private void visualizeSchema()
        {
            MaterialSchema materialSchema = getTableModel().getMaterialSchema();
            materialSchemaVisulizationTask.schema = materialSchema;
            VisualizationPlugin.getInstance().getVisualizer().visualize(
                    materialSchemaVisulizationTask);
        }
    }

    /**
     * Asks for one or more classes and adds one row per class with type "*" and the default
     * material. With rows selected, every new row is added with the index of the lowest selected
     * row as its position; with no selection, rows are appended at the end.
     */
    private class InsertRowAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private ClassSelectionDialog classSelectionDialog = null;

        private InsertRowAction()
        {
            ResourceBundle resources = ProductModelHandlingPlugin.getInstance().getResources();
            putValue(SHORT_DESCRIPTION, resources
                    .getString("InsertRowAction.SHORT_DESCRIPTION"));
            SafImageIcon icon = new SafImageIcon(MaterialSchemaEditorDialog.class,
                    resources.getString("InsertRowAction.SMALL_ICON"));
            putValue(SMALL_ICON, icon);
        }

        /**
         * Created on first use and kept for later inserts.
         */
        public ClassSelectionDialog getClassSelectionDialog()
        {
            if (classSelectionDialog == null) {
                classSelectionDialog = new ClassSelectionDialog(true);
            }

            return classSelectionDialog;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            cancelTableEditing();
            ClassSelectionDialog dialog = getClassSelectionDialog();

            Ui.centerInContainer(dialog, getContentPane());

            dialog.setVisible(true);

            if (dialog.getButton() == ClassSelectionDialog.OK_BUTTON) {

                Class[] selectedClasses = dialog.getSelectedClasses();

                int selectedRows[] = getMaterialTable().getSelectedRows();

                for (int i = 0; i < selectedClasses.length; ++i) {

                    if (selectedRows.length > 0) {
                        getTableModel().addMaterialRow(selectedRows[0], selectedClasses[i], "*",
                                MaterialInfo.DEFAULT_MATERIAL);
                    } else {
                        getTableModel().appendMaterialRow(selectedClasses[i], "*",
                                MaterialInfo.DEFAULT_MATERIAL);
                    }
                }
            }
        }
    }

    /**
     * Delegates to removeSelectedRows; its enabled state follows the selection through
     * updateRemoveRowState.
     */
    private class RemoveRowAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private RemoveRowAction()
        {
            // This runs while the dialog's fields are being initialised, and cancelTableEditing
            // goes through getMaterialTable, so the table and its table model are created here.
            // materialTable is declared earlier, so its null initializer has already run, and
            // tableModel has no initializer, so the instances built here are kept.
            cancelTableEditing();
            ResourceBundle resources = ProductModelHandlingPlugin.getInstance().getResources();
            putValue(SHORT_DESCRIPTION, resources
                    .getString("RemoveRowAction.SHORT_DESCRIPTION"));
            SafImageIcon icon = new SafImageIcon(MaterialSchemaEditorDialog.class,
                    resources.getString("RemoveRowAction.SMALL_ICON"));
            putValue(SMALL_ICON, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            removeSelectedRows();
        }
    }

    /**
     * Runs inside the visualizer with the schema set by visualizeSchema and walks every SEntity of
     * every model, colouring only entities that the scene model reports as visible.
     */
    private class MaterialSchemaVisualizationTask extends VisualizationTask
    {
        private MaterialSchema schema = null;

        @Override
        public void visualize(VisualizationInterface visInterface)
        {
            // One Color3f is reused for every entity; materialInfo.getColor overwrites it before
            // each setColor call.
            Color3f color = new Color3f();

            for (int i = 0; i < models.length; ++i) {
                boolean useImportedColors = models[i].isUseIfcColors();

                Enumeration enumeration = models[i].getEntities(SEntity.class);

                while (enumeration.hasMoreElements()) {
                    SEntity entity = (SEntity)enumeration.nextElement();

                    // It is no use visulizing the hidden model since they are not visible on the
                    // screen.
                    if (Java3dPlugin.getInstance().getSceneModel().isVisible(entity)) {
                        GEntity geometry = entity.getGeometry();
                        MaterialInfo materialInfo = null;

                        // Imported colours are used only when the model is set to use them, the
                        // entity has geometry and it is not an SWindow, so windows always take the
                        // schema's material. A null imported material also falls back to the
                        // schema.
                        if (useImportedColors && (geometry != null) && !(entity instanceof SWindow)) {
                            materialInfo = geometry.getImportedMaterialInfo();
                        }

                        if (materialInfo == null) {
                            materialInfo = schema.getMaterial(entity);
                        }

                        materialInfo.getColor(color);
                        visInterface.setColor(entity, color, materialInfo.transparency);
                    }
                }
            }
            // Cleared after the run so the task holds no schema between previews; visualizeSchema
            // sets it again each time.
            schema = null;
        }
    }

    /**
     * Restores the colours of every SEntity in the models, visible or not, in one resetColors
     * call; it does nothing when models is already null.
     */
    private class ResetMaterialsVisualizationTask extends VisualizationTask
    {
        @Override
        public void visualize(VisualizationInterface visInterface)
        {
            if (models != null) {
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < models.length; ++i) {
                    Enumeration enumeration = models[i].getEntities(SEntity.class);

                    while (enumeration.hasMoreElements()) {
                        list.add(enumeration.nextElement());
                    }
                }

                visInterface.resetColors(list);
            }
        }
    }

    /**
     * Type-column editor whose choices depend on the row's class: just before each edit it reads
     * the class from typeColumn of the same row, 0 here, and stores it in the list model.
     */
    private static class ConstructionTypeEditor extends ComboBoxPanelCellEditor
    {
        private static final long serialVersionUID = 1L;

        private final ConstructionTypeListModel typeListModel;
        private final TableModel tableModel;
        private final int typeColumn;

        private ConstructionTypeEditor(TableModel tableModel, int typeColumn)
        {
            this(new ConstructionTypeListModel(), tableModel, typeColumn);
        }

        private ConstructionTypeEditor(ConstructionTypeListModel typeListModel,
                                       TableModel tableModel, int typeColumn)
        {
            // The same list model is passed for both model arguments of the combo box panel
            // editor, so the class set below is seen by both.
            super(typeListModel, typeListModel, true);
            this.typeListModel = typeListModel;
            this.tableModel = tableModel;
            this.typeColumn = typeColumn;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
        {
            // Set before delegating to super, so the class is already in place for anything super
            // reads from the list model.
            typeListModel.clazz = (Class)tableModel.getValueAt(row, typeColumn);
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * Supplies what the combo box panel asks for: getInfoClass reports the class last set by the
     * editor, and getInfoValue maps an SEntity to its system or type through
     * MaterialSchema.getSystemOrType.
     */
    private static class ConstructionTypeListModel extends AbstractComboBoxPanelModel
    {
        private static final long serialVersionUID = 1L;

        private Class clazz = null;

        @Override
        protected Class getInfoClass()
        {
            return clazz;
        }

        @Override
        protected Object getInfoValue(Object entity)
        {
            String value = null;

            // Returns null when no class has been set yet or the object is not an SEntity.
            if (clazz != null && entity instanceof SEntity) {
                SEntity sEntity = (SEntity)entity;
                value = MaterialSchema.getSystemOrType(sEntity);
            }

            return value;
        }
    }

    /**
     * Keeps no rows of its own; every count, read, write, insert, delete and move goes to the held
     * MaterialSchema and is followed by the matching table event.
     */
    private class MaterialSchemaTableModel extends DefaultTableModel
    {
        private static final long serialVersionUID = 1L;

        private MaterialSchema materialSchema = null;

        /**
         * Swaps in a whole schema, retitles the dialog and fires a full data change so the table
         * reloads every row; the argument must be non-null because its resource is read at once. A
         * ResourceFile with a file adds the file name and a RemoteResource adds its name, so a
         * file named red.material gives the base title followed by " (red.material)"; any other
         * resource keeps the plain title.
         */
        public void updateSchema(MaterialSchema materialSchema)
        {
            this.materialSchema = materialSchema;
            String title = TITLE_TEXT;

            Resource resource = materialSchema.getResource().isPresent() ? materialSchema
                    .getResource().get() : null;

            if (resource != null) {
                if (resource instanceof ResourceFile && ((ResourceFile)resource).getFile() != null) {
                    File file = ((ResourceFile)resource).getFile();
                    title = title + " (" + file.getName() + ")";
                } else if (resource instanceof RemoteResource) {
                    title = title + " (" + resource.getName() + ")";
                }
            }

            setTitle(title);
            fireTableDataChanged();
        }

        /**
         * The value returned by addMaterial is passed as both bounds of the inserted range, so one
         * row is announced per call.
         */
        public void addMaterialRow(int insertBeforeRow, Class outcome, String systemId,
                MaterialInfo material)
        {
            int newRowCount = getMaterialSchema().addMaterial(insertBeforeRow, outcome,
                    systemId, material);

            fireTableRowsInserted(newRowCount, newRowCount);
        }

        public void appendMaterialRow(Class outcome, String systemId, MaterialInfo material)
        {
            int newRowCount = getMaterialSchema().addMaterial(outcome, systemId, material);

            fireTableRowsInserted(newRowCount, newRowCount);
        }

        /**
         * Removes from the schema first, then announces the single deleted row.
         */
        public void removeMaterialRow(int row)
        {
            getMaterialSchema().remove(row);
            fireTableRowsDeleted(row, row);
        }

        /**
         * Creates an empty schema on first access, so reads before any updateSchema see zero rows
         * instead of failing.
         */
        public MaterialSchema getMaterialSchema()
        {
            if (materialSchema == null) {
                materialSchema = new MaterialSchema();
            }

            return materialSchema;
        }

        @Override
        public int getColumnCount()
        {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column)
        {
            return COLUMN_NAMES[column];
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            return getMaterialSchema().getValueAt(row, column);
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            getMaterialSchema().setValueAt(value, row, column);
            fireTableCellUpdated(row, column);
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Material cells are never edited in place; the mouse handler opens the setting dialog
            // and writes its result through setValueAt.
            return column != 2;
        }

        @Override
        public int getRowCount()
        {
            return getMaterialSchema().getRowCount();
        }

        @Override
        public void moveRow(int start, int end, int to)
        {
            getMaterialSchema().moveRow(start, end, to);
            fireTableCellUpdated(Math.min(start, to), Math.max(end, to));
        }

        /**
         * These classes select the renderers and editors registered in getMaterialTable; a column
         * outside 0 to 2 falls back to Object.
         */
        @Override
        public Class getColumnClass(int column)
        {
            switch (column) {
                case 0:
                    return Class.class;
                case 1:
                    return String.class;
                case 2:
                    return MaterialInfo.class;
                default:
                    return Object.class;
            }
        }
    }
}
