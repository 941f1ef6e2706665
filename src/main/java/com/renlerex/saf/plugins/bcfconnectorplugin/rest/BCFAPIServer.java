/*
 * Connects the plugin's presentations to a BCF REST server, keeping one authenticated
 * BCFRestServer per ServerInfo in restServers and making one of them current through getAuthToken
 * (or connect). Push, pull, version and project or extension lookups all go through that current
 * restServer, so a connect call must come first. Pushing turns slides into topics through the
 * shared objectFactory, keeps those the options allow, optionally asks the user about multiple
 * assignees, converts values and uploads topics in parallel on a shared three-thread executor. It
 * then writes server-assigned GUIDs and fields back into the local objects. Pulling selects the
 * project, matches local topics against the server's list by GUID, and reports changed or new
 * topics after fetching their data.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.bcfrest.BCFRestServer;
import com.renlerex.bcf.bcfrest.OAuth2ClientCredentials;
import com.renlerex.bcf.bcfrest.conversionClasses.Topic;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IExtensions;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerProgress;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerState;
import com.renlerex.saf.plugins.bcfconnectorplugin.ErrorHandler;
import com.renlerex.saf.plugins.bcfconnectorplugin.SynchronizationReport;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.Conversion;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.SynchronizationOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping.DocumentReferenceMapper;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping.ExtensionsMapper;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping.FileMapper;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping.ProjectMapper;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping.TopicMapper;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines a BCF Server component to be used through the REST interface.
 */
public class BCFAPIServer implements BCFServerInterface
{
    private static final Logger logger = LoggerFactory.getLogger(BCFAPIServer.class);
    /**
     * Static, so one pool of three threads is shared by every instance; it runs topic uploads and
     * the progress updates after each topic's data has been fetched during a pull.
     */
    private static final Executor executor = Executors.newFixedThreadPool(3);
    private final BCFServerProgress progress;
    /**
     * Filled by getAuthToken with OK or ERROR for each server tried, and cleared for a server by
     * reset.
     */
    private final Map<ServerInfo, BCFServerState> serverStates = new HashMap<>();
    /**
     * An entry here means the server has authenticated, and getAuthToken then skips authentication
     * for it.
     */
    private final Map<ServerInfo, BCFRestServer> restServers;
    private final BCFObjectFactory objectFactory;
    /**
     * The connection chosen by the most recent getAuthToken call; it is null until then, and reset
     * does not clear it.
     */
    private BCFRestServer restServer;
    /**
     * A single flag for all servers: set by any successful authentication and cleared by any reset
     * of a stored server. It affects getServerState for every server.
     */
    private boolean authenticated = false;

    public BCFAPIServer(BCFConnectorPlugin plugin)
    {
        progress = new BCFServerProgress(plugin);
        objectFactory = new BCFObjectFactory();
        restServers = new HashMap<>();
    }

    @Override
    public boolean isLoaded()
    {
        // Returns true unconditionally; there is no loading step for the REST component.
        return true;
    }

    @Override
    public BCFServerState getServerState(ServerInfo info)
    {
        // Checks run in order. An unconfigured server with no recorded state gives SETUP_NOT_DONE.
        // A configured server while no authentication has happened since start or the last reset
        // gives SETUP_DONE. Otherwise the recorded state is returned, which is null when nothing
        // was recorded for this server, e.g. a configured server never connected while another
        // server has authenticated.
        BCFServerState state;
        if (!isConfigured(info) && !serverStates.containsKey(info)) {
            state = BCFServerState.SETUP_NOT_DONE;
        } else if (!authenticated && isConfigured(info)) {
            state = BCFServerState.SETUP_DONE;
        } else {
            state = serverStates.get(info);
        }

        return state;
    }

    @VisibleForTesting
    boolean isConfigured(ServerInfo info)
    {
        String serverKey = info.getServerKey();
        String serverURL = info.getServerURL();
        // Both the key and the URL must be non-null and non-empty; an empty URL with a valid key
        // counts as not configured.
        return serverKey != null && serverURL != null && !serverKey.isEmpty() && !serverURL.isEmpty();
    }

    private void configureProxy(BCFRestServer server)
    {
        // Reads the application-wide proxy settings; with none or with proxying switched off, the
        // connection is left without a proxy.
        ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || !proxySettings.isUseProxy()) {
            return;
        }

        // Any exception here is logged and not rethrown, so authentication goes on without a
        // proxy.
        try {
            String host = proxySettings.getHost();
            int port = proxySettings.getPort();
            // Credentials stay empty strings unless the settings ask for credentials, so the null
            // checks below can only fail on user or password when credentials are in use.
            String user = "";
            String password = "";
            if (proxySettings.isUseCredentials()) {
                user = proxySettings.getUsername();
                password = proxySettings.getPassword();
            }

            if (host == null || user == null || password == null || host.isEmpty() || port <= 0) {
                // The password is masked in the log while host, user and port are printed.
                logger.error("BCF API Server: Invalid proxy settings: Host: {}, User: {}, Password: [MASKED], Port: {}",
                    host, user, port);
                return;
            }

            // Only these two type strings set a proxy; any other type leaves the connection
            // without one.
            if ("HTTP(S) Connect".equals(proxySettings.getType())) {
                server.setProxy(Proxy.Type.HTTP, host, port, user, password);
            } else if ("Socks v4".equals(proxySettings.getType())) {
                server.setProxy(Proxy.Type.SOCKS, host, port, user, password);
            }
        } catch (Exception e) {
            logger.error("Error happened while trying to set proxy settings for BCF API server", e);
        }
    }

    @Override
    public void connect(ServerInfo info) throws SscIntegrationException
    {
        // The returned token is discarded; only the side effects of getAuthToken (stored
        // connection, state and current restServer) matter here.
        getAuthToken(info);
    }

    /**
     * Authenticates to the server unless it is already connected.
     *
     * @param info The server info
     * @return the new auth token, or null if no authentication took place
     */
    public String getAuthToken(ServerInfo info) throws SscIntegrationException
    {
        logger.info("REST: BCFAPISERVER Connecting to {}", info.getServerURL());
        String authToken = null;

        // Only a server without a stored connection is authenticated, so repeated calls for a
        // connected server do no network work and return null.
        if (!restServers.containsKey(info)) {
            try {
                authToken = authenticateServer(info);
                // OK is recorded only when authenticateServer returns, and it returns only after
                // storing the connection in restServers.
                serverStates.put(info, BCFServerState.OK);
            } catch (SscIntegrationException e) {
                // On failure the state becomes ERROR, the error is passed to ErrorHandler and
                // rethrown, and the line that selects restServer is not reached, so the previous
                // connection stays current.
                serverStates.put(info, BCFServerState.ERROR);
                ErrorHandler.handleThrowable(e);
                throw e;
            }
        }

        // Selects this server's connection for all later calls, whether or not authentication ran
        // in this call.
        restServer = restServers.get(info);

        return authToken;
    }

    @Nullable
    private String authenticateServer(ServerInfo info) throws SscIntegrationException
    {
        logger.info("Adding to servers...");
        // Started before any lookup so that the finally block below ends the connect progress on
        // every outcome, success or failure.
        progress.startProgress(BCFServerProgress.Ops.connect, -1);
        String authToken = null;
        try {
            // Server details (token URL, client id, secret and scopes) come from the provider
            // chosen by application version, keyed by the server key; the REST base URL comes from
            // the ServerInfo itself.
            BCFServerInfo bcfServerInfo = getBCFServerProvider().getBCFServerInfo(info.getServerKey());

            OAuth2ClientCredentials oAuth2ClientCredentials = new OAuth2ClientCredentials(
                bcfServerInfo.getUrl(), bcfServerInfo.getClientId(), bcfServerInfo.getClientSecret(), bcfServerInfo.getScopes());
            BCFRestServer bcfRestServer = new BCFRestServer();
            // The proxy is applied to the fresh connection before its base URL and credentials are
            // set and before authenticate makes its request.
            configureProxy(bcfRestServer);
            bcfRestServer.setBaseUrl(info.getServerURL(), oAuth2ClientCredentials);
            authToken = bcfRestServer.authenticate();
            // A null token is turned into an exception, so a normal return from this method always
            // carries a non-null token.
            if (authToken == null) {
                throw new SscIntegrationException(SscIntegrationExceptionType.BCF_ACCESS_ERROR,
                    "Authentication was not successful: " + info.getServerURL());
            }
            // The flag and the stored connection are updated only after a token has been obtained;
            // a failed attempt leaves restServers unchanged.
            authenticated = true;
            restServers.put(info, bcfRestServer);
        } catch (IOException e) {
            // I/O failures map to BCF_ACCESS_ERROR with the URL, and the IOException itself is not
            // kept as a cause.
            logger.error("Error authenticating to server: {}", info.getServerURL());
            throw new SscIntegrationException(SscIntegrationExceptionType.BCF_ACCESS_ERROR,
                "Authentication failed: " + info.getServerURL());
        } catch (SscIntegrationException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception is reported as PARAM_ERROR carrying the server key;
            // non-exception throwables go to ErrorHandler and become UNKNOWN_ERROR.
            throw new SscIntegrationException(SscIntegrationExceptionType.PARAM_ERROR, info.getServerKey());
        } catch (Throwable e) {
            ErrorHandler.handleThrowable(e);
            throw new SscIntegrationException(SscIntegrationExceptionType.UNKNOWN_ERROR, info.getServerKey());
        } finally {
            progress.endProgress(BCFServerProgress.Ops.connect);
        }
        return authToken;
    }

    public static BCFServerInfoProvider getBCFServerProvider()
    {
        BCFServerInfoProvider bcfServerInfoProvider;

        // The "-SNAPSHOT" suffix is stripped before comparing, so "9.8.32-SNAPSHOT" counts as
        // "9.8.32" and selects OsApiExternalServerIntegration; lower versions use the
        // SscIntegration singleton. A new provider object is created on every call for the newer
        // versions.
        if (Utils.isVersionNumberGreaterThanOrEqual(Application.getVersionNumber().replace("-SNAPSHOT", ""), "9.8.32")) {
            bcfServerInfoProvider = new OsApiExternalServerIntegration();
        } else {
            bcfServerInfoProvider = SscIntegration.INSTANCE;
        }
        return bcfServerInfoProvider;
    }

    @Override
    public boolean pushPresentation(Presentation presentation,
                                    SynchronizationOptions syncOptions,
                                    ConversionOptions conversionOptions,
                                    SynchronizationReport syncReport,
                                    ServerOptions pushOptions)
    {
        // The project is registered in the object factory before any topic is created from slides.
        objectFactory.createProject(presentation.getProject());
        List<ITopic> iTopics = collectTopics(presentation, syncOptions);
        boolean proceed = true;
        // The confirmation is shown only if some topic has more than one assignee;
        // convertAssignedTo later keeps only the first one, so declining stops the push before
        // anything is uploaded.
        if (hasMultipleAssignees(iTopics)) {
            proceed = confirmMultipleResponsibilities(presentation.getDisplayName());
        }

        if (proceed) {
            Long startTime = System.currentTimeMillis();
            pushTopics(conversionOptions, syncReport, iTopics, syncOptions);
            Long endTime = System.currentTimeMillis();
            logger.info("Pushed presentation in {} ms.", endTime - startTime);
            // The factory cache filled by collectTopics is cleared after a successful push;
            // endPushWithoutSync does the same on the decline and failure paths.
            objectFactory.clearCache();
        } else {
            endPushWithoutSync();
            return false;
        }

        return true;
    }

    private void pushTopics(ConversionOptions conversionOptions,
                            SynchronizationReport syncReport,
                            List<ITopic> topics,
                            SynchronizationOptions syncOptions)
    {
        // The progress total is one step per topic, and each task below adds one step when its
        // topic is done; an empty list starts progress with zero steps and allOf completes at
        // once.
        int operationsCount = topics.size();
        progress.startProgress(BCFServerProgress.Ops.upload, operationsCount);
        // Each topic is converted and pushed in its own task on the shared executor, so up to
        // three topics run at the same time and use restServer, objectFactory and syncReport from
        // several threads.
        List<CompletableFuture<Void>> futures =
            topics.stream()
                .map(topic -> CompletableFuture.runAsync(() -> {
                    applyConversions(topic, conversionOptions);
                    pushTopic(topic, syncReport, syncOptions);
                    progress.updateProgress(BCFServerProgress.Ops.upload);
                }, executor))
                .collect(Collectors.toList());
        try {
            // allOf finishes only when every task has finished; if any failed, join throws a
            // CompletionException, which is a RuntimeException and is caught here.
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[]{})).join();
        } catch (RuntimeException e) {
            // On failure the progress is ended and the cache cleared before the exception is
            // rethrown to the caller of pushPresentation.
            endPushWithoutSync();
            throw e;
        }
        progress.endProgress(BCFServerProgress.Ops.upload);
    }

    private void endPushWithoutSync()
    {
        // Shared by the decline path in pushPresentation and the failure path in pushTopics.
        progress.endProgress(BCFServerProgress.Ops.upload);
        objectFactory.clearCache();
    }

    List<ITopic> collectTopics(Presentation presentation,
                               SynchronizationOptions syncOptions)
    {
        List<ITopic> result = new ArrayList<>();
        // Slides are turned into topics only when pushing changes or new topics; with neither flag
        // the result stays empty, but the server's topic list is still requested below.
        if (syncOptions.isPushChanges() || syncOptions.isPushNew()) {
            Collection<Slide> slides;
            if (syncOptions.isSelectedOnly()) {
                // Selected-only uses the slides currently shown in the presentation panel;
                // otherwise all core slides of the presentation are used.
                slides = Arrays.asList(getSelectedSlides());
            } else {
                slides = presentation.getCoreSlides();
            }
            for (Slide slide : slides) {
                result.add(objectFactory.createTopic(slide));
                // Each slide's objects are cached in the factory so that pushTopic can later look
                // up viewpoints and comments by GUID and rekey them.
                objectFactory.fillCache(slide);
            }
        }

        List<Topic> serverTopics = restServer.getTopics();
        return result.stream()
            .filter(topic -> {
                boolean topicExistsAtServer = serverTopics.stream()
                    .anyMatch(serverTopic -> serverTopic.getGuid().equals(topic.getGuid()));
                // With both flags every topic is kept. With only push-changes, only topics whose
                // GUID exists on the server remain, and with only push-new, only topics absent
                // from the server. For example a topic absent from the server is dropped when only
                // push-changes is set.
                return (syncOptions.isPushChanges() && syncOptions.isPushNew())
                    || (topicExistsAtServer && syncOptions.isPushChanges())
                    || (!topicExistsAtServer && syncOptions.isPushNew());
            })
            .collect(Collectors.toList());
    }

    Slide[] getSelectedSlides()
    {
        // Reads the current slides from the presentation panel of the plugin singleton.
        return PresentationPlugin.getInstance().getPanel().getCurrentSlides();
    }

    private void pushTopic(ITopic topic,
                           SynchronizationReport syncReport,
                           SynchronizationOptions syncOptions)
    {
        TopicMapper mapper = new TopicMapper(objectFactory);
        // The existence check is repeated per topic with a separate server request, so the choice
        // between post and put reflects the server at upload time.
        Topic mappedTopic = mapper.iTopicToTopic(topic);
        Topic updatedTopic = null;
        Optional<Topic> existingTopic = restServer.getTopic(mappedTopic.getGuid());
        final boolean isNew = !existingTopic.isPresent();
        // Post for a new topic when pushing new, put for an existing topic when pushing changes;
        // any other combination sends nothing, leaves updatedTopic null and writes nothing back.
        if (syncOptions.isPushNew() && isNew) {
            updatedTopic = restServer.postTopic(mappedTopic);
            syncReport.add(topic, SynchronizationReport.Option.PushNew);
        } else if (syncOptions.isPushChanges() && !isNew) {
            updatedTopic = restServer.putTopic(mappedTopic);
            syncReport.add(topic, SynchronizationReport.Option.PushChanges);
        }
        if (updatedTopic != null) {
            // The server's answer is authoritative: its GUID and its status, type, stage and
            // priority replace the local values.
            topic.setGuid(updatedTopic.getGuid());
            topic.setTopicStatus(updatedTopic.getTopicStatus());
            topic.setTopicType(updatedTopic.getTopicType());
            topic.setStage(updatedTopic.getStage());
            topic.setPriority(updatedTopic.getPriority());

            // Only viewpoints whose server GUID differs from their smcGuid are touched: the local
            // viewpoint registered under smcGuid gets the server GUID and is re-registered in the
            // factory under it.
            updatedTopic.getViewpoints().stream()
                .filter(backend -> !backend.getGuid().equals(backend.getSmcGuid()))
                .forEach(backend -> {
                    IViewPoint viewpoint = (IViewPoint) objectFactory.getObjectWithGUID(backend.getSmcGuid());
                    viewpoint.setGuid(backend.getGuid());
                    objectFactory.replace(backend.getSmcGuid(), backend.getGuid(), viewpoint);
                });

            // Unlike viewpoints, every returned comment is rekeyed, including those whose two
            // GUIDs are equal.
            updatedTopic.getComments().forEach(backend -> {
                String guid = backend.getGuid();
                String smcGuid = backend.getSmcGuid();
                IComment comment = (IComment) objectFactory.getObjectWithGUID(smcGuid);
                comment.setGuid(guid);
                objectFactory.replace(smcGuid, guid, comment);
            });

            FileMapper fileMapper = new FileMapper(objectFactory);
            DocumentReferenceMapper referenceMapper = new DocumentReferenceMapper(objectFactory);
            // The topic's header is replaced by the files in the server's answer, and its document
            // references by the mapped references; references that map to an empty Optional are
            // dropped.
            topic.setHeader(updatedTopic.getFiles().stream()
                .map(fileMapper::fileToIFile)
                .collect(Collectors.toList()));
            topic.setDocumentReferences(updatedTopic.getDocumentReferences().stream()
                .map(referenceMapper::documentReferenceToIDocumentReferences)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList()));
        }
    }

    private void applyConversions(ITopic topic,
                                  ConversionOptions conversionOptions)
    {
        // Rewrites the topic's values in place using the conversion tables from the options; this
        // runs inside each upload task, just before the topic is mapped and sent.
        convertValue(topic::getTopicStatus, conversionOptions::getStatuses, topic::setTopicStatus);
        convertValue(topic::getTopicType, conversionOptions::getTypes, topic::setTopicType);
        convertValue(topic::getStage, conversionOptions::getStages, topic::setStage);
        convertValue(topic::getPriority, conversionOptions::getPriorities, topic::setPriority);
        convertValues(topic::getLabels, conversionOptions::getLabels, topic::setLabels);
        convertAssignedTo(topic, conversionOptions);
    }

    private void convertValue(Supplier<String> getter,
                              Supplier<Conversion> getConversion,
                              Consumer<String> setter)
    {
        String value = getter.get();
        if (value != null) {
            // A null value is passed on unchanged, and the conversion table is then not consulted;
            // the setter is called in both cases.
            value = getConversion.get().getValue(value);
        }
        setter.accept(value);
    }

    private void convertValues(Supplier<List<String>> getter,
                               Supplier<Conversion> getConversion,
                               Consumer<List<String>> setter)
    {
        List<String> values = getter.get();
        // A null or empty list is passed on unchanged; only a non-empty list goes through the
        // conversion.
        if (values != null && !values.isEmpty()) {
            values = getConversion.get().getValues(values);
        }
        setter.accept(values);
    }

    private void convertAssignedTo(ITopic topic, ConversionOptions conversionOptions)
    {
        String value = topic.getAssignedTo();
        if (value != null && !value.isEmpty()) {
            // Only the first parsed assignee is converted and kept; for an assignment that parses
            // to two names, only the first name's conversion is stored. A null or empty value is
            // written back unchanged.
            List<String> assignees = AssigneeParser.parse(value);
            String converted = conversionOptions.getUsers().getValue(assignees.get(0));
            value = converted;
        }
        topic.setAssignedTo(value);
    }

    private boolean hasMultipleAssignees(List<ITopic> topics)
    {
        // Stops at the first topic whose parsed assignment yields more than one name; null or
        // empty assignments are skipped, and an empty topic list gives false.
        for (ITopic topic : topics) {
            String assignto = topic.getAssignedTo();
            if (assignto != null && !assignto.isEmpty()) {
                List<String> assignee = AssigneeParser.parse(assignto);
                if (assignee.size() > 1) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean confirmMultipleResponsibilities(String typeName)
    {
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        String message = plugin.getString("MultipleResponsibilitiesWarning.INFO", typeName);
        // The dialog is modal over the application frame and uses the presentation's display name
        // in the message. Only 0, which is JOptionPane.YES_OPTION, counts as consent; any other
        // answer or closing the dialog refuses.
        return 0 == NoOptionPane.showConfirmDialog(Application.getApplication().getFrame(),
            message,
            plugin.getString("MultipleResponsibilitiesWarning.TITLE"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public boolean pullPresentation(Presentation presentation,
                                    SynchronizationOptions syncOptions,
                                    FilterOptions filterOptions,
                                    SynchronizationReport syncReport)
    {
        Long startTime = System.currentTimeMillis();

        // The presentation is handed to the factory before any topic is created; the project
        // switch below also maps the project and its extensions.
        objectFactory.setPresentation(presentation);
        boolean projectSet = getProjectByID(presentation.getProject().getId());
        // If the project cannot be selected on the server, nothing is pulled and false is
        // returned.
        if (!projectSet) {
            return false;
        }
        List<ITopic> topics = new ArrayList<>();
        // Only selected-only combined with pull-changes limits topics to the panel's current
        // slides, de-duplicated through the set. Selected-only with only pull-new falls through to
        // the else branch and uses all core slides.
        if (syncOptions.isSelectedOnly() && syncOptions.isPullChanges()) {
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            Set<Slide> viewSlides = new HashSet<>();
            Collections.addAll(viewSlides, panel.getCurrentSlides());
            for (Slide slide : viewSlides) {
                topics.add(objectFactory.createTopic(slide));
            }
        } else {
            if (syncOptions.isPullChanges() || syncOptions.isPullNew()) {
                for (Slide slide : presentation.getCoreSlides()) {
                    topics.add(objectFactory.createTopic(slide));
                }
            }
        }

        // The full server topic list is fetched once and shared by both passes; changes are pulled
        // before new topics.
        List<Topic> serverTopics = restServer.getTopics();

        if (syncOptions.isPullChanges()) {
            pullChangedTopics(syncReport, topics, serverTopics);
        }
        if (syncOptions.isPullNew()) {
            pullNewTopics(filterOptions, syncReport, topics, serverTopics);
        }

        Long endTime = System.currentTimeMillis();
        logger.info("Pulled presentation in {} ms.", endTime - startTime);

        // Returns true whenever the project was selected, even if no topic matched.
        return true;
    }

    private void pullNewTopics(FilterOptions filterOptions,
                               SynchronizationReport syncReport,
                               List<ITopic> topics,
                               List<Topic> serverTopics)
    {
        TopicMapper topicMapper = new TopicMapper(objectFactory);
        // A server topic counts as new when it passes every filter criterion and its GUID matches
        // no local topic; the local list holds only the topics built in pullPresentation.
        List<Topic> newTopics = serverTopics.stream()
            .filter(serverTopic -> matchesFilter(filterOptions, serverTopic))
            .filter(serverTopic -> {
                boolean topicExistsInPresentation = topics.stream()
                    .anyMatch(topic -> topic.getGuid().equals(serverTopic.getGuid()));
                return !topicExistsInPresentation;
            })
            .collect(Collectors.toList());
        progress.startProgress(BCFServerProgress.Ops.pull, newTopics.size());
        // join blocks until every data request and its progress update have finished; the mapping
        // below runs only afterwards.
        fetchTopicData(newTopics).join();
        // Topics whose mapping yields an empty Optional are left out of the report.
        newTopics.stream()
            .map(topicMapper::topicToITopic)
            .filter(Optional::isPresent)
            .map(Optional::get)
            .forEach(topic -> syncReport.add(topic, SynchronizationReport.Option.PullNew));
        progress.endProgress(BCFServerProgress.Ops.pull);
    }

    private void pullChangedTopics(SynchronizationReport syncReport,
                                   List<ITopic> topics,
                                   List<Topic> serverTopics)
    {
        TopicMapper topicMapper = new TopicMapper(objectFactory);
        // Each local topic is paired with any server topic of equal GUID, and local topics unknown
        // to the server are dropped. Filter options do not apply to this pass.
        List<Topic> changedTopics = topics.stream()
            .map(topic -> serverTopics.stream()
                .filter(serverTopic -> serverTopic.getGuid().equals(topic.getGuid()))
                .findAny())
            .filter(Optional::isPresent)
            .map(Optional::get)
            .collect(Collectors.toList());
        progress.startProgress(BCFServerProgress.Ops.pull, changedTopics.size());
        fetchTopicData(changedTopics).join();
        changedTopics.stream()
            .map(topicMapper::topicToITopic)
            .filter(Optional::isPresent)
            .map(Optional::get)
            .forEach(topic -> {
                // Each mapped topic is propagated in the factory by its GUID before being recorded
                // as a pulled change.
                objectFactory.propagateTopic(topic.getGuid());
                syncReport.add(topic, SynchronizationReport.Option.PullChanges);
            });
        progress.endProgress(BCFServerProgress.Ops.pull);
    }

    private CompletableFuture<Void> fetchTopicData(List<Topic> topics)
    {
        // One request per topic is sent through the current connection; after each completes, a
        // progress step runs on the shared executor.
        List<CompletableFuture<Void>> getDataForTopic = topics.stream()
            .map(topic -> restServer.getDataForTopic(topic)
                .thenRunAsync(() -> progress.updateProgress(BCFServerProgress.Ops.pull), executor))
            .collect(Collectors.toList());

        // The combined future completes once every request and progress step has completed; if any
        // failed, it completes exceptionally and the callers' join throws.
        return CompletableFuture.allOf(getDataForTopic.toArray(new CompletableFuture[]{}));
    }

    private boolean matchesFilter(FilterOptions filterOptions,
                                  Topic topic)
    {
        // All criteria must match and evaluation stops at the first mismatch. The milestone filter
        // is compared with the topic's stage and the created-by filter with its creation author.
        return matchesValue(filterOptions::getTitle, topic::getTitle)
            && matchesValue(filterOptions::getDescription, topic::getDescription)
            && matchesValue(filterOptions::getStatus, topic::getTopicStatus)
            && matchesValue(filterOptions::getType, topic::getTopicType)
            && matchesValue(filterOptions::getPriority, topic::getPriority)
            && matchesValue(filterOptions::getCreatedBy, topic::getCreationAuthor)
            && matchesValue(filterOptions::getAssignedTo, topic::getAssignedTo)
            && matchesValue(filterOptions::getMileStone, topic::getStage)
            && matchesLabels(filterOptions::getLabel, topic);
    }

    private boolean matchesValue(Supplier<String> getter,
                                 Supplier<String> filterProvider)
    {
        // Here getter supplies the filter text and filterProvider the topic's value. A null or
        // empty filter matches without reading the topic value.
        String filter = getter.get();
        if (filter != null && !filter.isEmpty()) {
            return Operators.MATCHES.accept(filterProvider.get(), filter);
        } else {
            return true;
        }
    }

    private boolean matchesLabels(Supplier<String> getter,
                                  Topic topic)
    {
        String filter = getter.get();
        List<String> labels = topic.getLabels();

        // A null or empty filter, or a topic whose label list is null, passes. An empty label list
        // matches only the filter "*".
        if (filter != null && filter.length() > 0 && labels != null) {
            int labelsCount = labels.size();
            boolean matches = labelsCount == 0 && "*".equals(filter);

            int i = 0;
            // Stops at the first matching label; for labels A and B where only B matches, two
            // comparisons run and the topic passes. No matching label rejects the topic.
            while (i < labelsCount && !matches) {
                matches = Operators.MATCHES.accept(labels.get(i), filter);
                ++i;
            }

            if (!matches) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getVersion()
    {
        // Needs a current connection; it prefixes the server's version text with a fixed label.
        return "BCF Rest api version : " + restServer.getVersion();
    }

    @Override
    public boolean getProjectByID(String id)
    {
        try {
            // Makes the given project, with its extensions, current on the connection. Only
            // IllegalStateException is caught and turned into false; other exceptions reach the
            // caller.
            this.restServer.setCurrentProjectAndExtensions(id);
        } catch (IllegalStateException e) {
            logger.error("Call to setProjectById failed with id: {}", id, e);
            return false;
        }
        // The mapped project and extensions are not kept here; the mappers register them with the
        // factory, and getIExtensions maps the extensions again for its result.
        new ProjectMapper(this.objectFactory).projectToIProject(this.restServer.getCurrentProject());
        new ExtensionsMapper(this.objectFactory).extensionsToIExtensions(this.restServer.getCurrentExtensions());
        return true;
    }

    @Override
    public boolean getProjectList(List<IProject> projects)
    {
        ProjectMapper mapper = new ProjectMapper(this.objectFactory);
        // Mapped projects are appended to the caller's list without clearing it first.
        this.restServer.getAllProjects().stream()
            .map(mapper::projectToIProject)
            .forEach(projects::add);
        return true;
    }

    @Override
    public boolean getTopicTypes(Map<Long, String> types,
                                 String projectId)
    {
        // Goes through getIExtensions, which switches the connection's current project to
        // projectId as a side effect.
        List<String> topicTypes = getTopicTypes(projectId);
        putValues(types, topicTypes);
        return true;
    }

    private void putValues(Map<Long, String> typesMap,
                           List<String> topicTypes)
    {
        // Keys continue from one past the largest existing key, or from 0 when the map is empty, so
        // three values put into an empty map get keys 0, 1 and 2.
        long id = typesMap.keySet().stream().mapToLong(l -> l + 1).max().orElse(0L);
        // With existing keys 0 and 5, the first new value gets key 6 and the next 7; duplicate
        // strings in the list each get their own key.
        for (int i = 0; i < topicTypes.size(); i++) {
            String type = topicTypes.get(i);
            typesMap.put(id + i, type);
        }
    }

    /**
     * This getter and the other extension getters that follow return false and leave their
     * argument untouched.
     */
    @Override
    public boolean getExtensionUsers(List<String> details)
    {
        return false;
    }

    @Override
    public boolean getExtensionTopicTypes(List<String> types)
    {
        return false;
    }

    @Override
    public boolean getExtensionTopicStatuses(List<String> statuses)
    {
        return false;
    }

    @Override
    public boolean getExtensionDomains(List<BuildingIndustryDomains> domains)
    {
        return false;
    }

    @Override
    public boolean getExtensionPriorities(List<String> priorities)
    {
        return false;
    }

    @Override
    public boolean getExtensionColors(List<Color> labels)
    {
        return false;
    }

    @Override
    public boolean getAdditionalProperties(Map<String, Object> details)
    {
        return false;
    }

    @Override
    public boolean getUsers(List<String> users,
                            String projectId)
    {
        // The user id types of the project's extensions are appended to the list, which is not
        // cleared first.
        users.addAll(getUsers(projectId));
        return true;
    }

    @Override
    public boolean getTopicStatuses(Map<Long, String> statuses,
                                    String projectId)
    {
        List<String> topicStatuses = getTopicStatuses(projectId);
        putValues(statuses, topicStatuses);
        return true;
    }

    @Override
    public boolean getPriorities(Map<Long, String> priorities,
                                 String id)
    {
        List<String> priorityList = getPriorities(id);
        putValues(priorities, priorityList);
        return true;
    }

    @Override
    public boolean getLabels(Map<Long, String> labels,
                             String projectId)
    {
        List<String> labelList = getLabels(projectId);
        putValues(labels, labelList);
        return true;
    }

    @Override
    public boolean getMilestones(Map<Long, String> milestones,
                                 String id)
    {
        // Milestones are filled from the project's stages, numbered the same way as types,
        // statuses, priorities and labels.
        List<String> stages = getStages(id);
        putValues(milestones, stages);
        return true;
    }

    @Override
    public boolean getAreas(Map<Long, String> areas,
                            String projectId)
    {
        // Areas and projections are not served by this component; both getters return false.
        return false;
    }

    @Override
    public void updateValues(String projectId)
    {
    }

    @Override
    public boolean getProjections(Map<Long, String> projections,
                                  String projectId)
    {
        return false;
    }

    @Override
    public void connect(ServerInfo info,
                        boolean ignoreCertificates) throws SscIntegrationException
    {
        // The certificate flag is ignored; connection goes through the same path as connect(info).
        connect(info);
    }

    @Override
    public void reset(ServerInfo serverInfo)
    {
        // Only a server with a stored connection is reset. Its stored credentials are cleared, its
        // connection and state dropped, and the shared authenticated flag cleared, so the next
        // getAuthToken authenticates again.
        if (restServers.containsKey(serverInfo)) {
            restServers.get(serverInfo).clearStoredCredentialDataStoreById();
            restServers.remove(serverInfo);
            serverStates.remove(serverInfo);
            authenticated = false;
        }
    }

    public List<String> getTopicTypes(String id)
    {
        // Each of these lookups selects the given project on the connection through
        // getIExtensions, so the current project changes as a side effect.
        IExtensions extensions = getIExtensions(id);
        return extensions.getTopicTypes();
    }

    public List<String> getTopicStatuses(String id)
    {
        IExtensions extensions = getIExtensions(id);
        return extensions.getTopicStatuses();
    }

    public List<String> getPriorities(String id)
    {
        IExtensions extensions = getIExtensions(id);
        return extensions.getPriorities();
    }

    public List<String> getLabels(String projectId)
    {
        IExtensions extensions = getIExtensions(projectId);
        return extensions.getTopicLabels();
    }

    public Collection<String> getUsers(String projectId)
    {
        IExtensions extensions = getIExtensions(projectId);
        return extensions.getUserIdTypes();
    }

    public List<String> getStages(String id)
    {
        IExtensions extensions = getIExtensions(id);
        return extensions.getStages();
    }

    public IExtensions getIExtensions(String id)
    {
        IExtensions extensions;
        // getProjectByID already maps the extensions once; they are mapped again from the
        // connection to get the returned object.
        if (getProjectByID(id)) {
            extensions = new ExtensionsMapper(objectFactory).extensionsToIExtensions(restServer.getCurrentExtensions());
        } else {
            extensions = createEmptyExtensions();
        }
        return extensions;
    }

    public void populateComponents()
    {
        // Delegates to the object factory.
        objectFactory.populateComponents();
    }

    private IExtensions createEmptyExtensions()
    {
        // The factory's extensions object is taken as unfilled when its user id types are null;
        // only then is every list set to a new empty list, otherwise the object is returned as it
        // is.
        IExtensions extensions = objectFactory.createExtensions();
        if (extensions.getUserIdTypes() == null) {
            extensions.setTopicLabels(new ArrayList<>());
            extensions.setTopicStatuses(new ArrayList<>());
            extensions.setTopicTypes(new ArrayList<>());
            extensions.setUserIdTypes(new ArrayList<>());
            extensions.setPriorities(new ArrayList<>());
            extensions.setSnippetTypes(new ArrayList<>());
            extensions.setStages(new ArrayList<>());
        }
        return extensions;
    }
}
