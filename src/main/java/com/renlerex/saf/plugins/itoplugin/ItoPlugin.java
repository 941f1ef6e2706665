/*
 * Manages ITO settings as documents of a multi-model handling plugin. It opens, saves, saves-as
 * and closes them through its own actions, keeps them mirrored in an ItoModel stored inside the
 * product model's current SModel, and refreshes an ItoView that is created on first use. State
 * events from the product model plugin, the checking plugin, a CAD plugin and this plugin itself
 * arrive in update. There it registers settings found in a newly opened product model, marks all
 * settings out of sync when the product model changes, asks to save before a close, and then
 * forwards every event to the view once the view exists. Settings loaded from the product model
 * are remembered in openSettings, and save stays disabled for them, while a CountDownLatch lets
 * callers block until a takeoff reported through takeoffStarted ends with takeoffReady.
 */
package com.renlerex.saf.plugins.itoplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Version;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginBusyStateChangedEvent;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginTask;
import com.renlerex.saf.plugins.itoplugin.data.ItoModel;
import com.renlerex.saf.plugins.itoplugin.data.ItoModelFactory;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.ui.ItoView;
import com.renlerex.saf.plugins.itoplugin.ui.ItoView.UpdateStyle;
import com.renlerex.saf.plugins.modelhandling.ModelEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.modelhandling.actions.CloseModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.OpenModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.OpenRecommendedFilesAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAsModelAction;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.saf.plugins.modelhandling.ui.MultiModelSavePanel;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin for InformationTakeOff.
 */
@ExtensionInterface
public final class ItoPlugin extends ModelHandlingPlugin<ItoSettings> {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * File filter for the ito extension; its description is filled in by the static initializer
     * below, so it is set before any instance is built.
     */
    public static final FileTypeFilter ITO_FILE_FILTER = new FileTypeFilter("ito", null);

    /**
     * Lazily created singleton; exit resets it to null so that the next getInstance call builds a
     * fresh plugin.
     */
    private static ItoPlugin instance = null;

    public static final String JAVASCRIPT_FUNCTION = "function getValue(row, components)";
    /**
     * Settings taken from the ItoModel when a product model was opened; it is cleared and refilled
     * on each such event, and save stays disabled while the current settings are one of these.
     */
    private final ArrayList<ItoSettings> openSettings = new ArrayList<>();
    /**
     * Starts with a count of zero so that waitForTakeoff returns at once when no takeoff has been
     * started.
     */
    private CountDownLatch takeoffLatch = new CountDownLatch(0);

    /**
     * Created on the first getView call rather than in the constructor; update forwards events to
     * it only once it exists.
     */
    private ItoView view = null;

    static {
        // Uses the static resource lookup for this class, since it runs on class loading before
        // any instance exists.
        String description = getResources(ItoPlugin.class).getString("ItoPlugin.FileDescription");
        ITO_FILE_FILTER.setDescription(description);
    }

    public void takeoffReady() {
        // With the initial zero-count latch, or on a second call after a takeoff finished,
        // countDown has no effect.
        takeoffLatch.countDown();
    }

    public void takeoffStarted() {
        // A CountDownLatch cannot be reset, so each takeoff gets a fresh one-count latch; threads
        // already waiting on the previous latch stay on that one.
        takeoffLatch = new CountDownLatch(1);
    }

    /**
     * Waits for the ITO calculation to finish.
     */
    public void waitForTakeoff() {
        try {
            // Blocks until the latch that is current at call time reaches zero.
            takeoffLatch.await();
        } catch (InterruptedException e) {
            logger.error("Interrupted while waiting for ITO calculation to finish.");
            // Restores the interrupt flag cleared by the catch so callers can still see it; the
            // method then returns without the takeoff having finished.
            Thread.currentThread().interrupt();
        }
    }

    public static ItoPlugin getInstance() {
        // The private constructor makes this the only way to get an instance.
        if (instance == null) {
            instance = new ItoPlugin();
        }
        return instance;
    }

    @Override
    public String getResourceType() {
        return ResourceType.InformationTakeoff.name();
    }

    @Override
    protected File getDefaultModelPath() {
        // Reads the configured ito_definition_directory path, defaulting to the ITO.DIR subfolder
        // of the user data directory; if that folder does not exist, the base plugin's default
        // path is used.
        File dir = new File(ApplicationPaths.getPath(
            "ito_definition_directory",
            new File(Application.getUserDataDirectory(), res.getString("ITO.DIR")).getAbsolutePath()));
        return dir.exists() ? dir : super.getDefaultModelPath();
    }

    public File getDefaultReportPath() {
        // Uses the configured ito_report_directory, defaulting to the user data directory itself;
        // a missing folder falls back to the base plugin's default model path.
        File dir = new File(ApplicationPaths
            .getPath("ito_report_directory", Application.getUserDataDirectory().getAbsolutePath()));
        return dir.exists() ? dir : super.getDefaultModelPath();
    }

    @Override
    public File getFile(ItoSettings settings) {
        File result = super.getFile(settings);
        if (result == null) {
            // For a new ITO settings with no file path, fall back to the name with extension.
            result = new File(settings.getName() + "." + ITO_FILE_FILTER.getDefaultExtension());
        }
        return result;
    }

    /**
     * Hide the constructor of the plugin.
     */
    private ItoPlugin() {
        // The factory handed to the base class produces the ItoSettings this plugin handles; each
        // action below receives this plugin as its owner.
        super(new ItoModelFactory());
        setFileFilter(ITO_FILE_FILTER);
        // Lets several settings be open at once, which the multi-selection open action and the
        // array-based close on product model shutdown rely on.
        setMultiModelEnabled(true);
        setOpenAction(new OpenItoModelAction(this));
        setSaveAction(new SaveItoSettingsAction(this));
        setSaveAsAction(new SaveAsItoSettingsAction(this));
        setCloseAction(new CloseItoSettingsAction(this));
        setOpenRecommendedFileAction(new OpenRecommendedItoSettingsAction(this));
        // The icon goes into a static registry of the open dialog, so this is repeated whenever
        // the singleton is rebuilt after exit.
        SafOpenDialog.registerIcon(".ito", Icons.getIcon("/icons/file/information_takeoff_16x16.png"));
    }

    public ItoView getView() {
        if (view == null) {
            // The new view is refreshed with visualization right away, so the first caller gets a
            // populated view.
            view = new ItoView(this);
            view.update(UpdateStyle.REPAINT_AND_VISUALIZE);
        }
        return view;
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        // The requested locale is ignored; the plugin's fixed bundle is returned.
        return PluginResourceBundles.ITO_PLUGIN.getResources();
    }

    @Override
    public void exit() {
        // Only drops the singleton reference; the open settings, the view and the latch stay with
        // the old instance.
        instance = null;
    }

    @Override
    public void removeModel(ItoSettings settings) {
        // Settings still attached to a parent model are also deleted from it, so closing them
        // removes them from the product model; standalone settings are only dropped from the
        // plugin list.
        super.removeModel(settings);
        if (settings.getParentModel() != null) {
            settings.delete();
        }
    }

    @Override
    public void setCurrentModel(ItoSettings settings) {
        // Always visualizes; internal callers that restore settings without visualization call
        // applyCurrentSettings with false instead.
        applyCurrentSettings(settings, true);
    }

    private void applyCurrentSettings(ItoSettings settings, boolean visualize) {
        // getItoModel creates and attaches an ItoModel when the product model has none, and
        // returns null only when no product model is open, in which case the settings are not
        // mirrored.
        ItoModel ito = getItoModel();
        if (ito != null) {
            ito.setActiveSettings(settings);
            ito.addItoSettings(settings);
        }
        // The base call makes the settings current before the action states below read
        // getCurrentModel.
        super.setCurrentModel(settings);
        // Save needs modified, savable settings that were not loaded from the product model, so
        // settings in openSettings stay unsaveable here even when modified.
        getSaveAction().setEnabled(
            settings != null && settings.isModified(true) && settings.isSavable()
                && !openSettings.contains(settings));
        getSaveAsAction().setEnabled(settings != null && settings.isSavable());
        // Depends on what the base call left current, so null settings disable close.
        getCloseAction().setEnabled(getCurrentModel() != null);
        // addItoSettings throws IllegalStateException for null or deleted settings; settings it
        // does not know yet are added to the plugin list and to the ItoModel.
        addItoSettings(settings, true);
        // REPAINT_AND_VISUALIZE for a user selection, REPAINT_NO_VISUALIZATION when settings are
        // restored from an opened product model or after a close.
        UpdateStyle updateStyle = visualize
            ? UpdateStyle.REPAINT_AND_VISUALIZE : UpdateStyle.REPAINT_NO_VISUALIZATION;
        getView().update(settings, updateStyle);
    }

    @Override
    public void setModelModified(boolean modified) {
        // The base call may enable save for a modified model; updateSaveEnabled then turns it off
        // again for settings in openSettings.
        super.setModelModified(modified);
        updateSaveEnabled();
    }

    private void updateSaveEnabled() {
        SaveModelAction saveAction = getSaveAction();
        // Only ever disables: when save is off it stays off, and when it is on it is kept only for
        // current settings that are not in openSettings.
        if (saveAction.isEnabled()) {
            ItoSettings settings = getCurrentModel();
            saveAction.setEnabled(settings != null && !openSettings.contains(settings));
        }
    }

    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean closingSeries) {
        // When nothing is modified the result stays null, and no save panel is offered for
        // closing.
        List<ItoSettings> modifiedFiles = super.getModifiedFiles();
        CommitablePanel result = null;
        if (modifiedFiles != null && modifiedFiles.size() > 0) {
            String title;
            // The singular title key is used for exactly one modified file, the plural key for two
            // or more.
            if (modifiedFiles.size() == 1) {
                title = "MultiModelSavePanel.panelTitle.OnlyOne";
            } else {
                title = "MultiModelSavePanel.panelTitle";
            }
            Icon icon = getIcon(getString("pluginIcon"));
            // Tells the panel whether the product model plugin currently holds no model.
            boolean isContentSchemaComponentsMissingData = !ProductModelHandlingPlugin.getInstance().isModel();

            @SuppressWarnings("unchecked")
            MultiModelSavePanel<ItoSettings> importItoFilePanel =
                new MultiModelSavePanel(this, modifiedFiles, true, getString(title), icon,
                    isContentSchemaComponentsMissingData);
            importItoFilePanel.setOrder(300);
            result = importItoFilePanel;
        }

        return result;
    }

    @Override
    public Set<String> getRequiredClassificationNames() {
        // A null model list yields an immutable empty set.
        List<ItoSettings> models = getModels();
        if (models == null) {
            return Collections.emptySet();
        }

        // A HashSet removes duplicates across settings; for example, two settings that both
        // classify by A yield the single entry A.
        Set<String> names = new HashSet<>();
        for (ItoSettings settings : models) {
            Iterator<PluginTask> itr = settings.getPluginTasks().iterator();
            while (itr.hasNext()) {
                PluginTask task = itr.next();

                // Only ClassificationPluginTask tasks contribute; other task types are skipped.
                if (task instanceof ClassificationPluginTask cpt) {
                    names.add(cpt.getClassification());
                }
            }
        }
        return names;
    }

    @Override
    public void update(PluginStateChangedEvent e) {
        // The base handling and the save-state check run for every event before the
        // source-specific branches.
        super.update(e);
        updateSaveEnabled();
        PlugInInterface source = e.getPlugin();
        // Sources are told apart by identity against the singleton instances of the checking,
        // product model and ITO plugins.
        final boolean isCheckingEvent = source == CheckingPlugin.getInstance();
        final boolean isModelHandlingEvent = source == ProductModelHandlingPlugin.getInstance();
        final boolean isOwnEvent = source == ItoPlugin.this;
        if (e instanceof PluginBusyStateChangedEvent && isOwnEvent) {
            // Busy-state changes of this plugin only refresh which view actions are enabled.
            getView().updateActions();
        } else if ((isModelHandlingEvent || isOwnEvent || isCheckingEvent)
            && e instanceof ModelHandlingPluginStateChangedEvent) {
            ModelHandlingPluginStateChangedEvent modelEvent = (ModelHandlingPluginStateChangedEvent)e;
            ModelHandlingPluginStateEventTypes type = modelEvent.getType();
            Object info = modelEvent.getInfo();
            if (type == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
                if (isModelHandlingEvent) {
                    // A product model was opened: every settings stored in its ItoModel is
                    // registered without being added back to the model and recorded in
                    // openSettings, replacing the previous list, and then the stored active
                    // settings becomes current without visualization.
                    SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                    ItoModel ito = model.find(ItoModel.class, null);
                    if (ito != null) {
                        ItoSettings[] settings = ito.getItoSettings();
                        openSettings.clear();
                        for (ItoSettings s : settings) {
                            addItoSettings(s, false);
                            openSettings.add(s);
                        }
                        ItoSettings active = ito.getActiveSettings();
                        if (active != null) {
                            applyCurrentSettings(active, false);
                        }
                    }
                    getView().update(UpdateStyle.REPAINT_NO_VISUALIZATION);
                    // Relation names are restored for whichever model the event carries, a single
                    // ItoSettings or a whole SModel.
                    restoreRelationNames2(modelEvent.getModel());
                } else if (isOwnEvent) {
                    // Settings opened by this plugin get full visualization and a task panel
                    // refresh.
                    getView().update(UpdateStyle.REPAINT_AND_VISUALIZE);
                    getView().updateTaskPanel(true);
                    restoreRelationNames2(modelEvent.getModel());
                } else if (isCheckingEvent) {
                    getView().update(UpdateStyle.REPAINT_NO_VISUALIZATION);
                }
            } else if (type == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED
                && isModelHandlingEvent
                // The following two checks are for not resetting ITO models
                // when classification categories are changed or when a classification
                // category is moved between classifications (favorites)
                && info != ModelEvent.CLASSIFICATION_CATEGORY_CHANGED
                && info != ModelEvent.FAVORITE_CATEGORY_CHANGED) {
                // Any other product model change invalidates every settings: references to deleted
                // components are dropped and each is marked out of sync, after which the view
                // re-visualizes those not in sync.
                for (ItoSettings settings : getModels()) {
                    settings.removeReferencesToDeletedComponents();
                    settings.setInSync(false);
                }
                getView().update(UpdateStyle.REPAINT_VISUALIZE_ALL_NOT_IN_SYNC);
            } else if (type == ModelHandlingPluginStateEventTypes.CAN_MODEL_BE_CLOSED
                && isOwnEvent) {
                // Before this plugin closes settings, modified and savable current settings
                // trigger a save dialog owned by the view's window; a false result cancels the
                // event, so the settings stay open.
                ItoSettings activeSettings = getCurrentModel();
                if (activeSettings != null
                    && (activeSettings.isModified(false) && activeSettings.isSavable()) ) {
                    Vector<ItoSettings> modelsToShow = new Vector<>();
                    modelsToShow.add(activeSettings);
                    Window owner = SwingUtilities.getWindowAncestor(getView().getViewPanel());
                    if (!launchSavingDialog(modelsToShow, owner)) {
                        modelEvent.cancel();
                    }
                }
            } else if (type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
                if (isOwnEvent) {
                    // After a close, if settings remain but none is current, the first one becomes
                    // current without visualization and the view is then repainted; otherwise the
                    // view is cleared.
                    if (isOwnEvent && !getModels().isEmpty() && getCurrentModel() == null) {
                        applyCurrentSettings(getModels().get(0), false);
                        getView().update(UpdateStyle.REPAINT_AND_VISUALIZE);
                    } else {
                        getView().update(UpdateStyle.CLEAR);
                    }
                } else if (isCheckingEvent) {
                    getView().update(UpdateStyle.REPAINT_NO_VISUALIZATION);
                }
            } else if (isModelHandlingEvent
                && type == ModelHandlingPluginStateEventTypes.MODEL_ABOUT_TO_CLOSE) {
                // The product model is about to close, so all open settings are closed with it
                // through the close action.
                List<ItoSettings> settings = getModels();
                if (!settings.isEmpty()) {
                    ItoSettings[] array = settings.toArray(new ItoSettings[settings.size()]);
                    getCloseAction().closeModels(array);
                }
            } else if (isOwnEvent && type == ModelHandlingPluginStateEventTypes.MODEL_CREATED) {
                getView().update(UpdateStyle.REPAINT_AND_VISUALIZE);
            } else if (isOwnEvent && type == ModelHandlingPluginStateEventTypes.MODEL_SAVED) {
                getView().update(UpdateStyle.REPAINT_AND_VISUALIZE);
            } else if (type == ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED) {
                // Names are stored before a save from any of the three sources, so
                // restoreRelationNames2 can bring them back after the next open.
                storeRelationNames2(modelEvent.getModel());
            }
        } else if (isCheckingEvent && e instanceof CheckingPluginStateChangedEvent) {
            CheckingPluginStateChangedEvent ce = (CheckingPluginStateChangedEvent)e;
            if (ce.getType() == CheckingPluginStateEventTypes.CHECKING_ENDED) {
                // Only the end of a checking run refreshes the view; other checking events go
                // straight to the view below.
                getView().update(UpdateStyle.REPAINT_NO_VISUALIZATION);
            }
        } else if (e instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent event = (CadPluginStateChangedEvent)e;
            if (event.getType() == CadPluginStateEventTypes.IMPORT_ENDED && event.isFreshModel()) {
                // Open the role recommended ITO settings files after a fresh model import
                getOpenRecommendedAction().openAllFixedFiles();
            }
        }
        // Every event is forwarded to the view, once it exists, after the plugin's own handling.
        if (view != null) {
            view.plugInChanged(e);
        }
    }

    private void restoreRelationNames2(IModel model) {
        // Dispatches on the model type: a single ItoSettings restores its own names, an SModel
        // restores every ItoSettings entity in it, and any other type, including null, is ignored.
        if (model instanceof ItoSettings) {
            ItoSettings settings = (ItoSettings)model;
            settings.restoreRelationNames();
        } else if (model instanceof SModel) {
            SModel smodel = (SModel)model;
            Enumeration<ItoSettings> e =
                smodel.getEntities(ItoSettings.class);
            while (e.hasMoreElements()) {
                ItoSettings settings = e.nextElement();
                settings.restoreRelationNames();
            }
        }
    }

    private void storeRelationNames2(IModel model) {
        // Counterpart of restoreRelationNames2 that stores names, with the same dispatch and the
        // same skip for other types.
        if (model instanceof ItoSettings) {
            ItoSettings settings = (ItoSettings)model;
            settings.storeRelationNames();
        } else if (model instanceof SModel) {
            SModel smodel = (SModel)model;
            Enumeration<ItoSettings> e =
                smodel.getEntities(ItoSettings.class);
            while (e.hasMoreElements()) {
                ItoSettings settings = e.nextElement();
                settings.storeRelationNames();
            }
        }
    }

    public ItoModel getItoModel() {
        ItoModel result = null;
        // Returns null when no product model is open; otherwise it finds the ItoModel there or
        // creates and adds one, so even a read can change the product model.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null) {
            result = model.find(ItoModel.class, null);
            if (result == null) {
                result = new ItoModel();
                model.add(result);
            }
        }
        return result;
    }

    public boolean addItoSettings(ItoSettings itone, boolean addToTheModel) {
        // Null and deleted settings are rejected with IllegalStateException rather than ignored.
        if (itone == null) {
            throw new IllegalStateException("Trying to add null ItoSettings");
        }
        if (itone.isDeleted()) {
            throw new IllegalStateException("Trying to add deleted ItoSettings");
        }
        // Settings already in the plugin list are left as they are.
        if (!getModels().contains(itone)) {
            // addToTheModel is false when the settings come from the ItoModel itself, so they are
            // not added to it a second time.
            if (addToTheModel) {
                ItoModel ito = getItoModel();
                if (ito != null) {
                    ito.addItoSettings(itone);
                }
            }
            addModel(itone);
            new ModelHandlingPluginStateChangedEvent<>(this, this,
                itone, ModelHandlingPluginStateEventTypes.MODEL_OPENED);
        }
        return false;
    }

    public File getDefaultTemplateFolder() {
        File dir = Application.getUserDataDirectory();
        // Resolves the configured ito_template_directory, defaulting to the ITO.TPL.DIR subfolder
        // of user data, and creates the folder with any missing parents.
        File tmp = new File(dir, res.getString("ITO.TPL.DIR"));
        String path = tmp.getAbsolutePath();
        File template =
            new File(ApplicationPaths.getPath("ito_template_directory", path));
        if (!template.exists()) {
            template.mkdirs();
        }
        return template;
    }

    @Override
    public Collection<StatefulResource> getRecommendedFiles() {
        // Delegates to the current role of the role plugin.
        return RolePlugin.getInstance().getCurrentRole().getItos(true);
    }

    /**
     * The action for opening the recommended ItoSettings files for a role.
     */
    private class OpenRecommendedItoSettingsAction extends OpenRecommendedFilesAction<ItoSettings> {
        private static final long serialVersionUID = 1L;

        public OpenRecommendedItoSettingsAction(ModelHandlingPlugin<ItoSettings> plugin) {
            // Opening recommended files requires the ITO open-and-execute license.
            super(plugin, LicenseRequirement.ITO_OPEN_AND_EXECUTE);
        }
    }

    /**
     * The save action.
     */
    private final static class SaveItoSettingsAction extends SaveModelAction {
        private static final long serialVersionUID = 1L;

        public SaveItoSettingsAction(ItoPlugin plugin) {
            // Saving requires the ITO_SAVE license.
            super(plugin, LicenseRequirement.ITO_SAVE);
        }

        public boolean saveSettings(ItoSettings settings, Component parent)  {
            ItoSettings settingsToSave = settings;
            // Settings with a parent model live inside the product model.
            boolean hasModel = settings.getParentModel() != null;

            if (hasModel) {
                // If the current ito settings belongs to a model, a clone of it is saved
                // while the original ITO settings is left in the model.
                settingsToSave = new ItoSettings(settings);
                // The clone also gets the original's version.
                settingsToSave.setVersion((Version)settings.getVersion());

                File settingsFile = ((ModelHandlingPlugin)plugin).getFile(settings);
                // The clone counts as new when the original is new, has no file, or only has the
                // relative name-based file from getFile.
                settingsToSave.setIsNew(settings.getIsNew()
                                        || settingsFile == null
                                        || !settingsFile.isAbsolute());

                // Make sure the file is set on the clone so that the save action then gets that file
                ResourceFile resource =
                    new ResourceFile(settingsFile, ResourceType.InformationTakeoff.name());
                ((ModelHandlingPlugin)plugin).setResource(resource, settingsToSave);
            }

            // For model-held settings this is the file just set on the clone; for standalone
            // settings the clone and the original are the same object.
            File file = ((ModelHandlingPlugin)plugin).getFile(settings);
            if (file != null) {
                try {
                    // A failure to set the file is logged, and the save still goes ahead.
                    settingsToSave.setFile(file);
                } catch (Exception e) {
                    ItoPlugin.logger.error("Failed to set file for ITO", e);
                }
                // Mirrors the original's modified state onto the object being saved.
                settingsToSave.setModified(settings.isModified(true));
            }
            boolean saved = super.saveModel(settingsToSave, parent);
            if (saved && hasModel) {
                // On success the original is marked unmodified, takes the saved file and resource,
                // stops being new, and the clone is removed from the plugin's models.
                settings.setModified(false);

                // Set the saved file for the original ItoSettings and remove the saved clone.
                try {
                    File settingsFile = settingsToSave.getFile();
                    settings.setFile(settingsFile);

                    ResourceFile resource =
                        new ResourceFile(settingsFile, ResourceType.InformationTakeoff.name());
                    ((ModelHandlingPlugin)plugin).setResource(resource, settings);

                    settings.setIsNew(false);
                    ((ModelHandlingPlugin)plugin).removeModel(settingsToSave);
                } catch (Exception e) {
                    ItoPlugin.logger.error("Failed to set file for ITO", e);
                }
                // Save stays disabled until a later modification or selection enables it again.
                this.setEnabled(false);
            }
            return saved;
        }

        @Override
        public boolean saveModel(IModel model, Component parent) {
            // The cast is unchecked, so only ItoSettings may be passed here.
            ItoSettings settings = (ItoSettings)model;
            return saveSettings(settings, parent);
        }
    }

    /**
     * The save as action.
     */
    private final static class SaveAsItoSettingsAction extends SaveAsModelAction {
        private static final long serialVersionUID = 1L;

        public SaveAsItoSettingsAction(ItoPlugin plugin) {
            super(plugin, LicenseRequirement.ITO_SAVE);
        }

        public boolean saveSettingsAs(
            ItoSettings settings,
            File file,
            boolean confirm,
            Component parent)  {
            // After a successful save-as the view is refreshed with visualization; an unsuccessful
            // save leaves it unchanged.
            boolean saved = super.saveAsModel(settings, file, confirm, parent);
            if (saved) {
                ItoPlugin.getInstance().getView().update(UpdateStyle.REPAINT_AND_VISUALIZE);
            }
            return saved;
        }

        @Override
        public boolean saveAsModel(IModel model, File file, boolean confirm, Component parent) {
            ItoSettings settings = (ItoSettings)model;
            return saveSettingsAs(settings, file, confirm, parent);
        }
    }

    /**
     * The close action.
     */
    private static final class CloseItoSettingsAction extends CloseModelAction {
        private static final long serialVersionUID = 1L;

        public CloseItoSettingsAction(ModelHandlingPlugin plugin) {
            // Reuses the generic close action's resource keys under the ITO open-and-execute
            // license.
            super(plugin,
                "CloseModelAction.NAME",
                "CloseModelAction.SHORT_DESCRIPTION",
                "CloseModelAction.SMALL_ICON",
                LicenseRequirement.ITO_OPEN_AND_EXECUTE);
        }

        public synchronized void closeSettings(Component parent, ItoSettings model, boolean confirm)  {
            // After the base close, the ItoModel is deleted from the product model once it holds
            // no ItoSettings; getItoModel may create an empty ItoModel here, which this check then
            // deletes again.
            super.closeModel(parent, model, confirm);
            ItoModel ito = ItoPlugin.getInstance().getItoModel();
            if (ito != null && ito.find(ItoSettings.class) == null) {
                ito.delete();
            }
        }

        @Override
        public void closeModel(Component parent, IModel model, boolean confirm) {
            // The cast is unchecked, so only ItoSettings may be passed here.
            closeSettings(parent, (ItoSettings)model, confirm);
        }
    }

    /**
     * Open action that allows multi-selection of ito files and reports the opened settings to
     * analytics.
     */
    private static final class OpenItoModelAction extends OpenModelAction<ItoSettings> {

        private static final long serialVersionUID = 1L;

        private OpenItoModelAction(ModelHandlingPlugin<ItoSettings> plugin) {
            super(plugin, LicenseRequirement.ITO_OPEN_AND_EXECUTE);
            // Allows several files to be chosen in one open dialog, matching the multi-model mode
            // set in the plugin constructor.
            isMultiSelection = true;
        }

        @Override
        protected void trackModelOpen(List<IModel> models) {
            // Keeps only the ItoSettings among the opened models; when none remain, no tracking
            // call is made.
            var itoModels = models.stream()
                .filter(m -> m instanceof ItoSettings)
                .map(m -> (ItoSettings)m)
                .toList();
            if (!itoModels.isEmpty()) {
                ItoPluginTrackingUtil.trackItoOpen(itoModels);
            }
        }
    }
}
