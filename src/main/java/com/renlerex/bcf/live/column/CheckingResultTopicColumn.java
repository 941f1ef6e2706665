/*
 * A column in the checking-results view that shows, for each row, whether the row's slide is
 * already linked to a topic in the issues table, and links or creates a topic on a left
 * double-click. A slide counts as linked when any of its external ids, as UUID strings, or its
 * unique id equals a topic GUID. On a double-click the row gets a slide if it has none. A local
 * match is selected. Otherwise the server is searched on a background thread, and either the found
 * topic is fetched and added, or a new topic is built from the slide on the event thread. Every
 * row selection is deferred to the event thread through selectIssueRow.
 */
package com.renlerex.bcf.live.column;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.connection.ConnectorHelper;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.mapper.TopicMapper;
import com.renlerex.bcf.live.datasync.SyncIssues;
import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.track.BLCTrack;
import com.renlerex.bcf.live.ui.AbstractOKCancelDialog;
import com.renlerex.bcf.live.ui.ExtensionsConversionDialog;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.IssuesTableModel;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.ui.views.CheckingResultsColumn;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checking results column that links checking results to BLC issues
 */
public class CheckingResultTopicColumn implements CheckingResultsColumn
{
    /**
     * Loaded once at class initialisation from resource keys. The header icon is fixed, and
     * getIcon chooses between the other two for each row.
     */
    private static final Icon headerIcon = BLCIcons.getIcon( BLCRes.getString( "CheckingResultTopicColumn.ICON" ) );
    private static final Icon topicExistsIcon = BLCIcons.getIcon( BLCRes.getString( "CheckingResultTopicColumnTopicExists.ICON" ) );
    private static final Icon addNewIcon = BLCIcons.getIcon( BLCRes.getString( "CheckingResultTopicColumnAddNew.ICON" ) );

    /**
     * Returned by getUniqueId as this column's identifier.
     */
    public static final String BLC_CHECKING_RESULT_TOPIC_COLUMN = "BLC Checking Result Topic Column";
    private static final String blcTooltip = BLCRes.getString( "CheckingResultTopicColumn.BLC.Tooltip" );
    private static final String addRowTooltip = BLCRes.getString( "CheckingResultsViewRowImpl.ROW.ADD.tooltip" );
    private static final String addedRowTooltip = BLCRes.getString( "CheckingResultsViewRowImpl.ROW.ADDED.tooltip" );

    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    @Override
    public String getUniqueId()
    {
        return BLC_CHECKING_RESULT_TOPIC_COLUMN;
    }

    @Override
    public Icon getHeaderIcon()
    {
        return headerIcon;
    }

    @Nullable
    @Override
    public String getHeaderText()
    {
        return null;
    }

    /**
     * Uses the same test as getIcon, so a row's tooltip and icon always agree. A row without a
     * slide gets the "add" tooltip. Each call rebuilds the GUID set from every issue in the table.
     */
    @Override
    public String getToolTip( CheckingResultsViewRow row )
    {
        Optional<Slide> slideOptional = row.getSlide();
        if ( slideOptional.isPresent()
            && matchesAnyTopic( slideOptional.get(), IssuesTable.getInstance().getAllIssues() ) )
        {
            return addedRowTooltip;
        }

        return addRowTooltip;
    }

    /**
     * A row without a slide, or whose slide matches no topic GUID, shows the "add new" icon.
     */
    @Override
    public Icon getIcon( final CheckingResultsViewRow row, final boolean selected, final boolean focused )
    {
        Optional<Slide> slideOptional = row.getSlide();
        if ( slideOptional.isPresent()
            && matchesAnyTopic( slideOptional.get(), IssuesTable.getInstance().getAllIssues() ) )
        {
            return topicExistsIcon;
        }
        else
        {
            return addNewIcon;
        }
    }

    @Override
    public String getHeaderToolTip()
    {
        return blcTooltip;
    }

    @Nullable
    @Override
    public String getText( CheckingResultsViewRow row, boolean selected, boolean focused )
    {
        return null;
    }

    @Nullable
    public Comparator<CheckingResultsViewRow> getComparator()
    {
        return null;
    }

    @Override
    @SuppressFBWarnings( "SIC_INNER_SHOULD_BE_STATIC_ANON" )
    public MouseListener getMouseListener( final CheckingResultsViewRow row )
    {
        // A new listener is built for each row and captures that row, so a click always acts on
        // the row it was created for.
        return new MouseAdapter()
        {
            @Override
            public void mouseClicked( final MouseEvent e )
            {
                // Only an exact left double-click acts; a triple click has a click count of 3 and
                // is ignored.
                if ( row == null
                    || e.getClickCount() != 2
                    || !SwingUtilities.isLeftMouseButton( e ) )
                {
                    return;
                }

                // The window holding the clicked component becomes the owner of the conversion
                // dialog. It is null when the event source is not a Component.
                Window parentWindow = e.getSource() instanceof Component ? SwingUtilities.getWindowAncestor(
                    (Component) e.getSource() ) : null;
                Optional<Slide> slide = row.getSlide();
                IssuesTable issuesTable = IssuesTable.getInstance();
                BCFLiveView view = BCFLiveView.getInstance();
                // The server and project are read here on the event thread and passed on.
                // findTopicsOnServer, however, rereads the default project when it sends its
                // requests.
                Server selectedServer = BCFLiveView.getDefaultServer();
                Project selectedProject = BCFLiveView.getDefaultProject();

                // After addSlide the row is asked again. If it still has no slide, the click does
                // nothing more.
                if ( !slide.isPresent() )
                {
                    // Create the slide first, so that an issue can be created from it.
                    SMCInternal.INSTANCE.addSlide();
                    slide = row.getSlide();
                }

                if ( slide.isPresent() )
                {
                    Slide s = slide.get();

                    // Check if we have the external ids in our issues
                    List<String> externalIds = s.getExternalIds()
                        .stream()
                        .map( UUID::toString )
                        .collect( Collectors.toList() );

                    // Same rule as matchesAnyTopic: a topic matches by any external id string or
                    // by the slide's unique id. For example, an external id that equals a topic's
                    // GUID selects that topic.
                    List<Topic> blcIssues = issuesTable.getAllIssues()
                        .stream()
                        .filter( i -> externalIds.contains( i.getGuid() ) || s.getUniqueId().equals( i.getGuid() ) )
                        .collect( Collectors.toList() );
                    // Only the first local match is selected; any other matches are ignored.
                    if ( !blcIssues.isEmpty() )
                    {
                        // found local issue
                        selectIssueRow( issuesTable, blcIssues.get( 0 ) );
                        return;
                    }

                    // Filled in place by findTopicsOnServer and read only after it returns, on the
                    // same background thread.
                    List<Topic> blcIssuesOnServer = new ArrayList<>();
                    // The server lookup tries external ids only, not the slide's unique id, and
                    // stops at the first hit. A null server or a failed request leaves the list
                    // empty, so a new topic is created from the slide instead. The requests run
                    // off the event thread; the new topic is created back on it.
                    CompletableFuture.runAsync( () ->
                    {
                        findTopicsOnServer( view, selectedServer, externalIds, blcIssuesOnServer );
                        // addTopicFromServer runs on this background thread, not the event thread.
                        // Only its row selection is handed to the event thread.
                        if ( !blcIssuesOnServer.isEmpty() )
                        {
                            // found server issue
                            addTopicFromServer( issuesTable, selectedServer, blcIssuesOnServer.get( 0 ) );
                        }
                        else
                        {
                            // TopicMapper.fromSlide runs inside the deferred task, so the topic is
                            // built on the event thread just before the dialog.
                            SwingUtilities.invokeLater( () -> createTopicFromSlide( parentWindow, selectedProject, TopicMapper.fromSlide( s ), s, issuesTable ) );
                        }
                    } );
                }
            }
        };
    }

    /**
     * Wraps the topic in a one-element list and fetches its related data through ConnectorHelper
     * for SyncIssues' default project. It waits for every request, then marks the topic synced,
     * adds it to the table and selects it. A null server does nothing.
     */
    @SuppressFBWarnings( { "REC_CATCH_EXCEPTION", "UPM_UNCALLED_PRIVATE_METHOD" } )
    private void addTopicFromServer(IssuesTable table, Server server, Topic topic)
    {
        try
        {
            if ( server != null )
            {
                BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();
                List<Topic> topicsFromServer = List.of( topic );
                CompletableFuture[] completableFutures = ConnectorHelper.getDataForTopics( connector, new SyncIssues( connector ).getDefaultProject(), topicsFromServer).toArray( new CompletableFuture[0] );
                // join blocks until all requests finish. If any of them fails, the exception
                // reaches the catch below, so the topic is neither marked synced nor added.
                CompletableFuture.allOf( completableFutures ).join();
                topic.setSyncStatus( true );
                table.addOrUpdateIssues( topicsFromServer, false, false, false );
                selectIssueRow( table, topicsFromServer.get( 0 ) );
            }
        }
        catch ( Exception ex )
        {
            logger.error(
                "Error retrieving issue from server. {}",
                server,
                ex );
        }
    }

    /**
     * Asks the server once per external id, in list order, and stops at the first topic found. For
     * ids [a, b] with only b on the server, two requests are made and the list ends as [topic b].
     * An exception stops the loop and is logged, leaving the list as it was.
     */
    @SuppressFBWarnings( { "REC_CATCH_EXCEPTION", "UPM_UNCALLED_PRIVATE_METHOD" } )
    private void findTopicsOnServer(BCFLiveView view, Server server, List<String> externalIds, List<Topic> blcIssuesOnServer)
    {
        try
        {
            if ( server != null )
            {
                BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();

                for ( String id : externalIds )
                {
                    // The project id comes from the default project at the moment of the request,
                    // not from the value captured on click.
                    Optional<Topic> blcIssue = connector.getTopic( BCFLiveView.getDefaultProject().getProjectId(), id );
                    if ( blcIssue.isPresent() )
                    {
                        blcIssuesOnServer.add( blcIssue.get() );
                        // Reads the cached server GUID set, adds the found GUID and writes the set
                        // back, so later syncs see this topic as present on the server.
                        Set<String> cachedServerTopicGuids = SyncIssues.getCachedServerTopicGuids();
                        cachedServerTopicGuids.add( blcIssue.get().getGuid() );
                        SyncIssues.setAvailableIssuesInServer( cachedServerTopicGuids );
                        return;
                    }
                }
            }
        }
        catch ( Exception ex )
        {
            logger.error(
                "Error retrieving issue from server. {}",
                server,
                ex );
        }
    }

    /**
     * Create new blc issue for this checking result
     */
    @SuppressFBWarnings( "UPM_UNCALLED_PRIVATE_METHOD" )
    private void createTopicFromSlide( final Window parentWindow, final Project selectedProject, final Topic blcIssue,
                                       final Slide s, final IssuesTable issuesTable )
    {
        // Viewpoints and comments by id, so they can be removed from BLCCache again
        // if the user cancels the conversion dialog
        Map<String, Object> idsToObjectsMap = new HashMap<>();

        TopicGuidToSlideCache.CACHE.put( s.getUniqueId(), s );

        // Gathers the viewpoints, the comments on each viewpoint and the slide's own comments into
        // one map. An id seen twice is stored once, with the last object.
        s.getViewpoints().forEach( vp -> {
            idsToObjectsMap.put( vp.getUniqueId(), vp );
            vp.getComments().forEach( c -> idsToObjectsMap.put( c.getUniqueId(), c ) );
        } );
        s.getComments().forEach( c -> idsToObjectsMap.put( c.getUniqueId(), c ) );

        BLCCache blcCache = BLCCache.getInstance();
        Set<String> uuids = idsToObjectsMap.keySet();
        // Every entry is put into BLCCache before the dialog appears, so the cache must be undone
        // on cancel.
        uuids.forEach( ( uuid ) -> blcCache.put( uuid, idsToObjectsMap.get( uuid ) ) );

        List<Topic> blcIssues = List.of( blcIssue );
        final ExtensionsConversionDialog conversionDialog = new ExtensionsConversionDialog( parentWindow,
            selectedProject,
            blcIssues, true );

        // the dialog is shown only if conversion is needed
        if ( conversionDialog.isConversionNeeded() )
        {
            conversionDialog.setVisible( true );
            conversionDialog.setLocationRelativeTo( null );

            // Any result other than OK, such as closing the dialog, counts as cancel. The cached
            // viewpoints and comments are removed by id and object, and no topic is added.
            if ( AbstractOKCancelDialog.Buttons.OK_BUTTON != conversionDialog.getPressedButton() )
            {
                // return if user clicked cancel on the dialog
                uuids.forEach( (uuid ) -> blcCache.remove( uuid, idsToObjectsMap.get( uuid ) ) );
                return;
            }
        }

        // Set issue for export readiness
        final AutomaticSynchronization automaticSyncSetting =
            SMC.getSettings().getSetting( AutomaticSynchronization.class );
        // The export flag and the modified date are set only when automatic synchronisation is on
        // and the topic passes Topic.isValid. Otherwise the topic is added unflagged.
        if ( automaticSyncSetting.getValue() && Topic.isValid( blcIssue ) )
        {
            // Mark this issue to be exported to the server automatically
            blcIssue.setReadyToExport( true );

            blcIssue.setModifiedDateByRenlerex( new Date() );
        }

        // Reached when no conversion was needed or the user pressed OK. The topic is added,
        // selected and the usage event is tracked.
        issuesTable.addOrUpdateIssues( blcIssues, false, false, false );
        selectIssueRow( issuesTable, blcIssues.get( 0 ) );
        BLCTrack.trackEventUsageWithCustomCategory( "results_create_blc_issue", "Checking Results" );
    }

    /**
     * Runs on the event thread through invokeLater, so callers on background threads can use it.
     * If the topic is absent from the model, or filtered out of the view, nothing happens.
     */
    @SuppressFBWarnings( "UPM_UNCALLED_PRIVATE_METHOD" )
    private void selectIssueRow( IssuesTable issuesTable, Topic blcIssue )
    {
        SwingUtilities.invokeLater( () ->
        {
            IssuesTableModel issuesTableModel = (IssuesTableModel) issuesTable.getModel();

            int rowToSelect = issuesTableModel.indexOf( blcIssue );
            // indexOf gives -1 for a topic not in the model. convertRowIndexToView gives -1 when a
            // sorter or filter hides the row.
            if ( rowToSelect >= 0 && issuesTable.convertRowIndexToView( rowToSelect ) >= 0 )
            {
                ListSelectionModel selectionModel = issuesTable.getSelectionModel();
                // Marking the selection as adjusting around the change lets listeners treat the
                // row selection and the panel update as one change.
                selectionModel.setValueIsAdjusting( true );
                int convertedRow = issuesTable.convertRowIndexToView( rowToSelect );
                issuesTable.setRowSelectionInterval( convertedRow, convertedRow );
                issuesTable.scrollRowToVisible( convertedRow );
                // The viewpoint-mode panel receives the same single view index as a one-element
                // int array.
                BCFLiveView.getInstance()
                    .getIssuesViewpointModePanel()
                    .updateSelectedIndices( List.of( convertedRow ).stream().mapToInt( i -> i ).toArray() );
                selectionModel.setValueIsAdjusting( false );
                SMCInternal.INSTANCE.showView( "Issue-details-view" );
            }
        } );
    }

    /**
     * Builds the set of topic GUIDs, then checks for any shared external id string or for the
     * slide's unique id. For a slide with external ids {x} and topic GUIDs {y, x}, the result is
     * true. With no external ids and a unique id u absent from the set, it is false.
     */
    static boolean matchesAnyTopic( final Slide slide, final List<Topic> blcIssues )
    {
        final Set<String> blcTopicGuids = getTopicGuids( blcIssues );
        return !Collections.disjoint( getExternalIdStrings( slide ), blcTopicGuids ) || containsGuid( slide.getUniqueId(), blcTopicGuids );
    }

    private static boolean containsGuid( String uuid, Set<String> blcTopicGuids )
    {
        // A linear scan comparing with equals; set membership by equals would give the same
        // answer.
        return blcTopicGuids.stream().anyMatch( s -> s.equals( uuid ) );
    }

    private static Set<String> getExternalIdStrings( final Slide slide )
    {
        // UUID.toString yields lowercase hex with dashes, and the comparison is an exact string
        // match. A GUID that differs only in letter case does not match.
        return slide.getExternalIds().stream().map( UUID::toString ).collect( Collectors.toSet() );
    }

    @SuppressFBWarnings( value = "OCP_OVERLY_CONCRETE_PARAMETER",
                         justification = "This method was extracted from a larger method and is meant for"
                             + "code readability and documentation only. There's no reuse value at the moment." )
    private static Set<String> getTopicGuids( final List<Topic> blcIssues )
    {
        // Duplicate GUIDs collapse into a single set entry, which does not change the match
        // result.
        return blcIssues.stream().map( Topic::getGuid ).collect( Collectors.toSet() );
    }
}
