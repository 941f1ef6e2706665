/*
 * Runs a BCF synchronization of the current presentation against a configured server, either
 * directly or after editing the synchronization settings. actionPerformed works on the UI thread:
 * it resolves server options, connects, gathers synchronization, filter and conversion options,
 * and checks slide titles and project rights, returning silently or after a dialog whenever a step
 * fails or is cancelled. The actual push and pull then run on a SwingWorker thread through
 * runSynchronization. A static flag shared by every instance blocks a second run while a worker is
 * active. The conversionOptions field carries the options checked on the UI thread over to the
 * worker.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorSettings;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.ErrorHandler;
import com.renlerex.saf.plugins.bcfconnectorplugin.SynchronizationReport;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.SynchronizationOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.BCFAPIServer;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.SscIntegrationException;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action class for the presentation synchronization
 */
public final class SynchronizePresentationAction
    extends AbstractSafAction
{
    /** Logger for this class */
    static final Logger logger = LoggerFactory.getLogger(SynchronizePresentationAction.class);
    /**
     * Static, so it is shared by the edit-settings and the synchronize instances. It is set true
     * only inside the worker and reset in its finally block, and actionPerformed returns early
     * while it is true.
     */
    private static boolean syncInProgress = false;
    private static final long serialVersionUID = 1L;
    /**
     * Reset at the start of every actionPerformed, replaced by checkConversionOptions, and read by
     * runSynchronization, which passes it to pushPresentation.
     */
    private ConversionOptions conversionOptions = new ConversionOptions();
    /**
     * When true, the synchronization dialog is shown even if options were saved before, and it is
     * shown even for presentations without slides.
     */
    private boolean editSyncSettings;

    /**
     * Instantiates a new synchronize presentation action.
     *
     * @param isEditSyncSettings true if the action is used to edit the synchronization settings
     *                           only, false if it is used for actually
     *                           making the synchronization to happen
     */
    public SynchronizePresentationAction(boolean isEditSyncSettings)
    {
        // The resource key picks the label and other resources, so the two modes appear as
        // different actions backed by one class.
        super(isEditSyncSettings ? "EditSynchronizeSettingsAction" : "SynchronizePresentationAction",
              BCFConnectorPlugin.getInstance().getResources(),
              LicenseRequirement.FOR_ANY);
        this.editSyncSettings = isEditSyncSettings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Ends quietly without a licence or while a worker from an earlier run is still active.
        if (!isEnabledByLicense() || isSyncInProgress()) {
            return;
        }

        Presentation presentation =
            PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation == null) {
            return;
        }
        // An invalid or absent result here means the user cancelled the project dialog or no
        // usable options exist, so nothing further happens.
        Optional<ServerOptions> optionalDefaultServerOptions = resolveServerOptions(presentation);
        if (!isPresentAndValid(optionalDefaultServerOptions)) {
            return;
        }
        ServerOptions defaultServerOptions = optionalDefaultServerOptions.get();

        // The first connection uses the resolved default server, before the user can pick another
        // one in the synchronize dialog. On failure, connectToServer has already shown the error.
        if (!connectToServer(defaultServerOptions)) {
            return;
        }

        // Clears conversion options left over from a previous run before checkConversionOptions
        // fills them again.
        resetConversionOptions();

        Optional<SynchronizationOptions> optionalSynchronizationOptions;
        // The options dialog or the saved options are used when editing settings or when the
        // presentation has slides.
        if (editSyncSettings || !presentation.getSlides().isEmpty()) {
            optionalSynchronizationOptions =
                loadSynchronizationOptions(presentation, defaultServerOptions, editSyncSettings);
        } else { // skip showing options dialog for empty presentations
            // Options are built directly from the current presentation and default server, with no
            // options file and no dialog.
            optionalSynchronizationOptions = Optional.of(
                new SynchronizationOptions(false, false, false, true, false,
                                           presentation,
                                           defaultServerOptions));
        }
        // Empty means no options file name, a dialog closed without starting a sync, or a
        // settings-only save, and all of these end the action.
        if (!optionalSynchronizationOptions.isPresent()) {
            return;
        }
        SynchronizationOptions syncOptions = optionalSynchronizationOptions.get();

        // Before a push, every slide to be sent must have a title, meaning the selected slides
        // only or all core slides. One untitled slide shows the dialog and stops the whole run.
        if (syncOptions.isPush()) {
            List coreContainingPresentation;
            if (syncOptions.isSelectedOnly()) {
                // getCurrentSlides is wrapped with Arrays.asList, so the list is a fixed-size view
                // of that array.
                coreContainingPresentation = Arrays.asList(PresentationPlugin
                    .getInstance().getPanel().getCurrentSlides());
            } else {
                coreContainingPresentation = new ArrayList<>(presentation.getCoreSlides());
            }
            List emptyTitleSlides =
                PresentationPlugin.getSlidesWithEmptyTitles(coreContainingPresentation);

            if (!emptyTitleSlides.isEmpty()) {
                PresentationPlugin.showMissingObligatoryInformationDialog(emptyTitleSlides);
                return;
            }
        }

        ServerOptions serverOptions = syncOptions.getServerOptions();
        // Connect here if different server is selected.
        if (defaultServerOptions != serverOptions) {
            defaultServerOptions = serverOptions;
            if (!connectToServer(defaultServerOptions)) {
                return;
            }
        }

        // A null filter can only come from the pull-new branch of resolveFilterOptions, and it
        // ends the action before anything is changed.
        final FilterOptions filterOptions =
            resolveFilterOptions(syncOptions, serverOptions.getServer().getServerType(),
                                 serverOptions.getProject().getId());
        if (filterOptions == null) {
            return;
        }

        // Runs with the server and project chosen in the synchronization options, not the
        // defaults. Cancelling the conversion dialog ends the run.
        if (!checkConversionOptions(
            BCFConnectorPlugin.getInstance().getServer(serverOptions.getServer().getServerType()),
            presentation, serverOptions.getProject().getId())) {
            return;
        }

        // The rights check uses defaultServerOptions, which by now holds the selected server
        // options if they differed.
        if (!checkProjectRights(defaultServerOptions)) {
            return;
        }

        // The new target presentation is created on the UI thread before the worker starts and is
        // stored in the options for the pull.
        if (syncOptions.isPullNew() && syncOptions.isNewPresentation()) {
            Presentation newPresentation = PresentationPlugin.getInstance().getNewPresentationAction()
                    .createNewPresentation(
                BCFConnectorPlugin.getInstance().getString("NewPresentation"),
                "",
                false);
            syncOptions.setPresentationForNew(newPresentation);
        }

        // BCF API data collection
        if (serverOptions.getServer().getServerType() == ServerInfo.ServerType.BCFRest) {
            ((BCFAPIServer) BCFConnectorPlugin.getInstance().getServer(ServerInfo.ServerType.BCFRest))
                .populateComponents();
        }

        // The worker captures presentation, syncOptions and filterOptions as effectively final
        // locals, so all options are fixed before the background thread starts.
        SwingWorker worker = new SwingWorker("SynchronizePresentationAction") {

            @Override
            public Object construct()
            {
                // The flag is only raised once construct runs on the worker thread, not when start
                // is called.
                syncInProgress = true;
                try {
                    // Set classloader in worker thread.
                    Thread.currentThread().setContextClassLoader(Application.getClassLoader());
                    // This serverOptions shadows the outer variable. It is read again from
                    // syncOptions, which is the same object used for the checks above.
                    ServerOptions serverOptions = syncOptions.getServerOptions();

                    SynchronizationReport report =
                        runSynchronization(presentation, serverOptions,
                                           syncOptions, filterOptions);
                    // The report dialog appears when the setting asks for it or, regardless of the
                    // setting, when the report holds warnings or errors.
                    if (BCFConnectorSettings.isShowSynchReport() || report.hasWarningsOrErrors()) {
                        SynchronizationReportDialog.show(report);
                    }
                } catch (Throwable t) {
                    // Catching Throwable keeps a failure from escaping the worker. The finally
                    // block then still clears the in-progress flag.
                    logger.error("Error constructing SynchronizePresentationAction worker {}",
                                 t.getMessage(), t);
                } finally {
                    syncInProgress = false;
                }
                return null;
            }
        };
        worker.start();
    }

    public static boolean isSyncInProgress()
    {
        return syncInProgress;
    }

    /**
     * Loads stored conversion options for the project and only asks the user when they are
     * incomplete. Returns false only when that dialog is not closed with OK.
     */
    private boolean checkConversionOptions(BCFServerInterface server, Presentation presentation, String projectId)
    {
        ConversionOptions options = ConversionDialogFactory.loadConversionOptions(server, projectId, presentation);
        if (!options.isFilled(true)) {
            ConversionDialog dialog = ConversionDialogFactory.createConversionDialog(options);
            ConversionDialog.show(dialog);
            if (dialog.getButton() != ConversionDialog.OK_BUTTON) {
                return false;
            }
            // Stores the dialog's values under the project id so a later run finds them filled and
            // skips the dialog.
            ConversionDialogFactory.storeConversionOptions(projectId, dialog);
        }
        setConversionOptions(options);
        return true;
    }

    public void setConversionOptions(ConversionOptions options)
    {
        conversionOptions = options;
    }

    private void resetConversionOptions()
    {
        conversionOptions = new ConversionOptions();
    }

    /**
     * Runs on the worker thread. It refreshes project lookup values, binds the presentation to the
     * project, pushes and then pulls, refreshes the panel and collects errors and the server
     * version into the returned report.
     */
    private SynchronizationReport runSynchronization(Presentation presentation,
                                                     ServerOptions serverOptions,
                                                     SynchronizationOptions synchronizationOptions,
                                                     FilterOptions filterOptions)
    {
        // Clears errors before the run, so those added to the report at the end come only from
        // this synchronization.
        ErrorHandler.clearErrors();
        SynchronizationReport report = new SynchronizationReport();
        // With any null argument, an empty report is returned and nothing is sent or refreshed.
        if (presentation == null || serverOptions == null || synchronizationOptions == null || filterOptions == null) {
            return report;
        }

        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        BCFServerInterface server = plugin.getServer(serverOptions.getServer().getServerType());
        BCFProject project = serverOptions.getProject();
        updateProjectValues(plugin, server, project);
        // Rebinds the presentation only when it has no project or a different project id. The
        // model is then marked unmodified so the rebinding itself does not count as a user change.
        if (presentation.getProject() == null
            || !presentation.getProject().getId().equals(project.getId())) {
            presentation.setProject(project);
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }

        // Push runs before pull when both are set, so the pull sees the server state after this
        // run's export.
        if (synchronizationOptions.isPush()) {
            logger.info("{} Export Started.", presentation.getDisplayName());
            server.pushPresentation(presentation,
                                    synchronizationOptions,
                                    conversionOptions,
                                    report,
                                    serverOptions);
            logger.info("{} Export Ended.", presentation.getDisplayName());
        }

        if (synchronizationOptions.isPull()) {
            logger.info("{} Import Started.", presentation.getDisplayName());
            server.pullPresentation(presentation, synchronizationOptions, filterOptions, report);
            logger.info("{} Import Ended.", presentation.getDisplayName());
            // After a pull the model is marked unmodified again, so imported content is not
            // treated as unsaved local edits.
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }

        // Repaints the list and rebuilds the slide list so pulled or renamed slides show up.
        PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
        panel.getPresentationList().repaint();
        panel.updateSlideList();

        report.addAll(ErrorHandler.getErrors(), SynchronizationReport.Option.Error);
        report.add(server.getVersion(), SynchronizationReport.Option.Version);

        try {
            // Connects again after the sync, using the one-argument connect. A failure here is
            // only logged, and the report is still returned.
            server.connect(serverOptions.getServer());
        } catch (SscIntegrationException ex) {
            logger.error("An error occurred while connecting to server. {}", ex.getMessage());
        }

        return report;
    }

    // set server data to be updated
    private void updateProjectValues(BCFConnectorPlugin plugin, BCFServerInterface server, BCFProject project)
    {
        // Fetches topic statuses, topic types, milestones and priorities for the project and
        // caches each as a list in the plugin, keyed by project id.
        String projectId = project.getId();
        // One map is reused for all four lookups. It is cleared after each one so no list mixes
        // values from two calls. Each stored list is a new ArrayList copy, so clearing the map
        // leaves it intact.
        Map environment = new HashMap<>();
        server.getTopicStatuses(environment, projectId);
        plugin.getTopicStatusesMap().put(projectId, new ArrayList<>(environment.values()));
        environment.clear();

        server.getTopicTypes(environment, projectId);
        plugin.getTopicTypesMap().put(projectId, new ArrayList<>(environment.values()));
        environment.clear();

        server.getMilestones(environment, projectId);
        plugin.getStagesMap().put(projectId, new ArrayList<>(environment.values()));
        environment.clear();

        server.getPriorities(environment, projectId);
        plugin.getPrioritiesMap().put(projectId, new ArrayList<>(environment.values()));
        environment.clear();

        server.updateValues(projectId);
    }

    /**
     * Retrieve server options either previously stored for the given presentation or
     * default server options set in the settings dialog. If no saved options found, ask the user for
     * a server connection by opening a server connection dialog
     */
    private Optional<ServerOptions> resolveServerOptions(Presentation presentation)
    {
        // Order of lookup: options stored for this presentation, then the defaults from settings,
        // then the project selection dialog.
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        Optional<ServerOptions> defaultServerOptions =
            plugin.getServerOptionsForPresentation(presentation);

        if (!isPresentAndValid(defaultServerOptions)) {
            defaultServerOptions = BCFConnectorSettings.loadDefaultServerOptions();
        }

        if (!isPresentAndValid(defaultServerOptions)) {
            SelectProjectDialog selectProjectDialog = new SelectProjectDialog();
            Ui.centerInContainer(selectProjectDialog, Application.getApplication().getFrame());
            selectProjectDialog.setVisible(true);

            // Only OK accepts the selection. Any other button leaves the options empty or
            // invalid.
            if (selectProjectDialog.getButton() == SelectProjectDialog.OK_BUTTON) {
                Optional<ServerOptions> options = selectProjectDialog.getSelectedServerOptions();
                defaultServerOptions = options;
                if (defaultServerOptions.isPresent()) {
                    // Storing the chosen options for the presentation lets the next run skip the
                    // dialog via the first lookup.
                    plugin.putServerOptionsForPresentation(presentation, defaultServerOptions.get());
                }
            }
        }
        return defaultServerOptions;
    }

    private boolean isPresentAndValid(Optional<ServerOptions> defaultServerOptions)
    {
        // Present alone is not enough, and invalid stored options fall through to the next source.
        return defaultServerOptions.isPresent() && defaultServerOptions.get().isValid();
    }

    /**
     * Check asserted permissions in BCF server for the specified project. Returns true if user has sufficient
     * rights to continue with synchronization
     */
    private boolean checkProjectRights(ServerOptions serverOptions)
    {
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        BCFServerInterface server = plugin.getServer(serverOptions.getServer().getServerType());
        // The boolean result of the project lookup by id is taken as the rights check. False shows
        // the insufficient-rights error and stops the action.
        if (!server.getProjectByID(serverOptions.getProject().getId())) {
            String title = plugin.getString("FAIL");
            String message = plugin.getString("InsufficientRights");
            NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    private boolean connectToServer(ServerOptions serverOptions)
    {
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        BCFServerInterface server = plugin.getServer(serverOptions.getServer().getServerType());
        try {
            ServerInfo information = serverOptions.getServer();
            // Analytics are recorded only after a successful connect. The key is the server name
            // with spaces replaced by underscores, so "My Server" becomes "My_Server".
            server.connect(information, true);
            AnalyticsPlugin.getInstance().trackInternal("CONNECTED_TO_BCF",
                                                        "SYNC_PRESENTATION",
                                                        Map.of(information.getName().replaceAll(" ",
                                                                                                "_"),
                                                               information.getServerURL()));
        } catch (SscIntegrationException ex) {
            // Only SscIntegrationException is turned into the error dialog and a false result.
            ServerDialog.showServerErrorDialog(ex);
            return false;
        }
        return true;
    }

    private FilterOptions resolveFilterOptions(SynchronizationOptions sync,
                                               ServerInfo.ServerType serverType,
                                               String projectId)
    {
        FilterOptions options = null;
        // Only pull-new needs a filter. A default filter stored for the project is opened from
        // file, and otherwise the filter dialog is shown.
        if (sync.isPullNew()) {
            BCFServerInterface server = BCFConnectorPlugin.getInstance().getServer(serverType);
            Optional<String> filterName = BCFConnectorSettings.getDefaultFilterNameForProject(projectId);

            if (filterName.isPresent()) {
                options = FilterDialog.openFilterFromFile(filterName.get());
            } else {
                options = FilterOptions.show(server, projectId);
            }
        } else {
            // Every other case gets a fresh FilterOptions, so null can come only from the pull-new
            // branch.
            options = new FilterOptions();
        }
        return options;
    }

    /**
     * Returns options loaded from the file tied to the server options, or the options from the
     * dialog when editing is requested or nothing was saved yet. Empty means stop.
     */
    private static Optional<SynchronizationOptions> loadSynchronizationOptions(Presentation presentation,
                                                                               ServerOptions serverOptions,
                                                                               boolean isEditSyncSettings)
    {
        Optional<String> optionsFilename =
            SynchronizationOptions.getFilenameforSynchronizationOptions(serverOptions);
        // With no file name for these server options, there is nowhere to load or save, so the
        // action ends without a dialog.
        if (!optionsFilename.isPresent()) {
            return Optional.empty();
        }
        Optional<SynchronizationOptions> savedOptions =
            SynchronizationOptions.loadOptions(optionsFilename.get());

        // If not explicitly requested and options have been saved before, we do not need to show the dialog
        if (isEditSyncSettings || !savedOptions.isPresent()) {
            // Saved options are edited in place when present; otherwise a default instance is
            // filled in by the dialog.
            SynchronizationOptions options =
                savedOptions.orElseGet(() -> new SynchronizationOptions());

            // The presentation and the server options are set before the dialog opens, so it shows
            // the current target.
            options.setPresentationForNew(presentation);
            options.setServerOptions(serverOptions);

            ApplicationFrame frame = Application.getApplication().getFrame();
            SynchronizeDialog dialog = new SynchronizeDialog(frame, presentation, options);
            Ui.centerInContainer(dialog, frame);
            dialog.setVisible(true);
            // Button value 1 saves the options but returns empty, so no sync runs. Value 3 saves
            // them and returns them so the sync proceeds. Any other value discards the changes.
            switch (dialog.getButton()) {
                case 1:
                    SynchronizationOptions.saveOptions(dialog.getOptions());
                    return Optional.empty();
                case 3:
                    options = dialog.getOptions();
                    SynchronizationOptions.saveOptions(options);
                    return Optional.of(options);
                default:
                    return Optional.empty();
            }
        } else {
            // Saved options are reused without a dialog, but they are still pointed at the current
            // presentation and server before being returned.
            if (savedOptions.isPresent()) {
                savedOptions.get().setPresentationForNew(presentation);
                savedOptions.get().setServerOptions(serverOptions);
            }
            return savedOptions;
        }
    }

}
