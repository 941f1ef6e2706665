/*
 * Runs a BCF issue synchronization for the current presentation; with edit set, the settings
 * dialog is shown even when saved settings exist. On the event thread actionPerformed goes step by
 * step: it propagates slide sources, resolves server options, connects, loads or asks for sync
 * settings, reconnects if the project changed, picks filters, ensures conversion options and
 * checks project access. It then optionally creates a new presentation and, for REST servers,
 * populates components. Any failed or cancelled step returns without syncing. A SwingWorker then
 * refreshes topic lookup data, pushes before pulling, repaints the presentation panel and may show
 * a report, while the static syncInProgress flag blocks reentry.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.BCFConnectorSettings;
import com.renlerex.modelchecker.bcf.BCFServerInterface;
import com.renlerex.modelchecker.bcf.ErrorHandler;
import com.renlerex.modelchecker.bcf.SynchronizationReport;
import com.renlerex.modelchecker.bcf.data.ConversionOptions;
import com.renlerex.modelchecker.bcf.data.FilterOptions;
import com.renlerex.modelchecker.bcf.data.ServerOptions;
import com.renlerex.modelchecker.bcf.data.SynchronizationOptions;
import com.renlerex.modelchecker.bcf.rest.BCFAPIServer;
import com.renlerex.modelchecker.bcf.rest.SscIntegrationException;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SynchronizePresentationAction extends AbstractSafAction
{
    static final Logger LOGGER = LoggerFactory.getLogger(SynchronizePresentationAction.class);

    /**
     * Static, so it is shared by the edit and plain action instances; it is set and cleared only
     * inside the worker's construct method.
     */
    private static boolean syncInProgress = false;

    private static final long serialVersionUID = 1L;

    /**
     * Per-instance state reset at the start of each run, replaced by ensureConversionOptions and
     * then read by the worker when pushing.
     */
    private ConversionOptions conversionOptions = new ConversionOptions();

    private boolean editSyncSettings;

    public SynchronizePresentationAction(final boolean edit)
    {
        // The edit flag picks the resource key for the action's text and also decides, in
        // loadSynchronizationOptions, whether the dialog is forced.
        super(edit ? "EditSynchronizeSettingsAction" : "SynchronizePresentationAction",
                BCFConnectorPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        editSyncSettings = edit;
    }

    /**
     * Returns empty when there is no settings file name or the dialog is not confirmed with sync.
     * With edit set or nothing saved, the dialog decides. Otherwise the saved settings are
     * returned with their presentation and server options replaced by the current ones.
     */
    private static Optional<SynchronizationOptions> loadSynchronizationOptions(Presentation presentation,
            ServerOptions serverOptions, boolean editSettings) {
        Optional<String> filenameOptional = SynchronizationOptions.getFilenameforSynchronizationOptions(serverOptions);
        if (!filenameOptional.isPresent()) {
            return Optional.empty();
        }
        
        Optional<SynchronizationOptions> syncOptionsOpt = SynchronizationOptions.loadOptions(filenameOptional.get());
        if (editSettings || !syncOptionsOpt.isPresent()) {
            // A default SynchronizationOptions seeds the dialog when nothing is saved yet.
            SynchronizationOptions options = syncOptionsOpt.orElseGet(() -> new SynchronizationOptions());
            options.setPresentationForNew(presentation);
            options.setServerOptions(serverOptions);
            ApplicationFrame frame = Application.getApplication().getFrame();
            SynchronizeDialog dialog = new SynchronizeDialog(frame, presentation, options);
            Ui.centerInContainer(dialog, frame);
            dialog.setVisible(true);
            
            switch (dialog.getButton()) {
                // Sync now saves the confirmed settings and returns them, so the caller proceeds
                // to synchronize.
                case SynchronizeDialog.SYNC_BUTTON:
                    SynchronizationOptions confirmedOptions = dialog.getOptions();
                    SynchronizationOptions.saveOptions(confirmedOptions);
                    return Optional.of(confirmedOptions);
                    
                // Code 1 saves the edited settings and then continues into default, returning
                // empty, so settings change but no synchronization starts.
                case 1:
                    SynchronizationOptions.saveOptions(dialog.getOptions());
                default:
                    return Optional.empty();
            }
        }
        if (syncOptionsOpt.isPresent()) {
            SynchronizationOptions options = syncOptionsOpt.get();
            options.setPresentationForNew(presentation);
            options.setServerOptions(serverOptions);
        }
        return syncOptionsOpt;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // A click while the worker is still running is ignored, as is one without a licence.
        if (!isEnabledByLicense() || syncInProgress)
        {
            return;
        }

        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation == null) {
            // no active presentation
            return;
        }
        // Propagation happens before any server work so exported issues carry recalculated linked
        // values.
        propagateSlideSources(presentation);
        Optional<ServerOptions> opt = resolveServerOptions(presentation);
        if (!isValidServerOptions(opt))
        {
            // Cancel
            return;
        }
        ServerOptions serverOptions = opt.get();

        if (!connectToServer(serverOptions))
        {
            return;
        }
        // Clears options left from a previous run, so a cancelled conversion dialog later cannot
        // leave stale options in use.
        resetConversionOptions();

        Optional<SynchronizationOptions> syncOpt = loadSynchronizationOptions(presentation, serverOptions, editSyncSettings);
        if (!syncOpt.isPresent())
        {
            return;
        }
        SynchronizationOptions syncOptions = syncOpt.get();
        ServerOptions updatedServerOptions = syncOptions.getServerOptions();
        // Reference comparison works because the dialog receives this same ServerOptions instance
        // and only the project chooser replaces it, so a different object means a new project that
        // needs its own connection.
        if (serverOptions != updatedServerOptions)
        {
            // Connect again to the new project.
            serverOptions = updatedServerOptions;
            if (!connectToServer(serverOptions))
            {
                return;
            }
        }
        
        // Filters are resolved for the possibly updated project; null is treated as cancel.
        FilterOptions filterOptions = chooseFilterOptions(syncOptions,
                serverOptions.getServer().getServerType(), serverOptions.getProject().getId());
        if (filterOptions == null)
        {
            return;
        }

        if (!ensureConversionOptions(
    			BCFConnectorPlugin.getInstance().getServer(serverOptions.getServer().getServerType()),
    			presentation, serverOptions.getProject().getId())) {
            return;
        }
        
        if (!checkProjectAccess(serverOptions))
        {
            return;
        }        

        // A fresh presentation becomes the target for pulled new issues only when both pulling new
        // issues and the new-presentation option are on.
        if (syncOptions.isPullNew() && syncOptions.isNewPresentation())
        {

            Presentation newPresentation = PresentationPlugin.getInstance().getNewPresentationAction()
                    .createNewPresentation(
                            BCFConnectorPlugin.getInstance().getString("NewPresentation"), "", false);
            syncOptions.setPresentationForNew(newPresentation);
        }
        // Only the REST server type is cast to BCFAPIServer here, and its components are populated
        // on the event thread before the worker starts.
        if (serverOptions.getServer().getServerType() == ServerInfo.ServerType.BCFRest) {
            BCFAPIServer server = (BCFAPIServer)BCFConnectorPlugin.getInstance().getServer(ServerInfo.ServerType.BCFRest);
            server.populateComponents();
        }
        SwingWorker task = new SwingWorker("SynchronizePresentationAction")
        {
            public Object construct()
            {
                try
                {
                    // Because the flag is set inside the worker, a click on the event thread
                    // before the worker starts is not yet blocked by it.
                    syncInProgress = true;
                    Thread.currentThread().setContextClassLoader(Application.getClassLoader());
                    // This is the same instance as updatedServerOptions, so the worker uses the
                    // project that was just connected and checked.
                    ServerOptions serverOptions = syncOptions.getServerOptions();
                    SynchronizationReport report = runSynchronization(presentation, serverOptions,
                            syncOptions, filterOptions);
                    // The report appears whenever the setting asks for it, and otherwise only if
                    // it holds warnings or errors.
                    if (BCFConnectorSettings.isShowSynchReport() || report.hasWarningsOrErrors())
                    {
                        SynchronizationReportDialog.show(report);
                    }

                }
                catch (Throwable t)
                {
                    // Every Throwable is caught and only logged, so the worker never fails outward
                    // and the finally block always clears the flag.
                    LOGGER.error("Error constructing SynchronizePresentationAction worker {}", t.getMessage(), t);
                }
                finally
                {
                    syncInProgress = false;
                }
                return null;
            }
        };
        task.start();

    }

    /**
     * Propagates the source of every slide of the presentation forward, so that changes in
     * elements directly linked between models trigger recalculations in the other links before
     * the issues are exported.
     * 
     * @param presentation The presentation to propagate
     */
    private void propagateSlideSources(Presentation presentation)
    {
        // The raw double cast adapts the untyped slide collection; slides without a source are
        // skipped.
        for (Slide slide : (Collection<Slide>) (Collection) presentation.getSlides())
        {
            ProblemStateInterface source = slide.getSource();
            if (source != null)
                Problem.propagateForward(source);
        }
    }

    public static boolean isSyncInProgress()
    {
        return syncInProgress;
    }

    /**
     * Opens conversion options for user if necessary
     * 
     * @return <code>true</code> if options user has either approved or options were already set,
     *         <code>false</code> otherwise (user canceled)
     */
    private boolean ensureConversionOptions(BCFServerInterface server, Presentation presentation, String projectId) {
    	// Saved options are used directly when filled; otherwise the dialog must be confirmed with
    	// button code 1, and any other close returns false so the caller aborts.
    	ConversionOptions options = ConversionDialogFactory.loadConversionOptions(server, projectId, presentation);
        if (!options.isFilled(true)) {
            ConversionDialog dialog = ConversionDialogFactory.createDialog(options);
            ConversionDialog.show(dialog);
            if (dialog.getButton() == 1) {
            	ConversionDialogFactory.saveConversionOptions(projectId, dialog);
            } else {
            	return false;
            }
        }
        // The loaded options object is installed even after the dialog path, so runSynchronization
        // pushes with it.
        setConversionOptions(options);
        return true;
    }
    
    public void setConversionOptions(ConversionOptions options) {
        conversionOptions = options;
    }

    private void resetConversionOptions()
    {
        conversionOptions = new ConversionOptions();
    }

    private SynchronizationReport runSynchronization(final Presentation presentation,
            final ServerOptions serverOptions, SynchronizationOptions options, FilterOptions filterOptions)
    {
        // Errors are cleared first so the report collects only errors raised during this run; null
        // inputs yield an empty report.
        ErrorHandler.clearErrors();
        SynchronizationReport report = new SynchronizationReport();
        if (presentation == null || serverOptions == null || options == null
                || filterOptions == null)
        {
            return report;
        }
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        BCFServerInterface server = plugin
                .getServer(serverOptions.getServer().getServerType());
        BCFProject project = serverOptions.getProject();
        refreshTopicData(plugin, server, project);
        // The presentation is bound to the synchronized project when it has none or its id
        // differs, for example when it moves from project A to B.
        if (presentation.getProject() == null
                || !presentation.getProject().getId().equals(project.getId()))
        {
            presentation.setProject(project);
        }

        // Push runs before pull, so local edits are sent before server changes are merged in.
        if (options.isPush())
        {
            LOGGER.info("{} Export Started.", presentation.getDisplayName());
            server.pushPresentation(presentation, options, conversionOptions, report, serverOptions);
            LOGGER.info("{} Export Ended.", presentation.getDisplayName());
        }

        if (options.isPull())
        {
            LOGGER.info("{} Import Started.", presentation.getDisplayName());
            server.pullPresentation(presentation, options, filterOptions, report);
            LOGGER.info("{} Import Ended.", presentation.getDisplayName());
        }

        PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
        panel.getPresentationList().repaint();
        panel.updateSlideList();

        // Errors are gathered only after both directions have finished, then the server version is
        // appended.
        report.addAll(ErrorHandler.getErrors(), SynchronizationReport.Option.Error);
        report.add(server.getVersion(), SynchronizationReport.Option.Version);
        try
        {
            // Connect back again.
            server.connect(serverOptions.getServer());
        }
        catch (SscIntegrationException e)
        {
            LOGGER.error("An error occurred while connecting to server. {}", e.getMessage());
        }

        return report;
    }

    /**
     * A single map is reused and cleared between the three fills. Each result's values are copied
     * into a new list stored per project id, replacing any earlier list for that id.
     */
    private void refreshTopicData(BCFConnectorPlugin plugin, BCFServerInterface server, BCFProject project)
    {
        String projectId = project.getId();
        Map statuses = new HashMap<>();
        // Following methods populate map instead of returning it
        server.getTopicStatuses(statuses, projectId);
        plugin.getTopicStatusesMap().put(projectId, new ArrayList<>(statuses.values()));
        statuses.clear();
        
        // Following methods populate map instead of returning it
        server.getTopicTypes(statuses, projectId);
        plugin.getTopicTypesMap().put(projectId, new ArrayList<>(statuses.values()));
        statuses.clear();
        
        server.getMilestones(statuses, projectId);
        plugin.getStagesMap().put(projectId, new ArrayList<>(statuses.values()));
        statuses.clear();
        // Called after the three lookups for the same project id.
        server.updateValues(projectId);
    }

    private Optional<ServerOptions> resolveServerOptions(Presentation presentation)
    {
        // Tries the presentation's stored options, then saved defaults, then asks the user.
        // Defaults are used without being stored for the presentation, while a chooser result is
        // stored. On cancel the invalid value is returned and the caller re-checks it.
        Optional<ServerOptions> serverOptions;
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        serverOptions = plugin.getServerOptionsForPresentation(presentation);
        if (!isValidServerOptions(serverOptions))
        {
            serverOptions = BCFConnectorSettings.loadDefaultServerOptions();
        }
        if (!isValidServerOptions(serverOptions))
        {
            SelectProjectDialog selectDialog = new SelectProjectDialog();
            Ui.centerInContainer(selectDialog, Application.getApplication().getFrame());
            selectDialog.setVisible(true);
            if (selectDialog.getButton() == 1)
            {
                serverOptions = selectDialog.getServerOptions();
                if (serverOptions.isPresent())
                {
                    plugin.putServerOptionsForPresentation(presentation, serverOptions.get());
                }
            }
        }
        return serverOptions;
    }

    private boolean isValidServerOptions(Optional<ServerOptions> opt)
    {
        // Empty and invalid both count as invalid.
        return opt.isPresent() && opt.get().isValid();
    }

    private boolean checkProjectAccess(ServerOptions serverOptions)
    {
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        BCFServerInterface server = plugin.getServer(serverOptions.getServer().getServerType());
        // A false result means the project could not be fetched, reported as insufficient rights,
        // and the sync stops.
        boolean success = server.getProjectByID(serverOptions.getProject().getId());
        if (!success) {
            String title = plugin.getString("FAIL");
            String message = plugin.getString("InsufficientRights");
            JOptionPane.showMessageDialog(Application.getApplication().getFrame(), message, title,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean connectToServer(ServerOptions serverOptions)
    {
        BCFServerInterface server = BCFConnectorPlugin.getInstance()
                .getServer(serverOptions.getServer().getServerType());
        try
        {
            // Connection failures are shown to the user and turned into false instead of being
            // thrown.
            server.connect(serverOptions.getServer(), true);
            return true;
        }
        catch (SscIntegrationException e)
        {
            ServerDialog.showServerErrorDialog(e);
            return false;
        }
    }

    private FilterOptions chooseFilterOptions(SynchronizationOptions options, ServerInfo.ServerType type, String projectId)
    {
        FilterOptions filterOptions = null;
        // Only pulling new issues needs a filter: a saved default filter file for the project is
        // used if there is one, otherwise the filter dialog is shown.
        if (options.isPullNew())
        {
            BCFServerInterface server = BCFConnectorPlugin.getInstance().getServer(type);
            Optional<String> defaultFilterFileName = BCFConnectorSettings.getDefaultFilterNameForProject(projectId);
            if (defaultFilterFileName.isPresent())
            {
                filterOptions = FilterDialog.openFilterFromFile(defaultFilterFileName.get());
            }
            else
            {
                filterOptions = FilterOptions.show(server, projectId);
            }
        }
        else
        {
            // Other runs get an empty FilterOptions, which keeps the caller's null check from
            // treating them as cancelled.
            filterOptions = new FilterOptions();
        }
        return filterOptions;
    }
}
