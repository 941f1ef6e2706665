/*
 * Imports DWG drawings into product models, either as new models picked in a file dialog or as
 * updates to models that already reference a DWG file. The dialog worker, the single-file and
 * multi-file imports and the update methods each turn their input into Resource objects and end in
 * the three-argument importDwgResources. That method marks the plugins busy, fires start and end
 * events and calls importResource once per resource. importResource gets a local file, opens it
 * through DwgSupport, asks for confirmation on listed creator applications and parses the data
 * into a DwgIntegration that may replace the model. The isConfirmationAsked field is shared by one
 * batch, so a "yes to all" answer silences later prompts until the next batch resets it.
 */
package com.renlerex.saf.plugins.dwgplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.dwgplugin.DwgFile;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.dwgplugin.DwgResult;
import com.renlerex.saf.plugins.dwgplugin.DwgSupport;
import com.renlerex.saf.plugins.dwgplugin.data.DwgMonitor;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ModelDomainAndCategoryDialog;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action to import a DWG file to an IFC model.
 */
@ExtensionInterface
public final class DwgImportAction extends AbstractPluginAction<DwgPlugin> {
    private static final Logger logger = LoggerFactory.getLogger(DwgImportAction.class);

    private static final long serialVersionUID = 1L;

    /**
     * Set of partial names of the creator of a DWG file to recognize if the DWG is not exported
     * from an IFC compatible application. The names should be used to check an occurrence in a
     * creator name with the '*' wildcard.
     */
    private static final String[] nonIfcCreatorApplications = {"Allplan", "ArchiCAD", "AutoCAD Architecture",
            "Autodesk Architectural Desktop", "AutoCAD MEP", "bocad", "Building Services", "CadDuct", "CADiE",
            "CIS/2", "ESA PT", "DDS", "MagiCAD-R", "MagiCAD-E", "MagiCAD*", "Revit Architecture", "Revit MEP",
            "Revit Structural", "Revit Structure", "Revit", "ScaleCAD", "SDS/2", "Tekla Structures", "TriForma"};

    /**
     * Whether a creator-application match still shows the confirmation dialog; it is reset from
     * NoOptionPane.isShowDialogs() at the start of each batch and cleared when the first option is
     * chosen, so that choice lasts only for the current batch.
     */
    private boolean isConfirmationAsked;

    /**
     * Constructor for the action.
     *
     * @param plugin The plugin the action is created for.
     */
    public DwgImportAction(DwgPlugin plugin) {
        super(plugin, "DwgImportAction", LicenseRequirement.MODEL_DWG_OPEN);
        // Prompts start enabled, but importDwgResources overwrites this value before any resource
        // is checked.
        isConfirmationAsked = true;
    }

    @Override
    public void performAction(ActionEvent e) {
        // The same two checks are repeated in importDwgResources; here they keep the file dialog
        // from opening at all when the license or the plugin is unavailable.
        if (isEnabledByLicense() && DwgPlugin.getInstance().isAvailable()) {
            final DwgPlugin plugin = getPlugin();
            // The whole flow, the file chooser included, runs inside construct of the project's
            // SwingWorker, started right after it is built.
            new SwingWorker("Import Dwg") {
                @Override
                public Object construct() {
                    // Both plugins stay busy while the chooser is open; importDwgResources sets
                    // and clears the same flags again inside this span, and they are cleared once
                    // more at the end.
                    plugin.setBusy(true);
                    ProductModelHandlingPlugin.getInstance().setBusy(true);
                    // Runs the import one priority step below the worker thread's starting
                    // priority.
                    Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 1);

                    try {
                        // The temp file conversion may rethrow an IOException undeclared.
                        if (false) {
                            throw (IOException) null;
                        }
                        final ApplicationFrame frame = Application.getApplication().getFrame();
                        File[] files = null;
                        // The chooser opens in the directory last recorded for model resources;
                        // successful imports add to that record through
                        // RecentResource.addRecentResources.
                        final File recentDir = RecentResource.getRecentDirectory(ResourceType.Model.name());
                        JFileChooser ifcFC = new JFileChooser(recentDir);
                        ifcFC.setDialogTitle(getPlugin().getResources().getString("DwgImportAction.TITLE"));
                        ifcFC.setFileFilter(ProductModelHandlingPlugin.DWG_FILTER);
                        ifcFC.setFileSelectionMode(JFileChooser.FILES_ONLY);
                        ifcFC.setMultiSelectionEnabled(true);
                        if (ifcFC.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                            if (ifcFC.isMultiSelectionEnabled()) {
                                // Multi-selection is switched on just above, so the selection
                                // comes from getSelectedFiles.
                                files = ifcFC.getSelectedFiles();
                            } else {
                                files = new File[] {ifcFC.getSelectedFile()};
                            }
                        }
                        // A cancelled dialog leaves files null and an approval with no selection
                        // gives an empty array; both skip the import but still reach the busy
                        // resets below.
                        if (files != null && files.length > 0) {
                            List<File> fileList = Arrays.asList(files);
                            importDwgResources(fileList);
                        }
                    } catch (IOException e) {
                        plugin.setBusy(false, "DWG import failed", e);
                    }
                    plugin.setBusy(false);
                    ProductModelHandlingPlugin.getInstance().setBusy(false);
                    return null;
                }
            }.start();
        }
    }

    /**
     * Imports given dwg file to the IFC model.
     *
     * @param file DWG file.
     */
    public void importDwgFile(File file) {
        // A one-element list with no models array and isUpdate false, so the resource is imported
        // without a previous model.
        List<Resource> resources = List.of(new ResourceFile(file, ResourceType.Model.name()));
        importDwgResources(resources, null, false);
    }

    /**
     * Imports given dwg files to the IFC model.
     *
     * @param files DWG files.
     */
    public void importDwgResources(Collection<File> files) {
        List<Resource> resources = new ArrayList<>();
        // Input order is kept, so the progress numbering (1/n, 2/n and so on) follows the
        // collection's iteration order.
        for (File file : files) {
            resources.add(new ResourceFile(file, ResourceType.Model.name()));
        }
        importDwgResources(resources, null, false);
    }

    /**
     * A ResourceFile yields its own File without copying; any other resource is streamed into a
     * new temporary .dwg file. A failed copy is logged and gives null, which importResource treats
     * as nothing to import. An IOException from createTempFile is not caught here and leaves the
     * method through SneakyThrows.
     */
    @Nullable
    @SneakyThrows
    public File convertResourceToFile(Resource resource) {
        File tempFile;
        if (resource instanceof ResourceFile) {
            return ((ResourceFile)resource).getFile();
        } else {
            tempFile = File.createTempFile("Model", ".dwg");
            // Registered before copying, so the temporary file is also removed on exit when the
            // copy fails and null is returned.
            tempFile.deleteOnExit();
            try (InputStream resourceInputStream = resource.getInputStream()) {
                FileUtils.copyInputStreamToFile(resourceInputStream, tempFile);
                return tempFile;
            } catch (IOException e) {
                logger.error("Failed to write dwg to the temp file");
                return null;
            }
        }
    }

    /**
     * Updates the DWG resources of the given model with newest versions.
     *
     * @param models Models with the DWG resource.
     */
    @SuppressFBWarnings("UVA_USE_VAR_ARGS")
    public void updateDwgResources(SModel[] models) {
        // Each model's DWG external file supplies the source: a stored Resource is used first,
        // otherwise its File is wrapped, otherwise the slot stays null. Both arrays share indices,
        // so resources[i] is the update for models[i].
        Resource[] resources = new Resource[models.length];
        for (int i = 0; i < models.length; i++) {
            ExternalFile dwgFile = models[i].getExternalFile("DWG");
            File file = dwgFile.getFile();
            Optional<Resource> resource = dwgFile.getResource();
            resources[i] = resource.isPresent() ? resource.get() :
                            file != null ? new ResourceFile(file, ResourceType.Model.name()) : null;
        }
        updateDwgResources(resources, models);
    }

    /**
     * Updates the DWG resources of the given model with newest versions.
     *
     * @param files Newest versions of the DWG files.
     * @param models Models with the DWG resource.
     */
    public void updateDwgFiles(File[] files, SModel[] models) {
        // Precondition: files holds at least models.length entries, because each files[i] is
        // paired by index with models[i] and any extra files are ignored.
        Resource[] resources = new Resource[models.length];
        for (int i = 0; i < models.length; i++) {
            resources[i] = new ResourceFile(files[i], ResourceType.Model.name());
        }
        updateDwgResources(resources, models);
    }

    /**
     * Updates the DWG resources of the given model with newest versions.
     *
     * @param resources Newest versions of the DWG file resources.
     * @param models Models with the DWG resource.
     */
    public void updateDwgResources(Resource[] resources, SModel[] models) {
        // Arrays.asList keeps the array order, so the list index used in the import loop maps
        // straight back to models[index].
        importDwgResources(Arrays.asList(resources), models, true);
    }

    /**
     * Imports DWG resources to the corresponding models given in the parameters.
     *
     * @param resources Files to be imported.
     * @param models Corresponding models to import the files to.
     * @param isUpdate True for updating existing models, false for importing to new models.
     */
    @SuppressFBWarnings("PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
    public void importDwgResources(List<Resource> resources, SModel[] models, boolean isUpdate) {
        // Rechecked because the public entry points can reach this method without going through
        // performAction.
        if (!isEnabledByLicense() || !DwgPlugin.getInstance().isAvailable()) {
            return;
        }
        Set<Object> liveAPIModels = new HashSet<>();
        // Snapshot of the visible scene models, taken before any resource is parsed and sent in
        // the IMPORT_ENDED event alongside the imported models.
        Java3dPlugin.getInstance().getSceneModel().getVisible(liveAPIModels, false);

        ModelDomainAndCategoryDialog.initInstance();
        DwgPlugin plugin = getPlugin();

        plugin.firePlugInStateChangedEvent(
                new CadPluginStateChangedEvent(
                        this, plugin, CadPluginStateEventTypes.IMPORT_STARTED, null));
        plugin.setBusy(true);
        ProductModelHandlingPlugin productPlugin = ProductModelHandlingPlugin.getInstance();
        // Captured before importing: true when no model was open. It travels to listeners through
        // setIsFreshModel on the IMPORT_ENDED event.
        boolean isFreshModel = !productPlugin.isModel();
        productPlugin.setBusy(true);
        PerspectivePanel perspectivePanel =
                Application.getApplication().getPerspective().getPerspectivePanel();
        perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Optional<SModel> model;
        // Asked afresh on each import; with dialogs off (autorun) no one can answer, so nothing is asked.
        isConfirmationAsked = NoOptionPane.isShowDialogs();
        List<SModel> importedModels = new ArrayList<>();
        ImportProxies proxies = Application.getApplication().getMediator();
        // The ListIterator index picks models[index] and numbers the progress monitor, so a
        // non-null models array must be at least as long as resources.
        for (ListIterator<Resource> i = resources.listIterator(); i.hasNext(); /* empty */) {
            int index = i.nextIndex();
            Resource resource = i.next();
            SModel previousModel = models != null ? models[index] : null;
            // Resources that come back with an empty Optional are left out of importedModels.
            model = importResource(resource, previousModel, isUpdate, createMonitor(resources, index), proxies);
            model.ifPresent(importedModels::add);
        }
        SModel emptyModel = productPlugin.getCurrentModel();
        // A current model in which find locates no SModel is closed through the model handling
        // close action once the whole batch is done.
        if (emptyModel != null && emptyModel.find(SModel.class) == null) {
            ProductModelHandlingPlugin modelHandlingPlugin = productPlugin;
            ApplicationFrame frame = Application.getApplication().getFrame();
            modelHandlingPlugin.getCloseAction().closeModel(frame, emptyModel, true);
        }
        // Updates announce UPDATE_ENDED before the general IMPORT_ENDED, so an update emits both
        // events and a fresh import only the second.
        if (isUpdate) {
            plugin.firePlugInStateChangedEvent(
                    new CadPluginStateChangedEvent(
                            this, plugin, CadPluginStateEventTypes.UPDATE_ENDED,
                            new Object[] {importedModels}));
        }
        CadPluginStateChangedEvent event = new CadPluginStateChangedEvent(
                this, plugin, CadPluginStateEventTypes.IMPORT_ENDED, new Object[] {
                        liveAPIModels, importedModels});
        event.setIsFreshModel(isFreshModel);
        plugin.firePlugInStateChangedEvent(event);
        plugin.setBusy(false);
        productPlugin.setBusy(false);
        perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns empty when the resource gives no existing file or DwgSupport reports no success at
     * all. Otherwise it wraps whatever model it holds at the end: the model passed in after a
     * failed open or a refused confirmation, the model from the integration after parsing, or a
     * deleted model that had no entities.
     */
    @SuppressFBWarnings("PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
    private Optional<SModel> importResource(Resource resource, SModel model, boolean isUpdate, DwgMonitor monitor,
                                            ImportProxies proxies) {
        File modelFile = convertResourceToFile(resource);
        if (modelFile != null && modelFile.exists()) {
            DwgResult result = new DwgResult();
            DwgSupport dwgSupport = DwgSupport.getInstance(result);

            // DwgSupport.getInstance records its own state in result; with no success at all the
            // resource is skipped before timing starts.
            if (!result.isSomeWhatSucceeded()) {
                return Optional.empty();
            }
            long startTime = System.currentTimeMillis();

            DwgFile dwgFile = dwgSupport.createFileForReading(modelFile.getAbsolutePath());
            dwgFile.open(result);
            StringBuilder stringBuilder = new StringBuilder();
            if (result.isFailed()) {
                appendResultLine(stringBuilder, resource.getName(), result.toString());
            } else if (!confirmCreatorApplication(dwgFile.getCreatorAppName())) {
                appendResultLine(stringBuilder, resource.getName(), result.set(3).toString());
            } else {
                DwgIntegration.Proxies integrationProxies = new DwgIntegration.Proxies(proxies.getProjectImportProxy(),
                        proxies.getGeometryCacheProxy(), proxies.getApiModelProxy());

                // The creator application name is passed to the integration and also used to look
                // up a per-application setting from the plugin; the unit rate is cast to float.
                DwgIntegration.Parameters dwgIntegrationParameters = new DwgIntegration.Parameters(
                        model, resource, dwgFile.getCreatorAppName(), (float) dwgFile.getUnitRate(),
                        DwgPlugin.getInstance().getApplicationSetting(dwgFile.getCreatorAppName()));
                DwgIntegration dwgIntegration = new DwgIntegration(integrationProxies, dwgIntegrationParameters);
                try {
                    // The monitor is ended in finally, so it closes after a successful parse and
                    // after any exception.
                    dwgFile.parseData(dwgIntegration, monitor);
                    result = dwgIntegration.getEndingResult();
                    // The model may be replaced.
                    model = dwgIntegration.getModel();
                    // The DWG external file of the final model gets the resource's last-modified
                    // time and version; a resource without a version stores null.
                    ExternalFile externalFile = model.getExternalFile("DWG");
                    externalFile.setTimeStamp(resource.lastModified());
                    externalFile.setVersion(resource.getVersion().orElse(null));

                } catch (Exception e) {
                    // Any exception ends up here. set(-1) changes the result, the error is logged
                    // and reported to analytics, and the flow goes on with whatever model is held,
                    // which is the previous one if getModel was not reached.
                    appendResultLine(stringBuilder, resource.getName(), result.set(-1).toString());
                    logger.error("Import DWG Failed {}", resource);
                    AnalyticsPlugin.getInstance().trackInternal(getClass().getSimpleName(), "importDwgFiles", e);
                } finally {
                    monitor.end();
                }

                // Models without entities are removed.
                if (model != null && model.getComponentCount(SEntity.class, false) > 0) {
                    // The resource is added to the recent list at position 0, and the model is
                    // announced with SUB_UPDATE_ENDED or SUB_IMPORT_ENDED depending on isUpdate.
                    RecentResource.addRecentResources(ResourceType.Model.name(), 0, resource);
                    CadPluginStateEventTypes eventType = isUpdate ?
                            CadPluginStateEventTypes.SUB_UPDATE_ENDED :
                            CadPluginStateEventTypes.SUB_IMPORT_ENDED;
                    getPlugin().firePlugInStateChangedEvent(
                            new CadPluginStateChangedEvent(this, getPlugin(), eventType, new Object[] {model}));
                } else if (model != null) {
                    // The deleted model is still returned below; result.set(11) overrides whatever
                    // the integration reported.
                    model.delete();
                    result.set(11);
                }
                List<DwgResult> installationResults = dwgIntegration.getParsingResults();
                // A failed result goes only into the local message, while a partial success is
                // logged together with every distinct parsing result through logImportFailure.
                if (result.isFailed()) {
                    appendResultLine(stringBuilder, resource.getName(), result.toString());
                } else if (!result.isFullySucceeded()) {
                    logImportFailure(resource, result, installationResults);
                }

                // Status text and import duration, measured from after DwgSupport setup, are
                // recorded only when the result did not fail.
                if (!result.isFailed()) {
                    Application.getApplication().getStatus()
                            .setInfoText(getPlugin().getString("DwgImportAction.ImportEnded"));
                    final long importTime = System.currentTimeMillis() - startTime;
                    AnalyticsPlugin.getInstance().trackDuration("DWG_FILE_IMPORT_DURATION", importTime);
                }
            }
            return Optional.ofNullable(model);
        }
        return Optional.empty();
    }

    /**
     * Builds one message: the resource line, then each distinct parsing result. It logs the whole
     * message as a single error entry.
     */
    private void logImportFailure(Resource resource, DwgResult result, List<DwgResult> installationResults) {
        StringBuilder stringBuilder = new StringBuilder();
        appendResultLine(stringBuilder, resource.getName(), result.toString());
        appendDistinctResults(installationResults, stringBuilder);
        logger.error("Error importing {}: {}", resource.getName(), stringBuilder);
    }

    @SuppressFBWarnings("PSC_PRESIZE_COLLECTIONS")
    private static void appendDistinctResults(Iterable<DwgResult> results, StringBuilder stringBuilder) {
        Set<String> distinctResults = new HashSet<>();
        for (DwgResult installationResult : results) {
            distinctResults.add(installationResult.toString());
        }
        for (String distinctResult : distinctResults) {
            stringBuilder.append("- " + distinctResult + "\n");
        }
    }

    /**
     * Batches get a position suffix: with 3 files and fileIndex 1 the message ends " (2/3)", while
     * a single file leaves it plain. The monitor receives the total count, not the index.
     */
    private DwgMonitor createMonitor(List<Resource> files, int fileIndex) {
        String message = getPlugin().getResources().getString("DwgMonitor.Message");
        int fileCount = files.size();
        if (files.size() > 1) {
            message += " (" + (fileIndex + 1) + "/" + fileCount + ")";
        }
        return new DwgMonitor(message, fileCount);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event) {
        boolean modelLoaded = ProductModelHandlingPlugin.getInstance().getCurrentModel() != null;
        if (event.getPlugin() == CheckingPlugin.getInstance()) {
            boolean not = ProductModelHandlingPlugin.getInstance().isBusy() ||
                    CheckingPlugin.getInstance().isBusy();
            setEnabled(!not && modelLoaded);
        } else if (event instanceof ModelHandlingPluginStateChangedEvent &&
                event.getPlugin() instanceof ProductModelHandlingPlugin) {
            ModelHandlingPluginStateChangedEvent changedEvent = (ModelHandlingPluginStateChangedEvent)event;
            if (changedEvent.getType().equals(ModelHandlingPluginStateEventTypes.MODEL_CLOSED)) {
                setEnabled(false);
            } else {
                setEnabled(modelLoaded && !event.getPlugin().isBusy());
            }
        } else if (event.getPlugin() instanceof ProductModelHandlingPlugin) {
            setEnabled(modelLoaded && !event.getPlugin().isBusy());
        }
    }

    /**
     * Names over 30 characters are cut to their first 30 plus "...", so a 35-character name shows
     * as 33 characters before " -> " and the message.
     */
    private void appendResultLine(StringBuilder stringBuilder, String resourceName, String resultMessage) {
        int maxLength = 30;
        if (resourceName.length() > maxLength) {
            resourceName = resourceName.substring(0, maxLength) + "...";
        }
        stringBuilder.append(resourceName + " -> " + resultMessage + "\n");
    }

    /**
     * With prompts off, or no listed name matching, the default stays 1 and the answer is yes. The
     * first match shows a three-choice dialog defaulting to the middle option and ends the scan.
     * Choosing 0 also turns prompting off for the rest of the batch; 2 or any other returned value
     * counts as no.
     */
    private boolean confirmCreatorApplication(String creatorAppName) {
        // Index of the chosen option: 0 = yes to all, 1 = yes, 2 = no.
        int option = 1;
        if (isConfirmationAsked) {
            for (String expectedCreatorName : nonIfcCreatorApplications) {
                // For example, "Revit" becomes "*Revit*", so the listed name may appear anywhere
                // within the creator name.
                String searchExpression = '*' + expectedCreatorName + '*';
                if (Operators.MATCHES.accept(creatorAppName, searchExpression)) {
                    ApplicationFrame mainFrame = Application.getApplication().getFrame();
                    ResourceBundle bundle = getPlugin().getResources();
                    String message = MessageFormat.format(
                            bundle.getString("DwgImportAction.NonIfcConfirmationMessage"),
                            expectedCreatorName);
                    String title = bundle.getString("DwgImportAction.NonIfcConfirmationTitle");
                    String opt1 = ' ' + bundle.getString("DwgImportAction.YesToAll") + ' ';
                    String opt2 = ' ' + bundle.getString("DwgImportAction.Yes") + ' ';
                    String opt3 = ' ' + bundle.getString("DwgImportAction.No") + ' ';
                    String[] options = new String[] {opt1, opt2, opt3};
                    option = NoOptionPane.showOptionDialog(mainFrame, message, title,
                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, 1);

                    if (option == 0) {
                        isConfirmationAsked = false;
                    }
                    break;
                }
            }
        }
        return option == 0 || option == 1;
    }
}
