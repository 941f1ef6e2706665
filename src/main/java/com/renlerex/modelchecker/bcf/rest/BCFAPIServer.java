/*
 * Connects the model checker's BCF plugin to BCF REST servers and moves presentation topics
 * between local slides and a server. connect authenticates once per ServerInfo, caches the
 * resulting BCFRestServer and makes it the current restServer, which every push, pull and project
 * method then uses, so connect has to run before them. A push turns slides into topics through the
 * shared BCFObjectFactory, converts their values, uploads them in parallel on a three-thread pool
 * and writes the GUIDs the server assigns back onto the local objects. A pull compares local and
 * remote topic GUIDs, fetches topic data asynchronously and maps the results into the
 * synchronization report. Project value lists such as types, statuses, priorities, labels, users
 * and stages come from the current project's extensions.
 */
package com.renlerex.modelchecker.bcf.rest;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.bcfrest.BCFRestServer;
import com.renlerex.bcf.bcfrest.OAuth2ClientCredentials;
import com.renlerex.bcf.bcfrest.conversionClasses.Topic;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IExtensions;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.BCFServerInterface;
import com.renlerex.modelchecker.bcf.BCFServerProgress;
import com.renlerex.modelchecker.bcf.BCFServerState;
import com.renlerex.modelchecker.bcf.ErrorHandler;
import com.renlerex.modelchecker.bcf.SynchronizationReport;
import com.renlerex.modelchecker.bcf.data.Conversion;
import com.renlerex.modelchecker.bcf.data.ConversionOptions;
import com.renlerex.modelchecker.bcf.data.FilterOptions;
import com.renlerex.modelchecker.bcf.data.ServerOptions;
import com.renlerex.modelchecker.bcf.data.SynchronizationOptions;
import com.renlerex.modelchecker.bcf.rest.mapping.DocumentReferenceMapper;
import com.renlerex.modelchecker.bcf.rest.mapping.ExtensionsMapper;
import com.renlerex.modelchecker.bcf.rest.mapping.FileMapper;
import com.renlerex.modelchecker.bcf.rest.mapping.ProjectMapper;
import com.renlerex.modelchecker.bcf.rest.mapping.TopicMapper;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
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

import java.awt.Color;
import java.io.IOException;
import java.net.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.util.stream.Collectors.toList;

public class BCFAPIServer implements BCFServerInterface
{
    private static final Logger logger = LoggerFactory.getLogger(BCFAPIServer.class);

    /**
     * Shared by all instances of this class; it runs the topic uploads and the pull progress
     * callbacks, so at most three of these run at the same time.
     */
    private static final Executor executor = Executors.newFixedThreadPool( 3 );

    /**
     * Holds one authenticated REST client per server description. addServer fills it and reset
     * removes entries; lookups depend on ServerInfo equality and hashing.
     */
    private final Map<ServerInfo, BCFRestServer> restServers;

    /**
     * Records the connection outcome stored by connect, either OK or ERROR. getServerState returns
     * it once a server is configured and authenticated, or when a server is unconfigured but has a
     * recorded entry.
     */
    private final Map<ServerInfo, BCFServerState> stateByInfo = new HashMap<>();

    /**
     * Points to the client chosen by the most recent connect and is null until then. It is
     * assigned nowhere else.
     */
    private BCFRestServer restServer;

    private final BCFObjectFactory objectFactory;

    private final BCFServerProgress progress;

    /**
     * A single flag shared by all servers. A successful addServer sets it, and a reset of any
     * stored server clears it.
     */
    private boolean authenticated = false;

    public BCFAPIServer( BCFConnectorPlugin plugin )
    {
        this.progress = new BCFServerProgress( plugin );
        this.objectFactory = new BCFObjectFactory();
        this.restServers = new HashMap<>();
    }

    @Override
    public boolean isLoaded()
    {
        return true;
    }

    @Override
    public BCFServerState getServerState( ServerInfo info )
    {
        BCFServerState state;

        // An unconfigured server with no recorded state means setup is missing. An unconfigured
        // server that connect already recorded, even as ERROR, falls through to its recorded state
        // instead.
        if ( !isConfigured( info ) && !stateByInfo.containsKey( info ) )
        {
            state = BCFServerState.SETUP_NOT_DONE;
        }
        else if ( isConfigured( info ) && !authenticated )
        {
            state = BCFServerState.SETUP_DONE;
        }
        else
        {
            // Returns whatever connect stored for info, or null when nothing is recorded for it.
            state = stateByInfo.get( info );
        }

        return state;
    }

    @VisibleForTesting
    boolean isConfigured( ServerInfo info )
    {
        String serverKey = info.getServerKey();
        String serverURL = info.getServerURL();
        // The key and the URL must both be non-null and non-empty; for example, a valid URL with
        // an empty key counts as not configured.
        return serverKey != null && !serverKey.isEmpty() && serverURL != null && !serverURL.isEmpty();
    }

    /**
     * Copies the application's proxy settings onto the client. It does nothing when no settings
     * exist or proxying is off, and it logs any failure instead of throwing, so connecting
     * continues without a proxy.
     */
    private void applyProxySettings( BCFRestServer server )
    {
        ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if ( proxySettings != null && proxySettings.isUseProxy() )
        {
            try
            {
                String host = proxySettings.getHost();
                int port = proxySettings.getPort();
                // Empty credentials are passed on when the settings do not ask for authentication.
                String username = "";
                String password = "";

                if ( proxySettings.isUseCredentials() )
                {
                    username = proxySettings.getUsername();
                    password = proxySettings.getPassword();
                }

                // The port must be positive and the host non-empty, but the credentials only need
                // to be non-null, so empty ones pass.
                if ( host != null && username != null && password != null && !host.isEmpty() && port > 0 )
                {
                    // Only these two type strings set a proxy. Any other type leaves the client
                    // without a proxy and logs nothing.
                    if ( "HTTP(S) Connect".equals( proxySettings.getType() ) )
                    {
                        server.setProxy( Proxy.Type.HTTP, host, port, username, password );
                    }
                    else if ( "Socks v4".equals( proxySettings.getType() ) )
                    {
                        server.setProxy( Proxy.Type.SOCKS, host, port, username, password );
                    }
                }
                else
                {
                    // The password value is never handed to the logger; only a fixed placeholder
                    // appears in the message.
                    logger.error( "BCF API Server: Invalid proxy settings: Host: {}, User: {}, Password: [MASKED], Port: {}", host, username, port );
                }
            }
            catch ( Exception e )
            {
                logger.error( "Error happened while trying to set proxy settings for BCF API server", e );
            }
        }
    }

    @Override
    @SneakyThrows
    public void connect( ServerInfo info )
    {
        logger.info( "REST: BCFAPISERVER Connecting to {}", info.getServerURL() );
        if ( !restServers.containsKey( info ) )
        {
            try
            {
                this.addServer( info );
                stateByInfo.put( info, BCFServerState.OK );
            }
            catch ( SscIntegrationException e )
            {
                // The failure is recorded for getServerState, handed to ErrorHandler and then
                // rethrown. Because the throw comes before the assignment below, restServer keeps
                // its previous client.
                stateByInfo.put( info, BCFServerState.ERROR );
                ErrorHandler.handleThrowable( e );
                throw e;
            }
        }
        // Runs for both new and cached servers and is the only place that changes restServer.
        this.restServer = restServers.get( info );
    }

    /**
     * Looks up the server's OAuth2 client credentials by key, builds a client with the proxy
     * applied, authenticates it and stores it only if that succeeds. Every failure leaves as
     * SscIntegrationException: an IOException or a failed authentication as BCF_ACCESS_ERROR,
     * other exceptions as PARAM_ERROR and other throwables as UNKNOWN_ERROR.
     */
    private void addServer( ServerInfo info ) throws SscIntegrationException
    {
        logger.info( "Adding to servers..." );

        // Started with -1 as the total and always closed in the finally block, whatever the
        // outcome.
        progress.startProgress( BCFServerProgress.Ops.connect, -1 );

        try
        {
            BCFServerInfo bcfServerInfo = getBCFServerProvider().getBCFServerInfo( info.getServerKey() );

            OAuth2ClientCredentials credentials = new OAuth2ClientCredentials( bcfServerInfo.getUrl(), bcfServerInfo.getClientId(),
                    bcfServerInfo.getClientSecret(), bcfServerInfo.getScopes() );

            BCFRestServer server = new BCFRestServer();
            // The proxy is applied before the base URL and credentials are set and before
            // authenticate is called.
            this.applyProxySettings( server );
            server.setBaseUrl( info.getServerURL(), credentials );
            if ( !server.authenticate() )
            {
                throw new SscIntegrationException( SscIntegrationExceptionType.BCF_ACCESS_ERROR,
                        "Authentication was not successful: " + info.getServerURL() );
            }

            // Set before the client is stored. It also flips the shared flag that getServerState
            // reads for every configured server.
            this.authenticated = true;

            restServers.put( info, server );
        }
        catch ( IOException e )
        {
            // An IOException is logged and reported to connect as an access error; the server is
            // not stored.
            logger.error( "Error authenticating to server: {}", info.getServerURL() );
            throw new SscIntegrationException( SscIntegrationExceptionType.BCF_ACCESS_ERROR,
                    "Authentication failed: " + info.getServerURL() );
        }
        catch ( SscIntegrationException e )
        {
            // Without this clause, the authentication failure thrown above would fall into the
            // broader catches below and be rewrapped under another type.
            throw e;
        }
        catch ( Exception e )
        {
            throw new SscIntegrationException( SscIntegrationExceptionType.PARAM_ERROR, info.getServerKey() );
        }
        catch ( Throwable e )
        {
            // Errors and other throwables are passed to ErrorHandler first, because the exception
            // thrown next carries only the server key.
            ErrorHandler.handleThrowable( e );
            throw new SscIntegrationException( SscIntegrationExceptionType.UNKNOWN_ERROR, info.getServerKey() );
        }
        finally
        {
            progress.endProgress( BCFServerProgress.Ops.connect );
        }
    }

    /**
     * Picks the source of server credentials by application version. The -SNAPSHOT suffix is
     * removed first, so 9.8.32-SNAPSHOT is compared as 9.8.32. When
     * Utils.isVersionNumberGreaterThanOrEqual accepts the version against 9.8.32, a new
     * OsApiExternalServerIntegration is returned; otherwise the shared SscIntegration instance is.
     */
    public static BCFServerInfoProvider getBCFServerProvider()
    {
        String appVersion = Application.getVersionNumber().replace( "-SNAPSHOT", "" );
        if ( Utils.isVersionNumberGreaterThanOrEqual( appVersion, "9.8.32" ) )
        {
            return new OsApiExternalServerIntegration();
        }

        return SscIntegration.INSTANCE;
    }

    /**
     * Method to push a presentation to the server.
     *
     * @param presentation                    The local presentation instance to be pushed
     * @param syncOptions                     Synchronization settings
     * @param conversionOptions               Conversion options to be applied to topics
     * @param syncReport                      Synchronization report that is populated with items upon completion.
     * @param server                          Target server.
     * @return true on success, false otherwise
     */
    @Override
    public boolean pushPresentation( Presentation presentation, SynchronizationOptions syncOptions, ConversionOptions conversionOptions, SynchronizationReport syncReport, ServerOptions server )
    {
        // Registers the presentation's project in the object factory before any slide becomes a
        // topic; the return value is not kept.
        objectFactory.createProject( presentation.getProject() );

        // The result is already filtered against the server's topic list, so this needs restServer
        // from an earlier connect.
        List<ITopic> topics = collectTopics( presentation, syncOptions );

        // The dialog appears only when some topic names more than one assignee. Declining returns
        // false after finishPush closes progress and clears the cache, and nothing is uploaded.
        if ( hasMultipleResponsibilities( topics, conversionOptions ) && !confirmMultipleResponsibilities( presentation.getDisplayName() ) )
        {
            finishPush();
            return false;
        }

        // With push-changes on, every uploaded topic is reported as PushChanges, including new
        // topics when push-new is also on.
        SynchronizationReport.Option option =
                syncOptions.isPushChanges() ? SynchronizationReport.Option.PushChanges : SynchronizationReport.Option.PushNew;

        {
            Long startTime = System.currentTimeMillis();
            // Blocks until every upload has finished. If an upload fails, finishPush has already
            // run and a RuntimeException propagates out of this method.
            uploadTopics( conversionOptions, syncReport, topics, option );
            Long endTime = System.currentTimeMillis();
            logger.info( "Pushed presentation in {} ms.", endTime - startTime );
        }

        // Clears the factory cache that collectTopics filled and that publishTopic re-keyed.
        objectFactory.clearCache();
        return true;
    }

    /**
     * Starts one asynchronous task per topic on the shared pool; each task converts and publishes
     * its topic, ticks progress and adds it to the report. The tasks share objectFactory,
     * restServer and syncReport and finish in no fixed order, so the report order can differ from
     * the topic order. If any task fails, join throws once all tasks are done, finishPush runs and
     * the exception is rethrown.
     */
    private void uploadTopics( ConversionOptions conversionOptions, SynchronizationReport syncReport, List<ITopic> topics, SynchronizationReport.Option option )
    {
        progress.startProgress( BCFServerProgress.Ops.upload, topics.size() );

        List<CompletableFuture<Void>> publishing = topics.stream()
                .map( topic -> CompletableFuture.runAsync( () -> {
                    // Conversion runs first, so the topic is mapped and sent with its converted
                    // values.
                    convertTopic( topic, conversionOptions );
                    publishTopic( topic );
                    progress.updateProgress( BCFServerProgress.Ops.upload );
                    syncReport.add( topic, option );
                }, executor ) )
                .collect( toList() );

        try
        {
            // An empty topic list gives a future that is already complete, so join returns at
            // once.
            CompletableFuture.allOf( publishing.toArray( new CompletableFuture[publishing.size()] ) ).join();
        }
        catch ( RuntimeException e )
        {
            finishPush();
            throw e;
        }

        progress.endProgress( BCFServerProgress.Ops.upload );
    }

    /**
     * Ends upload progress and clears the factory cache. Because it also runs when a push is
     * declined, endProgress can run for an upload that never started.
     */
    private void finishPush()
    {
        progress.endProgress( BCFServerProgress.Ops.upload );
        objectFactory.clearCache();
    }

    /**
     * Builds topics from either the selected slides or all slides, but only when a push option is
     * on, and caches each slide in the factory. It then keeps the topics the options ask for by
     * matching GUIDs against the server's list. For example, push-new alone keeps topics the
     * server lacks, push-changes alone keeps topics it has, and both options keep all.
     */
    List<ITopic> collectTopics( Presentation presentation, SynchronizationOptions options )
    {
        List<ITopic> topics = new ArrayList<>();

        if ( options.isPushChanges() || options.isPushNew() )
        {
            List<Slide> slides = Arrays.asList( options.isSelectedOnly()
                    ? getSelectedSlides()
                    : presentation.getSlides().toArray( new Slide[0] ) );
            for ( Slide slide : slides )
            {
                topics.add( objectFactory.createTopic( slide ) );
                objectFactory.fillCache( slide );
            }
        }

        // Fetched even when no topics were built, so this request always goes to the server.
        List<Topic> remoteTopics = restServer.getTopics();
        return topics.stream()
                .filter( topic -> {
                    // Scans the whole remote list once for every local topic.
                    Optional<Topic> t = remoteTopics.stream()
                            .filter( remote -> remote.getGuid().equals( topic.getGuid() ) )
                            .findAny();

                    return (options.isPushChanges() && options.isPushNew()) ||
                            (options.isPushChanges() && t.isPresent()) ||
                            (options.isPushNew() && !t.isPresent());
                } )
                .collect( toList() );
    }

    Slide[] getSelectedSlides()
    {
        return PresentationPlugin.getInstance().getPanel().getCurrentSlides();
    }

    private void publishTopic( ITopic topic )
    {
        // Fresh mappers are built on each call; they share only objectFactory with the other
        // upload tasks.
        FileMapper fileMapper = new FileMapper( objectFactory );
        DocumentReferenceMapper docRefMapper = new DocumentReferenceMapper( objectFactory );
        TopicMapper topicMapper = new TopicMapper( objectFactory );

        // The topic has to be converted before it reaches this point, because the mapper works
        // from its current field values.
        Topic topicParam = topicMapper.iTopicToTopic( topic );

        Topic returnByServer = restServer.publishTopic( topicParam );
        // A null reply leaves the local topic, its viewpoints and its comments unchanged.
        if ( returnByServer != null )
        {

            topic.setGuid( returnByServer.getGuid() );

            // Viewpoints whose server GUID differs from their smcGuid get the server GUID,
            // and the object factory entry registered under the smcGuid is replaced.
            returnByServer.getViewpoints().stream()
                    .filter( viewpoint -> !viewpoint.getGuid().equals( viewpoint.getSmcGuid() ) )
                    .forEach( viewpoint -> {
                        // The factory lookup uses the smcGuid, which is the key the viewpoint is
                        // stored under until the replace call below re-keys it.
                        IViewPoint iViewpoint = objectFactory.getObjectWithGUID( viewpoint.getSmcGuid() );
                        iViewpoint.setGuid( viewpoint.getGuid() );
                        objectFactory.replace( viewpoint.getSmcGuid(), viewpoint.getGuid(), iViewpoint );
                    } );


            // All comments take the GUID assigned by the server in the same way.
            returnByServer.getComments().forEach( comment -> {
                String guid = comment.getGuid();
                String smcGuid = comment.getSmcGuid();
                IComment iComment = objectFactory.getObjectWithGUID( smcGuid );
                iComment.setGuid( guid );
                objectFactory.replace( smcGuid, guid, iComment );
            } );

            // Replaces the header with the files the server returned, mapped into local file
            // objects.
            topic.setHeader( returnByServer.getFiles().stream()
                    .map( fileMapper::fileToIFile )
                    .collect( toList() ) );


            // References that the mapper returns as an empty Optional are dropped.
            topic.setDocumentReferences( returnByServer.getDocumentReferences().stream()
                    .map( docRefMapper::documentReferenceToIDocumentReferences )
                    .filter( Optional::isPresent )
                    .map( Optional::get )
                    .collect( toList() ) );
        }
    }

    /**
     * Maps the status, type, stage, labels and assignee through the matching Conversion in
     * conversionOptions and writes each result back onto the same topic.
     */
    private void convertTopic( ITopic topic, ConversionOptions conversionOptions )
    {
        convertValue( topic::getTopicStatus, conversionOptions::getStatuses, topic::setTopicStatus );
        convertValue( topic::getTopicType, conversionOptions::getTypes, topic::setTopicType );
        convertValue( topic::getStage, conversionOptions::getStages, topic::setStage );
        convertValues( topic::getLabels, conversionOptions::getLabels, topic::setLabels );
        convertAssignedTo( topic, conversionOptions );
    }

    private void convertValue( Supplier<String> get, Supplier<Conversion> conversionSupplier, Consumer<String> set )
    {
        // A null value skips the lookup and is written back as null; the conversion supplier is
        // called only for non-null values.
        String value = get.get();
        if ( value != null )
        {
            value = conversionSupplier.get().getValue( value );
        }
        set.accept( value );
    }

    private void convertValues( Supplier<List<String>> get, Supplier<Conversion> conversionSupplier, Consumer<List<String>> set )
    {
        List<String> values = get.get();
        // A null or empty list is written back unchanged without touching the conversion.
        if ( values != null && !values.isEmpty() )
        {
            values = conversionSupplier.get().getValues( values );
        }
        set.accept( values );
    }

    private void convertAssignedTo( ITopic topic, ConversionOptions conversionOptions )
    {
        // For responsibilities the conversions are made with individual names.
        String assignedTo = topic.getAssignedTo();
        if ( assignedTo != null && !assignedTo.isEmpty() )
        {
            // Only the first parsed name is converted and kept, so a value with several assignees
            // ends up with one. pushPresentation asks for confirmation before this happens.
            List<String> value = AssignedToParser.parse( assignedTo );
            assignedTo = conversionOptions.getUsers().getValue( value.get( 0 ) );
        }
        topic.setAssignedTo( assignedTo );
    }

    /**
     * Returns true at the first topic whose non-empty assignee parses into more than one entry. A
     * null parse result or a single entry does not count, and an empty topic list gives false.
     */
    private boolean hasMultipleResponsibilities( List<ITopic> topics, ConversionOptions conversionOptions )
    {
        for ( ITopic topic : topics )
        {
            String assignedTo = topic.getAssignedTo();
            if ( assignedTo == null || assignedTo.isEmpty() )
            {
                continue;
            }

            List<String> value = AssignedToParser.parse( assignedTo );
            if ( value != null && value.size() > 1 )
            {
                return true;
            }
        }

        return false;
    }

    private boolean confirmMultipleResponsibilities( String topicTitle )
    {
        ResourceBundle resourceBundle = ResourceBundle
                .getBundle( "com.renlerex.saf.plugins.bcfconnectorplugin.res.BCFConnectorPlugin" );
        // The bundle pattern receives the presentation's display name as its only argument.
        MessageFormat formattedMessage = new MessageFormat( resourceBundle.getString( "MultipleResponsibilitiesWarning.INFO" ) );

        String message = formattedMessage.format( new Object[]{ topicTitle } );
        // The modal dialog is owned by the application frame and blocks the calling thread. Only
        // an explicit Yes returns true, so No or closing the dialog cancels the push.
        if ( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog( Application.getApplication().getFrame(), message,
                resourceBundle.getString( "MultipleResponsibilitiesWarning.TITLE" ), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE ) )
        {
            return true;
        }

        return false;
    }

    /**
     * Method to fill in presentation with topic data from server, based on filter.
     *
     * @param presentation The local presentation instance to be pulled
     * @param syncOptions  Synchronization settings
     * @param filter       The filter to populate results with
     * @param syncReport   Synchronization report that is populated with items upon completion.
     * @return true on success, false otherwise
     */
    @Override
    public boolean pullPresentation( Presentation presentation, SynchronizationOptions syncOptions, FilterOptions filter, SynchronizationReport syncReport )
    {
        Long startTime = System.currentTimeMillis();

        // Makes the presentation the factory's target before the project is selected and any slide
        // is turned into a topic.
        objectFactory.setPresentation( presentation );
        // If the project cannot be selected on the server, the pull stops with false and nothing
        // is fetched.
        if ( !getProjectByID( presentation.getProject().getId() ) )
        {
            return false;
        }

        List<ITopic> localTopics = new ArrayList<>();
        // The selection counts only when pull-changes is on; selected-only with pull-new alone
        // falls to the next branch and uses all slides. The set removes duplicate selected slides.
        if ( syncOptions.isSelectedOnly() && syncOptions.isPullChanges() )
        {
            PresentationPluginPanel pluginPanel = PresentationPlugin.getInstance().getPanel();
            Set<Slide> slides = new HashSet<>();
            Collections.addAll( slides, pluginPanel.getCurrentSlides() );
            for ( Slide slide : slides )
            {
                localTopics.add( objectFactory.createTopic( slide ) );
            }
        }
        else if ( syncOptions.isPullChanges() || syncOptions.isPullNew() )
        {
            for ( Slide slide : presentation.getSlides() )
            {
                localTopics.add( objectFactory.createTopic( slide ) );
            }
        }
        // One remote list serves both pulls, so they compare against the same snapshot.
        List<Topic> remoteTopics = restServer.getTopics();
        if ( syncOptions.isPullChanges() )
        {
            pullChangedTopics( syncReport, localTopics, remoteTopics );
        }
        if ( syncOptions.isPullNew() )
        {
            pullNewTopics( filter, syncReport, localTopics, remoteTopics );
        }
        Long endTime = System.currentTimeMillis();
        logger.info( "Pulled presentation in {} ms.", endTime - startTime );
        return true;
    }

    /**
     * Keeps remote topics that pass the filter and whose GUID matches no local topic, fetches
     * their data in parallel and waits for it, then adds each mapped topic to the report as
     * PullNew. Topics the mapper returns as empty are left out.
     */
    private void pullNewTopics( FilterOptions filter, SynchronizationReport syncReport, List<ITopic> localTopics, List<Topic> remoteTopics )
    {
        TopicMapper topicMapper = new TopicMapper( objectFactory );

        List<Topic> topics = remoteTopics.stream()
                .filter( topic -> matchesFilter( filter, topic ) )
                .filter( topic -> !localTopics.stream().filter( localTopic -> localTopic.getGuid().equals( topic.getGuid() ) ).findAny().isPresent() )
                .collect( toList() );

        progress.startProgress( BCFServerProgress.Ops.pull, topics.size() );

        // join blocks until every fetch is done; a failed fetch surfaces here as a
        // CompletionException.
        fetchTopicData( topics ).join();

        topics.stream()
                .map( topicMapper::topicToITopic )
                .filter( Optional::isPresent )
                .map( Optional::get )
                .forEach( topic -> syncReport.add( topic, SynchronizationReport.Option.PullNew ) );

        progress.endProgress( BCFServerProgress.Ops.pull );
    }

    /**
     * Pairs each local topic with the remote topic that has the same GUID and skips local topics
     * without one. It fetches data for the matches, maps them, calls propagateTopic for each
     * result's GUID and then reports it as PullChanges.
     */
    private void pullChangedTopics( SynchronizationReport syncReport, List<ITopic> localTopics, List<Topic> remoteTopics )
    {
        TopicMapper topicMapper = new TopicMapper( objectFactory );

        List<Topic> topics = localTopics.stream()
                .map( topic -> remoteTopics.stream()
                        .filter( remoteTopic -> remoteTopic.getGuid().equals( topic.getGuid() ) )
                        .findAny() )
                .filter( Optional::isPresent )
                .map( Optional::get )
                .collect( toList() );

        progress.startProgress( BCFServerProgress.Ops.pull, topics.size() );

        fetchTopicData( topics ).join();

        topics.stream()
                .map( topicMapper::topicToITopic )
                .filter( Optional::isPresent )
                .map( Optional::get )
                .forEach( topic ->
                {
                    objectFactory.propagateTopic( topic.getGuid() );

                    syncReport.add( topic, SynchronizationReport.Option.PullChanges );
                } );

        progress.endProgress( BCFServerProgress.Ops.pull );
    }


    private CompletableFuture<Void> fetchTopicData( List<Topic> topics )
    {
        // Starts one data request per topic through the REST client and ticks pull progress on the
        // shared pool as each request completes. The combined future completes once all requests
        // have, and completes exceptionally if any of them fails.
        List<CompletableFuture<Void>> futures = topics.stream()
                .map( t -> restServer.getDataForTopic( t ).thenRunAsync( () ->
                        progress.updateProgress( BCFServerProgress.Ops.pull ), executor ) )
                .collect( toList() );

        return CompletableFuture.allOf( futures.toArray( new CompletableFuture[futures.size()] ) );
    }

    private boolean matchesFilter( FilterOptions filter, Topic topic )
    {
        // The fields are combined with AND, so evaluation stops at the first field that rejects
        // the topic.
        return matchesValue( filter::getTitle, topic::getTitle )
                && matchesValue( filter::getDescription, topic::getDescription )
                && matchesValue( filter::getStatus, topic::getTopicStatus )
                && matchesValue( filter::getType, topic::getTopicType )
                && matchesValue( filter::getPriority, topic::getPriority )
                && matchesValue( filter::getCreatedBy, topic::getCreationAuthor )
                && matchesValue( filter::getAssignedTo, topic::getAssignedTo )
                && matchesLabels( filter::getLabel, topic )
        ;
    }

    private boolean matchesValue( Supplier<String> value, Supplier<String> getter )
    {
        String filterValue = value.get();
        String topicValue = getter.get();
        // A null or empty filter field, or a null topic value, accepts the topic. Otherwise
        // Operators.MATCHES decides, with the topic value first and the filter pattern second; for
        // example, a status filter against a topic with a null status passes.
        if ( filterValue != null && filterValue.length() > 0 && topicValue != null )
        {
            return Operators.MATCHES.accept( topicValue, filterValue );
        }

        return true;
    }

    private boolean matchesLabels( Supplier<String> value, Topic topic )
    {
        String filterValue = value.get();
        List<String> topicValues = topic.getLabels();
        // Null labels or an empty filter always pass. Otherwise an empty label list matches only
        // the pattern "*", and any single matching label is enough: labels [] pass with "*" but
        // fail with "x".
        if ( filterValue != null && filterValue.length() > 0 && topicValues != null )
        {
            int size = topicValues.size();
            boolean match = (size == 0 && "*".equals( filterValue ));
            // The loop stops at the first label that matches.
            for ( int i = 0; i < size && !match; i++ )
            {
                String topicValue = topicValues.get( i );
                match = Operators.MATCHES.accept( topicValue, filterValue );
            }

            if ( !match )
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getVersion()
    {
        // Prefixes the version text reported by the current REST client, so it needs an earlier
        // connect.
        String result = restServer.getVersion();
        return "BCF Rest api version : " + result;
    }

    /**
     * Sets the current project and its extensions on the REST server.
     *
     * @param id The id of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getProjectByID( String id )
    {
        // Switches the REST client's current project, then maps the project and its extensions
        // into the factory. Only IllegalStateException is turned into false; any other failure
        // propagates to the caller.
        try
        {
            restServer.setCurrentProjectAndExtensions( id );
        }
        catch ( IllegalStateException e )
        {
            logger.error( "Call to setProjectById failed with id: {}", id, e );
            return false;
        }

        // Both mapping results are discarded here; only the mapping calls run.
        new ProjectMapper( objectFactory ).projectToIProject( restServer.getCurrentProject() );
        new ExtensionsMapper( objectFactory ).extensionsToIExtensions( restServer.getCurrentExtensions() );

        return true;
    }

    /**
     * Method to get list of all projects that is available in the API.
     *
     * @param results List of all projects found in the API
     * @return true on success, false otherwise
     */
    @Override
    public boolean getProjectList( List<IProject> results )
    {
        ProjectMapper projectMapper = new ProjectMapper( objectFactory );
        // Appends to the caller's list without clearing it, so entries already present stay in
        // front of the projects.
        restServer.getAllProjects().stream()
                .map( projectMapper::projectToIProject ).forEach( results::add );
        return true;
    }

    /**
     * Method to get the topic types of a project from the API.
     *
     * @param results   Topic types are stored into this map
     * @param projectID ID of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getTopicTypes( Map<Long, String> results, String projectID )
    {
        putValues( results, getTopicTypes( projectID ) );
        return true;
    }

    /**
     * New values are keyed from one past the highest existing key, or from 0 when the map is empty; for
     * example, an empty map and ["A","B"] give {0:"A", 1:"B"}.
     */
    private void putValues( Map<Long, String> results, List<String> values )
    {
        long offset = results.keySet().stream()
                .mapToLong( l -> l + 1 ).max().orElse( 0L );
        // The keys are contiguous from the offset, so entries already in the map are never
        // overwritten.
        for ( int i = 0; i < values.size(); i++ )
        {
            String type = values.get( i );
            results.put( offset + i, type );
        }
    }

    @Override
    public boolean getExtensionUsers( List<String> list )
    {
        // This getter and the other extension, area and projection getters below return false and
        // leave their arguments untouched.
        return false;
    }

    @Override
    public boolean getExtensionTopicTypes( List<String> list )
    {
        return false;
    }

    @Override
    public boolean getExtensionTopicStatuses( List<String> list )
    {
        return false;
    }

    @Override
    public boolean getExtensionDomains( List<BuildingIndustryDomains> list )
    {
        return false;
    }

    @Override
    public boolean getExtensionPriorities( List<String> list )
    {
        return false;
    }

    @Override
    public boolean getExtensionColors( List<Color> list )
    {
        return false;
    }

    @Override
    public boolean getAdditionalProperties( Map<String, Object> additionalProperties )
    {
        return false;
    }

    /**
     * Method to get all users and their information from the project in the API.
     *
     * @param results   Users are stored into this list
     * @param projectID ID of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getUsers( List<String> results, String projectID )
    {
        // Appends without clearing the list, so entries already present stay, duplicates included.
        results.addAll( getUsers( projectID ) );
        return true;
    }

    /**
     * Method to get the topic statuses of a project from the API.
     *
     * @param results   Topic statuses are stored into this map
     * @param projectID ID of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getTopicStatuses( Map<Long, String> results, String projectID )
    {
        putValues( results, getTopicStatuses( projectID ) );
        return true;
    }

    /**
     * Method to get the priorities of a project from the API.
     *
     * @param results   Priorities are stored into this map
     * @param projectID ID of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getPriorities( Map<Long, String> results, String projectID )
    {
        putValues( results, getPriorities( projectID ) );
        return true;
    }

    /**
     * Method to get the labels of a project from the API.
     *
     * @param results   Labels are stored into this map
     * @param projectID ID of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getLabels( Map<Long, String> results, String projectID )
    {
        putValues( results, getLabels( projectID ) );
        return true;
    }

    /**
     * Method to get the milestones of a project from the API.
     *
     * @param results   Milestones are stored into this map
     * @param projectID ID of the project
     * @return true on success, false otherwise
     */
    @Override
    public boolean getMilestones( Map<Long, String> results, String projectID )
    {
        // Milestones are filled from the project's stages.
        putValues( results, getStages( projectID ) );
        return true;
    }


    @Override
    public boolean getAreas( Map<Long, String> list, String projectId )
    {
        return false;
    }

    @Override
    public void updateValues( String projectID )
    {
    }

    @Override
    public boolean getProjections( Map<Long, String> map, String projectID )
    {
        return false;
    }

    @Override
    public void connect( ServerInfo serverInfo, boolean connectImmediately )
    {
        // The connectImmediately flag is ignored; the connection is always made straight away.
        this.connect( serverInfo );
    }


    @Override
    public void reset( ServerInfo info )
    {
        // Only a server that connect stored is reset: its stored credential data is cleared, its
        // client and state are removed and the shared authenticated flag is dropped. Dropping the
        // flag affects getServerState for every configured server, while an info whose connect
        // failed keeps its ERROR state.
        if ( restServers.containsKey( info ) )
        {
            restServers.get( info ).clearStoredCredentialDataStoreById();
            restServers.remove( info );
            stateByInfo.remove( info );
            this.authenticated = false;
        }
    }


    /**
     * Method to get the topic types of a project from the API.
     *
     * @param currentProjectId ID of the project
     * @return List containing all the topic types from the project
     */
    public List<String> getTopicTypes( String currentProjectId )
    {
        // This getter and each list getter below go through getIExtensions, which switches the
        // client's current project to the given id as a side effect.
        return getIExtensions( currentProjectId ).getTopicTypes();
    }

    /**
     * Method to get the statuses of a project from the API.
     *
     * @param currentProjectId ID of the project
     * @return List containing all the statuses from the project
     */
    public List<String> getTopicStatuses( String currentProjectId )
    {
        return getIExtensions( currentProjectId ).getTopicStatuses();
    }

    /**
     * Method to get the priorities of a project from the API.
     *
     * @param currentProjectId ID of the project
     * @return List containing all the priorities from the project
     */
    public List<String> getPriorities( String currentProjectId )
    {
        return getIExtensions( currentProjectId ).getPriorities();
    }


    /**
     * Method to get the labels of a project from the API.
     *
     * @param currentProjectId ID of the project
     * @return List containing all the labels from the project
     */
    public List<String> getLabels( String currentProjectId )
    {
        return getIExtensions( currentProjectId ).getTopicLabels();
    }

    /**
     * Method to get all users from the project in the API.
     *
     * @param currentProjectId ID of the project
     * @return List containing all the users from the project
     */
    public Collection<String> getUsers( String currentProjectId )
    {
        return getIExtensions( currentProjectId ).getUserIdTypes();
    }

    /**
     * Method to get the stages of a project from the API.
     *
     * @param currentProjectId ID of the project
     * @return List containing the stages from the project
     */
    public List<String> getStages( String currentProjectId )
    {
        return getIExtensions( currentProjectId ).getStages();
    }

    /**
     * Method to get all the extensions from a project.
     *
     * @param currentProjectId ID of the project
     * @return Extensions from the project
     */
    public IExtensions getIExtensions( String currentProjectId )
    {
        // On success, the current extensions are mapped a second time, after getProjectByID has
        // already mapped them once. On failure, the factory's extensions object is returned, with
        // empty lists filled in if it was unset.
        return getProjectByID( currentProjectId ) ?
                new ExtensionsMapper( objectFactory ).extensionsToIExtensions( restServer.getCurrentExtensions() ) :
                createEmptyExtensions();
    }

    public void populateComponents()
    {
        objectFactory.populateComponents();
    }

    private IExtensions createEmptyExtensions()
    {
        // Only the user-id list is checked: when it is null, all seven lists are set to new empty
        // lists, and otherwise the factory's object is returned as it is.
        IExtensions iExtensions = objectFactory.createExtensions();
        if ( iExtensions.getUserIdTypes() == null )
        {
            iExtensions.setTopicLabels( new ArrayList<>() );
            iExtensions.setTopicStatuses( new ArrayList<>() );
            iExtensions.setTopicTypes( new ArrayList<>() );
            iExtensions.setUserIdTypes( new ArrayList<>() );
            iExtensions.setPriorities( new ArrayList<>() );
            iExtensions.setSnippetTypes( new ArrayList<>() );
            iExtensions.setStages( new ArrayList<>() );
        }
        return iExtensions;
    }
}
