/*
 * Lets the user choose one or more model files and opens them, either as the first model (open) or
 * into an already opened model (add). openFileChooser builds a multi-select dialog, skips files
 * that no longer exist with a warning, and hands the rest to openModels. openModels enforces the
 * multiple-open license, drops main-model resources when a model is already open, records one
 * analytics event per resource, and starts a background worker. The worker opens the first valid
 * resource as the main model, routes the others to their import plugins by file filter, and opens
 * rule sets last. reactToPluginEvent keeps open enabled only while no model is open, and add only
 * while one is.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.checkpoint.CheckpointImport;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.upsell.UpsellUrls;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ResourceSynchronizationUtils;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An action for opening multiple models in SAE
 *
 */
@ExtensionInterface
@SuppressFBWarnings("UVA_USE_VAR_ARGS")
public final class MultiModelOpenAction
        extends AbstractPluginAction<ProductModelHandlingPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Selects open or add behaviour: the action key, the chooser title, the license gate in
     * performAction, the enablement rule and the analytics label.
     */
    private final Type type;

    public MultiModelOpenAction(ProductModelHandlingPlugin plugin, Type type)
    {
        super(plugin, type == Type.open ? "MultiModelOpenAction" : "MultiModelAddAction",
                LicenseRequirement.FOR_ANY);
        this.type = type;
        // Add starts disabled; it is only enabled once reactToPluginEvent sees an opened model.
        setEnabled(type == Type.open);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // In add mode without the multiple-open license the chooser is never shown; the upsell
        // page opens instead.
        if (type == Type.add && !LicenseRequirement.MODEL_MULTIPLE_OPEN.isSatisfied()) {
            UpsellUrls.openInBrowser();
            return;
        }
        // A null directory leaves the dialog at its default starting location.
        openFileChooser(null, getWindowComponentFromEvent(event));
    }

    /**
     * Shows a open file chooser dialog and opens the selected models.
     *
     * @param currentDirectory the directory to start from
     * @param parent the parent component of the dialog
     * @return the result of showing the file chooser dialog
     */
    public int openFileChooser(Resource currentDirectory, Component parent)
    {
        SafOpenDialog dialog = createOpenDialog(getChooserTitle(), parent);

        // First set current directory.
        if (currentDirectory != null) {
            dialog.setDefaultResource(currentDirectory);
        }

        // The raw dialog result is returned to the caller unchanged, whether or not anything was
        // opened.
        int openDialogResult = dialog.showOpenDialog();

        // 0 means the dialog was approved
        if (openDialogResult == 0) {
            // A missing file is warned about on its own and skipped, while the other selected
            // resources are still opened.
            List<Resource> openResources = new ArrayList<>();
            for (Resource resource : dialog.getSelectedResources()) {
                if (resource instanceof ResourceFile) {
                    // Ensure that each selected resource actually exists in the file system and inform
                    // the user otherwise.
                    ResourceFile resourceFile = (ResourceFile)resource;
                    File selectedFile = resourceFile.getFile();
                    if (selectedFile.exists()) {
                        openResources.add(resourceFile);
                    } else {
                        String warningMessage = getPlugin().getString("MultiModelOpenAction.FileNotExists",
                                selectedFile.getName(), selectedFile.getPath());
                        NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), warningMessage, null, JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    // Resources that are not plain files are passed through without any existence
                    // check.
                    openResources.add(resource);
                }
            }
            // If every selected file was missing, nothing is opened and no license check runs.
            if (openResources.size() > 0) {
                openModels(openResources.toArray(new Resource[openResources.size()]));
            }
        }
        return openDialogResult;
    }

    private SafOpenDialog createOpenDialog(String title, Component parent)
    {
        List<FileTypeFilter> fileTypeFilters = getFileTypeFilters();
        SafOpenDialog dialog = new SafOpenDialog(
                parent, title, plugin.getResourceType(),
                fileTypeFilters.toArray(new FileTypeFilter[fileTypeFilters.size()]));
        // Multi-selection lets openModels receive several resources at once, which is what
        // triggers the license check on resources.length > 1.
        dialog.setMultiSelectionEnabled(true);

        return dialog;
    }

    private List<FileTypeFilter> getFileTypeFilters()
    {
        ProductModelHandlingPlugin productPluginInstance = ProductModelHandlingPlugin.getInstance();
        // When the product plugin already holds a model, the add filter list is used; otherwise
        // the open list is used.
        final List<FileTypeFilter> fileTypeFilters = productPluginInstance.isModel() ?
                ProductModelHandlingPlugin.getAddFileTypeFilters()
                : ProductModelHandlingPlugin.getOpenFileTypeFilters();
        // The DWG filter is only offered while the DWG plugin is available; the worker checks the
        // same condition before routing DWG files.
        if (DwgPlugin.getInstance().isAvailable()) {
            fileTypeFilters.add(ProductModelHandlingPlugin.DWG_FILTER);
        }
        return fileTypeFilters;

    }

    private String getChooserTitle()
    {
        // Compares the enum constant's name with "add" to choose the title key.
        String titleKey = StringUtils.equals(type.toString(), "add") ? "MultiModelAddAction.CHOOSER_TITLE" : "MultiModelOpenAction.CHOOSER_TITLE";
        return plugin.getString(titleKey);
    }

    public void openModels(File[] files)
    {
        // Each file becomes a ResourceFile of type Model, in the same order, so the main-model
        // choice in the worker follows array order.
        Resource[] resources = new Resource[files.length];
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            resources[i] = new ResourceFile(file, ResourceType.Model.name());
        }
        openModels(resources);
    }

    /**
     * Opens the given models in SAE.
     */
    public void openModels(Resource[] resources)
    {
        // An empty array returns before any license check, warning or analytics.
        if (resources.length == 0) {
            return;
        }

        ProductModelHandlingPlugin thisPlugin = ProductModelHandlingPlugin.getInstance();
        boolean modelAlreadyOpened = thisPlugin.getCurrentModel() != null;

        // Without the multiple-open license, two files at once, or one file while a model is open,
        // shows the restriction warning and opens nothing; one file with no model open proceeds.
        if (!LicenseRequirement.MODEL_MULTIPLE_OPEN.isSatisfied() && (resources.length > 1 || modelAlreadyOpened)) {
            // When attempting to open another model or multiple models, if the requirement
            // is not satisfied, then the multiple model limit is reached and require an upgrade.
            showMultiOpenRestrictionWarning(getPlugin());
            return;
        }

        if (modelAlreadyOpened) {
            // A false result from the higher-tier warning check cancels the whole open.
            boolean noHigherTierResources = ResourceSynchronizationUtils.getInstance().checkHigherTierResourcesWarning();
            if (!noHigherTierResources) {
                return;
            }
            // With a model already open, resources that would become a main model are removed, so
            // the worker only imports the remaining ones into the existing model.
            resources = Arrays
                    .stream(resources)
                    // Remove valid resources as a model is already opened.
                    .filter(resource -> !ProductModelHandlingPlugin.isValidResource(resource))
                    .toArray(Resource[]::new);
        }

        for (Resource resource : resources) {
            // Converts bytes to mebibytes (1 << 20 = 1048576); for example, 1572864 bytes gives
            // 1.5, formatted as "1.5" and sent as "1.5MB".
            double sizeInMB = resource.getUncompressedSize() / (double) (1 << 20);
            String sizeString = new DecimalFormat("#.##").format(sizeInMB);
            // The action label is "Open Model" or "Add Model", and the extension is upper-cased,
            // so "site.ifc" is tracked as "IFC".
            AnalyticsPlugin.getInstance().track(type.getModelAction(), "Model", Map.of(
                    "file_size", sizeString.concat("MB"),
                    "file_type", FilenameUtils.getExtension(resource.getName()).toUpperCase(Locale.getDefault())));
        }

        // The worker starts even when the filter above left the array empty.
        openResourcesInWorker(resources);
    }

    /**
     * Displays a warning message stating there is a limitation on opening more than one model in a product.
     */
    private static void showMultiOpenRestrictionWarning(ProductModelHandlingPlugin productPlugin)
    {
        String title = productPlugin.getString("RestrictOpeningMultipleIfc.WarningPopup.Title");
        String message = productPlugin.getString("RestrictOpeningMultipleIfc.WarningPopup.Message", Session.getLicense().getProductName());
        String okString = productPlugin.getString("RestrictOpeningMultipleIfc.WarningPopup.OK");
        String upgradeString = productPlugin.getString("RestrictOpeningMultipleIfc.WarningPopup.Upgrade");
        Object[] options = {okString, upgradeString};

        Component frame = Application.getApplication().getFrame();
        int returnValue = NoOptionPane.showOptionDialog(frame, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                null, options, okString);
        // Index 1 is the upgrade button because the options are {ok, upgrade}; choosing OK or
        // closing the dialog opens nothing.
        boolean isUpgradeOption = returnValue == 1;
        if (isUpgradeOption) {
            UpsellUrls.openInBrowser();
        }
    }

    private static void openResourcesInWorker(Resource[] resources)
    {
        // The id of the current 3D view is read before the worker is created, and the perspective
        // switches to the layout containing that view before loading starts.
        String prevLayoutId = Java3dPlugin.getInstance().getThreeDView().getUniqueId();
        OpenModelWorker worker = new OpenModelWorker(resources);
        Application.getApplication().getPerspective().getPerspectivePanel()
                .switchToLayoutContainingView(prevLayoutId, false);

        worker.start();
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        ProductModelHandlingPlugin productPlugin = getPlugin();
        final boolean actionsEnabled = plugin.canModelActionsBeEnabled();

        boolean modelAlreadyOpened = productPlugin.getCurrentModel() != null;
        if (type == Type.open) {
            // Open and add are mutually exclusive: a loaded model enables add and disables open,
            // and both are disabled when the plugin says model actions cannot be enabled.
            setEnabled(!modelAlreadyOpened && actionsEnabled);
        } else {
            setEnabled(modelAlreadyOpened && actionsEnabled);
        }
    }

    /**
     * File resources must exist, be readable and be accepted by the filter; other resources are
     * matched on their name alone.
     */
    private static boolean matchesFilter(FileTypeFilter filter, Resource resource)
    {
        if (resource instanceof ResourceFile) {
            File file = ((ResourceFile)resource).getFile();
            return file.exists() && file.canRead() && filter.accept(file);
        }
        return filter.acceptName(resource.getName());
    }

    /**
     * Type which specifies if model is added or opened.
     */
    public enum Type {
        /**
         * The constructor strings are the action labels sent to analytics.
         */
        open     ("Open Model"),
        add      ("Add Model");

        private final String modelAction;

        private Type(String modelAction)
        {
            this.modelAction = modelAction;
        }

        public String getModelAction()
        {
            return modelAction;
        }
    }

    /**
     * Worker thread which opens the given resources.
     */
    private static class OpenModelWorker
            extends SwingWorker
    {
        private final Resource[] resources;

        OpenModelWorker(Resource[] resources)
        {
            super("Open model");
            this.resources = resources;
        }

        @Override
        @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
        public Object construct()
        {
            // Decrease thread priority
            Thread thread = Thread.currentThread();
            // Lowers priority by one but not below MIN_PRIORITY; for example, normal priority 5
            // becomes 4, and 1 stays 1.
            thread.setPriority(Math.max(thread.getPriority() - 1, Thread.MIN_PRIORITY));

            List<Resource> ifcResources = new ArrayList<>();
            List<Resource> dwgResources = new ArrayList<>();
            List<Resource> pdfResources = new ArrayList<>();
            List<Resource> pointCloudResources = new ArrayList<>();
            Resource slbdResource = null;
            Resource v3dResource = null;

            // The first valid resource is opened as the main model.
            boolean isMainModel = true;

            // Each resource lands in at most one bucket, tested in the order written; only the
            // first valid resource becomes the main model, and later valid ones fall through to
            // the filter checks.
            for (Resource resource : resources) {
                if (isMainModel && ProductModelHandlingPlugin.isValidResource(resource)) {
                    isMainModel = false;
                    ProductModelHandlingPlugin.getInstance().getOpenAction().openModel(resource, true);
                } else if (matchesFilter(ProductModelHandlingPlugin.IFC_FILTER, resource)) {
                    ifcResources.add(resource);
                } else if (DwgPlugin.getInstance().isAvailable() && matchesFilter(ProductModelHandlingPlugin.DWG_FILTER, resource)) {
                    dwgResources.add(resource);
                } else if (matchesFilter(ProductModelHandlingPlugin.PDF_FILTER, resource)) {
                    pdfResources.add(resource);
                } else if (matchesFilter(ProductModelHandlingPlugin.E57_FILTER, resource)) {
                    pointCloudResources.add(resource);
                } else if (ProductModelHandlingPlugin.hasCheckpointFormatSupport() && matchesFilter(ProductModelHandlingPlugin.SLDB_FILTER, resource)) {
                    // Assume only one sldb model.
                    slbdResource = resource;
                } else if (ProductModelHandlingPlugin.hasCheckpointFormatSupport() && matchesFilter(ProductModelHandlingPlugin.V3D_FILTER, resource)) {
                    // Assume only one V3D model.
                    v3dResource = resource;
                }
            }

            // Groups are imported in a fixed order: IFC, DWG, PDF, point cloud, then the
            // checkpoint pair.
            if (!ifcResources.isEmpty()) {
                IfcPlugin.getInstance().getImportIFCAction().importIfcModels(ifcResources);
            }

            if (!dwgResources.isEmpty() && DwgPlugin.getInstance().isAvailable()) {
                // A DWG import failure is logged and the remaining imports still run.
                try {
                    DwgPlugin.getInstance().getImportDwgAction().importDwgResources(dwgResources, null, false);
                } catch (Exception ioe) {
                    LOG.error("Failed to import dwg resources: {}", dwgResources);
                }
            }

            if (!pdfResources.isEmpty()) {
                PdfPlugin.getInstance().getImportPdfAction().importPdfResources(pdfResources);
            }

            if (!pointCloudResources.isEmpty()) {
                PointCloudPlugin.getInstance().getImportAction().importPointCloudResources(pointCloudResources);
            }

            // A checkpoint import needs both an sldb and a V3D resource; either one alone is
            // ignored.
            if (slbdResource != null && v3dResource != null) {
                SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                // Creates and registers an empty model when none exists, so the import has a
                // current model to read.
                if (model == null) {
                    model = new SModel();
                    ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
                }

                // The model returned by the import replaces the local reference and is the one
                // sent in both events.
                model = new CheckpointImport(
                        ProductModelHandlingPlugin.getInstance().getCurrentModel(), slbdResource, v3dResource)
                        .importModel(Application.getApplication().getMediator().getGeometryCacheProxy());

                ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
                // IMPORT_ENDED is fired before SUB_IMPORT_ENDED, both carrying the imported model.
                plugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(
                        this,
                        null,
                        CadPluginStateEventTypes.IMPORT_ENDED,
                        new Object[] { model }));
                plugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(
                        this,
                        null,
                        CadPluginStateEventTypes.SUB_IMPORT_ENDED,
                        new Object[] { model }));
            }

            // Rule sets are opened only after all imports, and only when the product plugin holds
            // a model.
            if (ProductModelHandlingPlugin.getInstance().isModel()) {
                // Open rule sets as the last step.
                for (Resource resource : resources) {
                    if (!matchesFilter(CheckingPlugin.RULE_SET_FILTER, resource)) {
                        continue;
                    }

                    CheckingPlugin.getInstance().getOpenAction().openModel(resource, true);
                }
            }
            // The worker produces no result value.
            return null;
        }
    }
}
