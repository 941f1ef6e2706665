/*
 * Connects the application to a Documents API server through a swappable CdeState object and
 * passes each state change on to the label and actions registered as listeners. The constructor
 * publishes itself as the static instance, registers the listeners, lets the initial state restore
 * itself and creates the resource provider. Plugin events for finished CAD imports or updates, and
 * for an opened product model, then trigger metadata import and hyperlink creation, with
 * hyperlinks added on one background thread. Only while the state is an OnState does it refresh
 * external file versions (at most once per interval unless forced) and offer an open-file UI.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.resourceprovider.Usage;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

@SuppressFBWarnings(
    value = "HES_EXECUTOR_NEVER_SHUTDOWN",
    justification = "Executions running are not critical to complete")
public class CdeIntegration implements RemoteIntegration
{
    /**
     * Read from the system property documents-api-update-interval-ms and defaulting to 300000 ms
     * (five minutes); non-forced refreshes inside this window are skipped.
     */
    private static final long updateIntervalMs = Long.getLong("documents-api-update-interval-ms", 300000L);
    /**
     * Set by the constructor, so the most recently constructed integration wins and getInstance
     * returns null until one exists.
     */
    private static CdeIntegration instance;
    /**
     * Notified in insertion order by setState.
     */
    private final List<CdeStateListener> stateListeners = new ArrayList<>();
    private final CreateConnectionAction createConnectionAction = new CreateConnectionAction();
    private final ConnectedServerLabel connectedServerLabel = new ConnectedServerLabel();
    private final DownloadFromOpenCDEAction downloadAction = new DownloadFromOpenCDEAction();
    private final SyncToCdeAction syncAction = new SyncToCdeAction();
    private final ConfigureCustomCdeServerAction configureCustomServerAction = new ConfigureCustomCdeServerAction();
    private CdeState state = new InitialState();
    /**
     * Starting at 0 makes the first non-forced refresh run, because the current time minus 0 is
     * far larger than any normal interval.
     */
    private long lastUpdateTime = 0;
    /**
     * A single thread runs hyperlink tasks one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @SuppressFBWarnings(
        value =
        {
            "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD",
            "MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR",
            "SEC_SIDE_EFFECT_CONSTRUCTOR"
        })
    public CdeIntegration()
    {
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()),
            this,
            getClass().toString());
        // The instance is assigned before the listeners are registered and the state is restored,
        // because listeners such as ConfigureCustomCdeServerAction call getInstance().getState()
        // when notified.
        instance = this;
        // Listeners are registered before restoreState so that any state change it triggers
        // already reaches them.
        stateListeners.add(createConnectionAction);
        stateListeners.add(connectedServerLabel);
        stateListeners.add(downloadAction);
        stateListeners.add(syncAction);
        stateListeners.add(configureCustomServerAction);
        state.restoreState(this);
        // Constructed only for its side effects; the reference is not kept.
        new DocumentsApiResourceProvider();
    }

    @Override
    public String getName()
    {
        return "Documents API";
    }

    @Override
    public String getIntegrationKey()
    {
        return "DocumentsAPI";
    }

    @Override
    public String getResourceProviderName()
    {
        return getIntegrationKey();
    }

    @SuppressFBWarnings("MS_EXPOSE_REP")
    public static CdeIntegration getInstance()
    {
        return instance;
    }

    @Override
    public SafPanel getPanel()
    {
        return CdePanel.createPanel();
    }

    @VisibleForTesting
    public void setState(CdeState state)
    {
        // The field is updated before notifying, so listeners that read getState instead of their
        // argument still see the new state.
        this.state = state;
        stateListeners.forEach(listener -> listener.stateChanged(state));
    }

    CdeState getState()
    {
        return state;
    }

    CreateConnectionAction getCreateConnectionAction()
    {
        return createConnectionAction;
    }

    ConnectedServerLabel getConnectedServerLabel()
    {
        return connectedServerLabel;
    }

    DownloadFromOpenCDEAction getDownloadAction()
    {
        return downloadAction;
    }

    SyncToCdeAction getSyncAction()
    {
        return syncAction;
    }

    ConfigureCustomCdeServerAction getConfigureCustomServerAction()
    {
        return configureCustomServerAction;
    }

    @Override
    public boolean isReadyToExit()
    {
        // Exit is refused while the sync action cannot close; the callback server is stopped only
        // when exit goes ahead, so a refused exit leaves it running.
        boolean ready = syncAction.canClose();
        if (ready)
        {
            CallbackServer callbackServer = CallbackServer.getInstance();
            if (callbackServer != null)
            {
                callbackServer.stop();
            }
        }
        return ready;
    }

    @Override
    @SuppressFBWarnings(
        value =
        {
            "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE",
            "ITC_INHERITANCE_TYPE_CHECKING"
        },
        justification = "Adding hyperlinks should be short-lived tasks")
    public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event)
    {
        // The sync action sees every plugin event before the type-specific handling below.
        syncAction.onPluginStateChanged(event);

        if (event instanceof CadPluginStateChangedEvent cadEvent
            && (cadEvent.getType() == CadPluginStateEventTypes.SUB_UPDATE_ENDED
                || cadEvent.getType() == CadPluginStateEventTypes.SUB_IMPORT_ENDED))
        {
            // Metadata import runs synchronously on the event thread before the hyperlink task is
            // queued; getModels is called again for the task because a stream can be consumed only
            // once.
            linkDocumentsApiFiles(cadEvent.getModels());
            executor.submit(() -> addHyperlinksToModels(cadEvent.getModels()));
        }
        else if (event instanceof ModelHandlingPluginStateChangedEvent modelHandlingPluginEvent)
        {
            if (modelHandlingPluginEvent.getPlugin() instanceof ProductModelHandlingPlugin
                && modelHandlingPluginEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED)
            {
                // The current model is looked up inside the task, so it reflects the model at
                // execution time rather than at event time.
                executor.submit(
                    () -> addHyperlinksToModels(
                        Arrays.stream(
                            ProductModelHandlingPlugin.getInstance().getCurrentModel().findAll(SModel.class))));
            }
        }
    }

    private void addHyperlinksToModels(Stream<SModel> models)
    {
        // Nothing happens unless a server is connected.
        getConnectedServer().ifPresent(server ->
            {
                ProductModelHandlingPlugin modelHandling = ProductModelHandlingPlugin.getInstance();
                SModel currentModel = modelHandling.getCurrentModel();
                // Hyperlinks need a root model, so without an open product model no file is
                // processed.
                if (currentModel == null)
                {
                    return;
                }

                models.forEach(contextModel -> getDocumentsApiFiles(contextModel)
                    .forEach(file ->
                        {
                            HyperlinkPlugin hyperlinkPlugin = HyperlinkPlugin.getInstance();
                            // Each file is refreshed before its details URL is read; files whose
                            // URL is still null get no hyperlink.
                            file.refresh();
                            String uri = file.getDocumentDetailsUrl();

                            if (uri != null)
                            {
                                // Existing hyperlinks are compared by URI string, so handling the
                                // same model twice does not add a second link for the same
                                // document.
                                boolean alreadyExists = contextModel.getHyperlinks().stream()
                                    .anyMatch(hyperlink -> uri.equals(hyperlink.getUri().toString()));
                                if (!alreadyExists)
                                {
                                    hyperlinkPlugin.addHyperlink(
                                        modelHandling, // updater
                                        currentModel, // root model
                                        uri,
                                        server.getUniqueId(),
                                        false,
                                        false,
                                        List.of(HyperlinkFilter.FixedFilter.INSTANCE),
                                        List.of(contextModel));
                                }
                            }
                        }));
            });
    }

    /**
     * Imports the metadata of the Documents API Files of the given models.
     *
     * @param models Models to be handled. Only Documents API Files belonging to these models are
     *               used.
     */
    private void linkDocumentsApiFiles(Stream<SModel> models)
    {
        // A new importer is created for each file.
        models.forEach(contextModel -> getDocumentsApiFiles(contextModel).forEach(file -> new DocumentMetadataImporter().importMetadata(contextModel, file)));
    }

    /**
     * @param model Model for which Documents API Files are being retrieved.
     * @return Documents API Files from the specified model.
     */
    private Stream<DocumentsApiFile> getDocumentsApiFiles(SModel model)
    {
        return Arrays.stream(model.getExternalFiles())
            .map(file ->
                {
                    // If file does not have a corresponding Documents API Resource, we get null here.
                    // We don't need to handle files without corresponding DocumentsApiFiles in this class.
                    Optional<Resource> resource = file.getResource();
                    if (resource.isPresent() && resource.get() instanceof DocumentsApiResource docsApiResource)
                    {
                        return docsApiResource.getFile();
                    }
                    return null;
                })
            .filter(Objects::nonNull);
    }

    Optional<BCFServer> getConnectedServer()
    {
        // Only an OnState yields a server; every other state counts as disconnected.
        return state instanceof OnState onState
            ? Optional.of(onState.getServer())
            : Optional.empty();
    }

    public boolean isOn()
    {
        return (state instanceof OnState);
    }

    @Override
    public void updateExternalFileStatus(Collection<ExternalFile> externalFiles, boolean forceUpdate)
    {
        Optional<BCFServer> server = getConnectedServer();
        if (server.isEmpty())
        {
            return;
        }

        // Example: with the default 300000 ms, a last update at 1000000 and the current time at
        // 1200000, the gap of 200000 is inside the interval, so the call returns unless
        // forceUpdate is true.
        boolean isInUpdateInterval = System.currentTimeMillis() - lastUpdateTime < updateIntervalMs;
        if (!forceUpdate && isInUpdateInterval)
        {
            // Do not update again if have recently updated
            return;
        }

        // ExternalFiles whose resource is not a DocumentsApiResource are dropped, and if two share
        // an equal DocumentsApiFile key, only the later one stays in the map and gets its status
        // updated.
        Map<DocumentsApiFile, ExternalFile> filesByDocumentsApiFile = mapByDocumentsApiFile(externalFiles);

        // lastUpdateTime is set only after a real refresh, so early returns here and above leave
        // the interval window unchanged.
        if (filesByDocumentsApiFile.isEmpty())
        {
            return;
        }

        DocumentsApiConnector documentApiConnector = createConnector(server.get());
        // The versions of all mapped files are filled in one connector call before updateStatus
        // runs on the matching external files.
        documentApiConnector.fillUpdateVersions(filesByDocumentsApiFile.keySet());

        filesByDocumentsApiFile.values().forEach(ExternalFile::updateStatus);
        lastUpdateTime = System.currentTimeMillis();
    }

    private static DocumentsApiConnector createConnector(BCFServer server)
    {
        // A new connector is built on each call from the server URL and unique id.
        return new DocumentsApiConnector(server.getUrl(), server.getUniqueId());
    }

    @Override
    public void pointToLatestVersions(List<Resource> detachedSafResources)
    {
        getConnectedServer().ifPresent(server ->
            {
                // Resources that are not DocumentsApiResources are ignored, and no connector call
                // is made when none remain.
                List<DocumentsApiFile> detachedDocumentApiFiles = detachedSafResources.stream()
                    .map(resource ->
                        {
                            if (resource instanceof DocumentsApiResource docsApiResource)
                            {
                                return docsApiResource.getFile();
                            }
                            return null;
                        })
                    .filter(Objects::nonNull)
                    .toList();

                if (!detachedDocumentApiFiles.isEmpty())
                {
                    createConnector(server).fillUpdateVersions(detachedDocumentApiFiles);
                }
            });
    }

    private static Map<DocumentsApiFile, ExternalFile> mapByDocumentsApiFile(Collection<ExternalFile> externalFiles)
    {
        HashMap<DocumentsApiFile, ExternalFile> filesByDocumentsApiFile = new HashMap<>();
        externalFiles.forEach(file -> file.getResource()
            .ifPresent(resource ->
                {
                    if (resource instanceof DocumentsApiResource docsApiResource)
                    {
                        filesByDocumentsApiFile.put(docsApiResource.getFile(), file);
                    }
                }));
        return filesByDocumentsApiFile;
    }

    @Override
    public Optional<ResourceProviderUI> getResourceProviderUI(Usage usage,
        String rootPath,
        FileTypeFilter... fileTypeFilters)
    {
        // A UI is returned only for the OPEN usage and only while a server is connected; rootPath
        // is not used.
        if (usage == Usage.OPEN)
        {
            return getConnectedServer().map(server ->
                new DocumentsApiResourceProviderUI(server, fileTypeFilters));
        }
        return Optional.empty();
    }
}
