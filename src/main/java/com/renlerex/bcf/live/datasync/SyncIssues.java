package com.renlerex.bcf.live.datasync;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.connection.ConnectorHelper;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.mapper.TopicMapper;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.ui.AbstractIssuesTable;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.TopicUtils;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.ui.ProgressBar;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.MouseInfo;
import java.awt.Point;
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncIssues
{

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final String PROGRESS_BAR_MESSAGE = BLCRes.getString("SyncIssues.IMPORT_ISSUES_PROGRESS_BAR"); //$NON-NLS-1$
    private static final int TOPIC_FETCH_BATCH_SIZE = 5;
    private final BCFAPIConnector connector;
    private final Project defaultProject;
    /**
     * Starts empty so a cancel issued before any fetch has nothing to cancel.
     */
    private List<CompletableFuture<Void>> pendingTopicDataFutures = Collections.emptyList();
    private boolean syncCancelled = false;
    private boolean firstSyncPending = true;
    private Date lastFilterDate = null;
    private String lastFilterGuid;
    private long nextFullSyncTime = System.currentTimeMillis();
    private Point lastMousePosition = new Point(0, 0);

    /**
     * getDefaultProject is public and is called from the constructor, so an overriding subclass
     * runs it before its own fields are set.
     */
    @SuppressFBWarnings(value = "PCOA_PARTIALLY_CONSTRUCTED_OBJECT_ACCESS", justification = "Done on purpose to allow mocking.")
    public SyncIssues(BCFAPIConnector connector)
    {
        this.connector = connector;
        this.defaultProject = getDefaultProject();
    }

    @VisibleForTesting
    public static int getFullSyncFrequencyInSeconds()
    {
        // The value is read from the system property on every call, so a change made through the
        // setter takes effect at the next full sync. The default of 180 is used when the property
        // is absent or not a number.
        return Integer.getInteger("blcFullSyncFrequency", 180); //$NON-NLS-1$
    }

    @VisibleForTesting
    public static void setFullSyncFrequencyInSeconds(int seconds)
    {
        System.setProperty("blcFullSyncFrequency", Integer.toString(seconds)); //$NON-NLS-1$
    }

    /**
     * @return 'true' if the automatic sync is enabled, 'false' otherwise.
     */
    boolean isAutomaticSyncEnabled()
    {
        return SMC.getSettings().getSetting(AutomaticSynchronization.class).getValue();
    }

    AbstractIssuesTable getIssuesTable()
    {
        return IssuesTable.getInstance();
    }

    /**
     * Synchronize issues and execute dependent steps
     */
    @SuppressFBWarnings(value = "RCN_REDUNDANT_NULLCHECK_WOULD_HAVE_BEEN_A_NPE", justification = "False positive for prepareIssuesImportProgressBar")
    synchronized void synchronizeIssues()
    {
        boolean isAutomaticSync = isAutomaticSyncEnabled();
        connector.setAuthToken(null);
        updateProjectExtensions();

        // isUserInactive records the mouse position as a side effect. A second call without mouse
        // movement therefore reports inactive.
        if (!isUserInactive())
        {
            BCFLiveView.getInstance().restartStaleTimer();
        }

        FilterProcessor filterProcessor = BCFAPIConnectorAccessor.getConnector().getFilterProcessor();
        boolean fullSync = filterProcessor.refreshLastSyncDate(firstSyncPending, lastFilterDate, nextFullSyncTime);

        // The time when to perform the next full sync
        if (fullSync)
        {
            // Uses 1000L so the seconds-to-milliseconds product is computed as a long. With the
            // default of 180 seconds, the next full sync is due 180000 ms from now.
            this.nextFullSyncTime = System.currentTimeMillis() + (1000L * getFullSyncFrequencyInSeconds());
        }

        // BCF topics from the server
        List<Topic> topics = ConnectorHelper.getTopics(connector, defaultProject, filterProcessor);
        logger.debug("Got {} issues. Full sync = {}", topics.size(), fullSync);

        // Issues within current SMC session, which can be from different BCF services
        List<Topic> issueTableData = getIssuesTable().getAllIssues();

        // Mark the issues table issues that don't match the filter on the server.
        if (!fullSync)
        {
            // Only runs on incremental syncs, because a full sync already removes issues that are
            // not in the result.
            markFilteredOutIssues(topics, issueTableData);
        }

        // Date to filter the next sync batch
        updateFilterDateFromTopics(topics);

        // Conflicts are detected before the import lists are built, so conflicted guids are
        // excluded from both the missing-topic import and the selective import. This call may also
        // add slide-based topics to the issues table.
        Collection<String> conflictedTopics = detectConflicts(topics, issueTableData, isAutomaticSync);
        List<Topic> nonConflictedTopics = topics.stream()
                .filter(topic -> !conflictedTopics.contains(topic.getGuid()))
                .toList();

        // Non-conflicting server topics that are not yet in the issues table
        List<Topic> missingTopicsToImport = filterUnmatchedTopics(nonConflictedTopics, issueTableData);

        // Stores every guid from this pull, conflicted ones included.
        setAvailableIssuesInServer(collectGuids(topics));

        // New issues created in Renlerex to be exported to the BCF service
        List<Topic> localTopicsToExport = findNewIssuesToExport(issueTableData);

        // Only the first sync shows a progress bar, sized to the number of missing topics, and
        // imports nothing selectively.
        if (firstSyncPending)
        {
            int missingTopicCount = missingTopicsToImport.size();
            try (ProgressBar progressBar = SMC.createProgressBar(MessageFormat.format(PROGRESS_BAR_MESSAGE, missingTopicCount), missingTopicCount))
            {
                fetchTopicDataInBatches(missingTopicsToImport, progressBar);
                firstSyncPending = false;
            }
        }
        else
        {
            // The set merges missing topics with selectively imported ones, so a topic found by
            // both lookups is fetched once according to Topic equality.
            Set<Topic> relevantTopicsToPull = new HashSet<>(missingTopicsToImport);
            // Apply selective sync
            relevantTopicsToPull.addAll(findTopicsToImport(nonConflictedTopics, issueTableData));
            // A new mutable list is passed because fetchTopicDataInBatches takes subList views and
            // may clear the list.
            fetchTopicDataInBatches(new ArrayList<>(relevantTopicsToPull), null);
        }

        if (isSyncCancelled())
        {
            // Do not crash due to cancellation
            getIssuesTable().removeSyncedIssues();
            return;
        }

        List<String> newSlideGuids = new ArrayList<>();
        for (Topic topic : localTopicsToExport)
        {
            // Checks the server one topic at a time. A local issue whose guid already exists
            // remotely is updated instead of being created twice.
            if (ConnectorHelper.getTopic(connector, defaultProject, topic.getGuid()).isEmpty())
            {
                // Remote topic not present. Create a new one.
                TopicUtils.exportNewTopic(connector, defaultProject, topic).ifPresent(newSlideGuids::add);
            }
            else
            {
                TopicUtils.exportTopicUpdates(connector, getIssuesTable(), defaultProject, topic);
            }
        }

        if (isSyncCancelled())
        {
            // Do not crash due to cancellation
            getIssuesTable().removeSyncedIssues();
            return;
        }

        // Issue table data as read at the start of this sync
        Collection<Topic> newIssueTableData = new HashSet<>(issueTableData);
        // Add topics that were only imported from the server at this point
        newIssueTableData.addAll(missingTopicsToImport);

        // Look for changed table issues and export their updates
        Collection<Topic> changedIssues = new ArrayList<>(findIssuesModifiedInRenlerex(getIssuesTable(), conflictedTopics));
        exportTopicUpdates(changedIssues, getIssuesTable());

        // Add server issues that are not in the issues table but have a Renlerex slide.
        changedIssues.addAll(importMissingTopicsFromRenlerex(isAutomaticSync, nonConflictedTopics, getIssuesTable(), newIssueTableData));

        // Mark the ones which match the filter after refreshing the issues table data.
        Set<String> relevantGuids = new HashSet<>(collectGuids(topics));

        if (!fullSync)
        {
            // On an incremental sync, table issues still marked as matching stay relevant even
            // though the server returned only recent changes.
            relevantGuids.addAll(collectGuids(newIssueTableData.stream().filter(topic -> !topic.isFilteredOut()).toList()));
        }

        // Newly exported issues are kept, because the server pull happened before they existed.
        relevantGuids.addAll(newSlideGuids);

        // Remove synced issues that are not relevant currently.
        getIssuesTable().removeSyncedNonFilterMatchedNonSelectedIssues(relevantGuids);

        if (isSyncCancelled())
        {
            // Do not crash due to cancellation
            this.getIssuesTable().removeSyncedIssues();
            return;
        }

        // Enforce UI updates
        SwingUtilities.invokeLater(() ->
        {
            try {
                ((IssuesTable)this.getIssuesTable()).repaint();
                BCFLiveView.getInstance().getIssuesViewpointModePanel().repaint();
            } catch (Exception ignored) {
                // Repaint failures are ignored
            }
        });

        refreshSelectedIssueDetails(localTopicsToExport, changedIssues);
        TopicUtils.resolveConflictAndForwardChangesToRenlerex(connector, defaultProject, conflictedTopics, newIssueTableData);
    }

    /**
     * Adds topics to Renlerex cache which are missing after synchronization from the server to Renlerex. These topics can be
     * found from "Copy for Renlerex" slides.
     *
     * @param exportNow - export changes to slides to the server
     */
    private Collection<Topic> importMissingTopicsFromRenlerex(boolean exportNow,
                                                             List<Topic> topics,
                                                             AbstractIssuesTable issuesTable,
                                                             Collection<Topic> oldTopics)
    {
        Collection<Topic> changedIssues = new ArrayList<>();

        for (Topic topic : topics)
        {
            Optional<Topic> existingTopic = TopicUtils.findWithGuid(oldTopics, topic.getGuid());

            if (existingTopic.isEmpty())
            {
                Optional<Slide> issueSlide = Utils.getRenlerexSlide(topic.getGuid());
                if (issueSlide.isPresent())
                {
                    Slide foundSlide = issueSlide.get();

                    Topic importedTopic = TopicMapper.toTopicWithServerIds(connector, defaultProject, foundSlide, topic);
                    changedIssues.add(importedTopic);

                    // With automatic sync the slide content goes to the server immediately.
                    // Otherwise it is only added to the table, with readyToExport false and the
                    // server guid kept.
                    if (exportNow)
                    {
                        TopicUtils.exportTopicUpdates(connector, issuesTable, defaultProject, importedTopic);
                    }
                    else
                    {
                        importedTopic.setGuid(topic.getGuid());
                        importedTopic.setReadyToExport(false);
                        // The slide time is truncated to whole seconds, matching how slide and
                        // topic times are compared elsewhere in this class.
                        importedTopic.setModifiedDate(Date.from(foundSlide.getModifiedTimeInExternalSystem().toInstant().truncatedTo(ChronoUnit.SECONDS)));
                        issuesTable.addOrUpdateIssues(List.of(importedTopic), true, true, false);
                    }
                }
            }
        }
        return changedIssues;
    }

    /**
     * Marks issues in the issues table as filtered out if they don't match the current filters.
     *
     * @param topics          The complete set of currently known remote topics
     * @param issueTableData  The table data
     */
    private void markFilteredOutIssues(List<Topic> topics, List<Topic> issueTableData)
    {
        FilterProcessor filterProcessor = BCFAPIConnectorAccessor.getConnector().getFilterProcessor();

        if (filterProcessor.isAvailable())
        {
            // Nothing is marked unless the filter processor can build an "all modified after
            // lastFilterDate" filter.
            filterProcessor.createFilterForAllIssuesModifiedAfter(lastFilterDate).ifPresent(modifiedFilter ->
            {
                List<Topic> allMatchingIssuesAfterLastSync = ConnectorHelper.getTopicsModifiedAfter(connector, defaultProject, filterProcessor, lastFilterDate);
                Set<String> currentlyMatchingFilters = collectGuids(topics);
                Set<String> modifiedMatchingFilters = new HashSet<>(collectGuids(allMatchingIssuesAfterLastSync));

                // Forget all that match the filter, as they were already synced.
                modifiedMatchingFilters.removeAll(currentlyMatchingFilters);

                // Mark filtered out topics.
                issueTableData.stream()
                        .filter(topic -> modifiedMatchingFilters.contains(topic.getGuid()))
                        .forEach(Topic::setFilteredOut);
            });
        }
    }

    private Collection<Topic> findIssuesModifiedInRenlerex(AbstractIssuesTable issuesTable, Collection<String> newConflicts)
    {
        return issuesTable.getAllIssues().stream()
                          .filter(topic -> {
                              // An issue is excluded if it is still unsynced, has no Renlerex
                              // date, cannot be synced, or is in a conflict found in this run.
                              // Those cases are handled by other steps.
                              if (topic.isCreatedInRenlerexNotSynced()
                                  || topic.getModifiedDateByRenlerex() == null
                                  || !Topic.canBeSynced(topic)
                                  || newConflicts.contains(topic.getGuid()))
                              {
                                  return false;
                              }
                              // Assume issues modified after the last sync date have changes which need to be exported.
                              // A topic the server never dated counts as changed, as in detectConflicts.
                              return topic.getModifiedDate() == null || topic.getModifiedDateByRenlerex().after(topic.getModifiedDate());
                          })
                          .toList();
    }

    private void exportTopicUpdates(Collection<Topic> topics, AbstractIssuesTable issuesTable)
    {
        topics.forEach(
                topic -> TopicUtils.exportTopicUpdates(connector, issuesTable, defaultProject, topic));
    }

    /**
     * Update the last sync date to allow doing incremental filtering. Uses the date value as available from the server.
     *
     * @param topics  The topics to check for latest modification date.
     */
    private void updateFilterDateFromTopics(Collection<Topic> topics)
    {
        findLatestTopic(topics).ifPresent(topic -> {
            Date latestDate = topic.getModifiedDate();

            if (latestDate != null)
            {
                // Increase the date by 1 second if the same latest issue came again with the same date.
                if (latestDate.equals(lastFilterDate) && topic.getGuid().equals(lastFilterGuid))
                {
                    // When the newest topic comes back with the same guid and date as last time,
                    // the filter date moves forward by 1000 ms so the next incremental query stops
                    // returning it. For example, 12:00:05.000 becomes 12:00:06.000. Otherwise
                    // lastFilterGuid is only updated together with a new date.
                    lastFilterDate = new Date(lastFilterDate.getTime() + 1000);
                    logger.debug("Increasing the filtering date by 1s since issue {} came as new with the same date {}", //$NON-NLS-1$
                            lastFilterGuid, latestDate);
                }
                else
                {
                    lastFilterDate = latestDate;
                    lastFilterGuid = topic.getGuid();
                }
            }
        });
    }

    private Optional<Topic> findLatestTopic(Collection<Topic> topics)
    {
        // Null topics are skipped. The latest topic is the one with the greatest modified date; a topic without one
        // comes first, so it is the latest only when no topic has a date.
        return topics.stream()
                .filter(Objects::nonNull)
                .max(Comparator.comparing(Topic::getModifiedDate, Comparator.nullsFirst(Comparator.naturalOrder())));
    }

    private Set<String> collectGuids(Collection<Topic> pulledTopics)
    {
        return pulledTopics.stream()
                .map(Topic::getGuid)
                .collect(Collectors.toSet());
    }

    /**
     * Checks if it is likely the user is not using the application actively.
     *
     * @return 'true' if user is most likely not using SMC actively, 'false' otherwise
     */
    boolean isUserInactive()
    {
        return isMouseStationary();
    }

    private boolean isMouseStationary()
    {
        // When the application frame is not active, the user is always treated as inactive, and
        // the stored position is left unchanged.
        if (isApplicationActive())
        {
            Point mousePosition = MouseInfo.getPointerInfo().getLocation();
            boolean isMouseStationary = mousePosition.equals(lastMousePosition);
            lastMousePosition = mousePosition;
            return isMouseStationary;
        }
        return true;
    }

    private static boolean isApplicationActive()
    {
        return SMC.getApplicationFrame().isActive();
    }

    /**
     * Refreshes the issue details if they contain any issue which was updated.
     *
     * @param tableValuesChanged New issues which were exported from Renlerex
     * @param topicsPulled Issues which were changed during the synchronization
     */
    void refreshSelectedIssueDetails(Collection<Topic> tableValuesChanged, Collection<Topic> topicsPulled)
    {
        List<Topic> selectedTopics = IssuesTable.getInstance().getSelectedIssues();
        // The details view is refreshed only if a selected issue was exported or changed in this
        // run.
        if (selectedTopics.stream().anyMatch(
                topic -> tableValuesChanged.contains(topic) || topicsPulled.contains(topic)))
        {
            LiveIssueDetailsView.getInstance().showIssues(selectedTopics, true, false);
        }
    }

    void updateDetailsPanel(Extensions newExtensions)
    {
        LiveIssueDetailsView.getInstance().updatePanel(connector, defaultProject, newExtensions);
    }

    /**
     * Checks if the project extensions in the Renlerex model have changed. If changes are detected, the new
     * extensions are saved and Live View panel is updated.
     */
    private void updateProjectExtensions()
    {
        Extensions initialExtensions = ProjectExtensions.getInstance().getExtensions();
        Extensions currentExtensions = Utils.getExtensionsFromDefaultProject();
        // A null stored value always counts as a change, so the first call saves the extensions
        // and updates the panel.
        if (initialExtensions == null || !initialExtensions.equals(currentExtensions))
        {
            ProjectExtensions.getInstance().setExtensions(currentExtensions);
            updateDetailsPanel(currentExtensions);
        }
    }

    /**
     * Filters new Issues from the issue table data and returns them as a list.
     *
     * @param issueTableData Issues from the current issue table
     * @return List of new Issues that we should export
     */
    private List<Topic> findNewIssuesToExport(Collection<Topic> issueTableData)
    {
        // Only issues created in Renlerex that are unsynced, ready and not conflicted are exported.
        return issueTableData.stream()
                .filter(
                        issue -> issue.isCreatedInRenlerexNotSynced() && !issue.getSyncStatus() && issue.isReadyToExport()
                                && !issue.isConflicted())
                .collect(Collectors.toList());
    }

    @SuppressFBWarnings(value = "CE_CLASS_ENVY", justification = "Spotbugs wants these in Topic class")
    private List<Topic> findTopicsToImport(Collection<Topic> pulledTopics, Collection<Topic> issueTableData)
    {
        List<Topic> topicsToImport = new ArrayList<>();
        for (Topic pulledTopic : pulledTopics)
        {
            // Topics without a server date cannot be compared and are never imported here.
            if (pulledTopic.getModifiedDate() == null)
            {
                // Not valid for checking --> continue
                continue;
            }

            Optional<Topic> existingTopic = TopicUtils.findWithGuid(issueTableData, pulledTopic.getGuid());
            Optional<Slide> existingSlide = Utils.getRenlerexSlide(pulledTopic.getGuid());

            // Topics known only to the server are left to the missing-topic import, which means
            // nothing is done here.
            if (existingTopic.isEmpty() && existingSlide.isEmpty())
            {
                // Only from REST API --> do not import
                // nor Copy for Renlerex issue --> do not import
                continue;
            }
            else if (existingTopic.isPresent() && existingSlide.isEmpty())
            {
                Topic localTopic = existingTopic.get();

                if (!Topic.canBeSynced(localTopic))
                {
                    continue;
                }

                // A local issue with no date, or one older than the server copy, is refreshed from
                // the server.
                if (localTopic.getModifiedDate() == null || localTopic.getModifiedDate().before(pulledTopic.getModifiedDate()))
                {
                    // Update REST API and REST API issue in Renlerex cache
                    // Timestamps present and up to date
                    topicsToImport.add(pulledTopic);
                }
            }
            else if (existingTopic.isPresent())
            {
                Slide foundSlide = existingSlide.get();
                Topic localTopic = existingTopic.get();

                if (!Topic.canBeSynced(localTopic))
                {
                    continue;
                }

                // Local slide edits take priority, so the server copy is not pulled over them.
                if (foundSlide.hasLocalChanges())
                {
                    // Slide has local changes --> do not import
                    continue;
                }

                if (localTopic.getModifiedDate() == null || localTopic.getModifiedDate().before(pulledTopic.getModifiedDate()))
                {
                    // Update REST API and Copy for Renlerex issue in Renlerex cache
                    // Timestamps present and up to date
                    // no updates on slides --> pull new changes to Renlerex
                    topicsToImport.add(pulledTopic);
                }
            }
            else
            {
                Slide slide = existingSlide.get();
                if (!slide.hasLocalChanges())
                {
                    // Both times are truncated to seconds before comparing. For example, a slide
                    // at 10:00:00.700 and a topic at 10:00:00.200 count as equal, so no import
                    // happens.
                    if (slide.getModifiedTimeInExternalSystem()
                             .toInstant()
                             .truncatedTo(ChronoUnit.SECONDS)
                             .isBefore(pulledTopic.getModifiedDate()
                                                  .toInstant()
                                                  .truncatedTo(ChronoUnit.SECONDS)))
                    {
                        // Update slide with equivalent REST API issue
                        topicsToImport.add(pulledTopic);
                    }
                }
            }
        }
        return topicsToImport;
    }

    /**
     * Filters pulled issues down to those that are not yet present in the issue table.
     *
     * @param pulledTopics  New issues that were pulled from the BCF service
     * @param issueTableData Issues from the issue table
     * @return List of pulled issues that are not in the issue table and have no slide with local changes
     */
    @SuppressFBWarnings(value = "PSC_PRESIZE_COLLECTIONS", justification = "False positive.")
    private List<Topic> filterUnmatchedTopics(
            Collection<Topic> pulledTopics,
            Collection<Topic> issueTableData)
    {
        List<Topic> topicsToExport = new ArrayList<>();
        for (Topic issue : pulledTopics)
        {
            if (TopicUtils.findWithGuid(issueTableData, issue.getGuid()).isPresent())
            {
                continue;
            }

            Optional<Slide> foundSlide = Utils.getRenlerexSlide(issue.getGuid());
            // Skipping these keeps server data from overwriting unsaved slide edits.
            // detectConflicts handles such slides instead.
            if (foundSlide.isPresent() && foundSlide.get().hasLocalChanges())
            {
                continue;
            }
            topicsToExport.add(issue);
        }

        return topicsToExport;
    }

    /**
     * Checks for "update REST API issue but not slide" or "update Renlerex issue and slide, but not REST API issue"
     * scenario between the BCF service and local cache. It also checks for "Copy for Renlerex" slide updates that have
     * been made outside of SMC and which can be synchronized to the BCF service.
     *
     * @param pulledTopics Newly pulled REST API issues
     * @param issueTableData The issues of the issue table
     * @param isAutomaticSync Whether the conflict is for automatic synchronization or not
     * @return List of conflicting issues
     */
    @SuppressFBWarnings(value = "CE_CLASS_ENVY", justification = "Spotbugs wants these in Topic class")
    Collection<String> detectConflicts(Collection<Topic> pulledTopics,
                                       Collection<Topic> issueTableData,
                                       boolean isAutomaticSync)
    {
        // Must run before the slide lookups below, so that slides exported for pulled topics can
        // be found by guid.
        TopicGuidToSlideCache.fillWithExportedSlides(pulledTopics);
        Set<String> remoteGuids = pulledTopics.stream().map(Topic::getGuid).collect(Collectors.toSet());
        List<Topic> tableDataToCheck = issueTableData.stream()
                .filter(topic -> !remoteGuids.contains(topic.getGuid()))
                .collect(Collectors.toList());

        List<Topic> fetchedTopics = new ArrayList<>();
        // Table issues missing from the filtered pull are fetched one request each, so their
        // server side is still checked for conflicts.
        for (Topic topic : tableDataToCheck)
        {
            // Fetch table topics that were not part of the pulled ones
            ConnectorHelper.getTopic(connector, defaultProject, topic.getGuid()).ifPresent(fetchedTopics::add);
        }
        List<Topic> allTopics = new ArrayList<>(pulledTopics);
        allTopics.addAll(fetchedTopics);

        Set<String> conflictingTopics = new HashSet<>();
        for (Topic remoteTopic : allTopics)
        {
            Optional<Topic> localTopic = TopicUtils.findWithGuid(issueTableData, remoteTopic.getGuid());
            Optional<Slide> foundSlide = Utils.getRenlerexSlide(remoteTopic.getGuid());

            // A topic does not exist in local cache, it exists only on remote server
            if (localTopic.isEmpty() && foundSlide.isEmpty()) // No local topic or slide
            {
                continue;
            }

            if (localTopic.isPresent())
            {
                Topic foundLocalTopic = localTopic.get();
                if (!Topic.canBeSynced(foundLocalTopic))
                {
                    continue;
                }

                if (foundLocalTopic.getModifiedDateByRenlerex() == null || remoteTopic.getModifiedDate() == null)
                {
                    continue;
                }
                boolean createdInRenlerexAfterSyncing = foundLocalTopic.getModifiedDate() == null
                        || foundLocalTopic.getModifiedDateByRenlerex().after(foundLocalTopic.getModifiedDate());
                boolean modifiedInServerAfterSyncing = foundLocalTopic.getModifiedDate() == null
                        || remoteTopic.getModifiedDate().after(foundLocalTopic.getModifiedDate());

                // A conflict needs changes on both sides since the last synced date. A null synced
                // date counts as changed on both sides.
                if (createdInRenlerexAfterSyncing && modifiedInServerAfterSyncing)
                {
                    // Both lists have changed after last sync
                    conflictingTopics.add(remoteTopic.getGuid());
                    foundLocalTopic.setConflicted(true);
                    // An issue already marked ready stays ready. Automatic sync also marks it
                    // ready.
                    foundLocalTopic.setReadyToExport(foundLocalTopic.isReadyToExport() || isAutomaticSync);
                }
            }
            else // A slide and not BCF service issue exist
            {
                Slide foundLocalSlide = foundSlide.get();
                // Only slides with local edits can conflict, and only when the server copy has a
                // date.
                if (!foundLocalSlide.hasLocalChanges() || remoteTopic.getModifiedDate() == null)
                {
                    continue;
                }

                Instant modifiedInSlideTime = foundLocalSlide.getModifiedTimeInExternalSystem()
                                                             .toInstant()
                                                             .truncatedTo(ChronoUnit.SECONDS);
                boolean topicChangesImportAllowed = remoteTopic.getModifiedDate()
                                                               .toInstant()
                                                               .truncatedTo(ChronoUnit.SECONDS)
                                                               .isAfter(modifiedInSlideTime);

                // The server copy must be strictly newer than the slide at second precision. An
                // equal time is not a conflict.
                if (!topicChangesImportAllowed)
                {
                    continue;
                }
                Topic importedTopic = TopicMapper.toTopicWithServerIds(connector, defaultProject, foundLocalSlide, remoteTopic);
                importedTopic.setGuid(remoteTopic.getGuid());
                importedTopic.setReadyToExport(false);
                importedTopic.setConflicted(true);
                importedTopic.setCreatedInRenlerexNotSynced(false);
                // Set timestamp to that of slide
                importedTopic.setModifiedDate(Date.from(modifiedInSlideTime));
                IssuesTable.getInstance().addOrUpdateIssues(List.of(importedTopic), true, true, false);

                // Outside automatic sync the issue is still added as conflicted, but its guid is
                // only collected here through the isConflicted pass below.
                if (isAutomaticSync)
                {
                    conflictingTopics.add(remoteTopic.getGuid());
                }
            }
        }

        // Issues flagged as conflicted in earlier runs stay in the returned set until they are
        // resolved.
        issueTableData.stream()
                      .filter(Topic::isConflicted)
                      .forEach(topic -> conflictingTopics.add(topic.getGuid()));

        return conflictingTopics;
    }

    /**
     * Imports topics with data. Uses batching to import topics in smaller chunks.
     *
     * @param topicsWithoutData the topics without data, loaded from the server
     * @param progressBar the progress bar to show. Can be <code>null</code>.
     */
    private void fetchTopicDataInBatches(List<Topic> topicsWithoutData, ProgressBar progressBar)
    {
        AbstractIssuesTable issuesTable = getIssuesTable();
        // Works in chunks of TOPIC_FETCH_BATCH_SIZE. For example, 12 topics are fetched as index
        // ranges 0-4, 5-9 and 10-11, and the progress bar advances by 5, 5 and 2.
        for (int index = 0; index < topicsWithoutData.size(); index += TOPIC_FETCH_BATCH_SIZE)
        {
            if (isSyncCancelled())
            {
                // Do not crash due to cancellation
                issuesTable.removeSyncedIssues();
                topicsWithoutData.clear();
                break;
            }

            // subList is a view over the caller's list. That is why the caller passes a fresh
            // ArrayList, and why clear() on cancellation empties that list.
            List<Topic> topicBatch = topicsWithoutData.subList(index, Math.min(topicsWithoutData.size(), index + TOPIC_FETCH_BATCH_SIZE));

            // Get all data for synchronization
            pendingTopicDataFutures = ConnectorHelper.getDataForTopics(connector, defaultProject, topicBatch);
            // Blocks until every fetch in the batch has finished. The topics are only flagged as
            // synced and added to the table after all of their data has arrived.
            try
            {
                CompletableFuture.allOf(pendingTopicDataFutures.toArray(new CompletableFuture[0])).join();
            }
            catch (CancellationException | CompletionException e)
            {
                if (!isSyncCancelled())
                {
                    throw e;
                }
            }

            // After fetching, update properties, add new issues and increment
            topicBatch.forEach(topic -> {
                topic.setSyncStatus(true);
                topic.setReadyToExport(true);
            });

            // Checked again after the join, because a cancel during the fetch must keep a
            // partially loaded batch out of the table.
            if (isSyncCancelled())
            {
                // Do not crash due to cancellation
                issuesTable.removeSyncedIssues();
                topicsWithoutData.clear();
                break;
            }

            // The last flag is false only when the connector reports the Autodesk API version.
            issuesTable.addOrUpdateIssues(topicBatch, true, true,
                    !BCFAPIConnectorAccessor.getConnector().getVersion().equals(BCFAPIVersion.Autodesk));

            if (progressBar != null)
            {
                progressBar.increment(topicBatch.size());
            }
        }
    }

    public static final Set<String> getCachedServerTopicGuids()
    {
        Set<String> issueGuids = new HashSet<>();
        Object cached = BLCCache.getInstance().get("available-issues-in-server"); //$NON-NLS-1$
        if (cached instanceof Set<?>)
        {
            // The unchecked cast relies on setAvailableIssuesInServer being the writer of this
            // key. A copy is returned, and the result is empty when the key is absent.
            issueGuids.addAll((Set<String>) cached);
        }
        return issueGuids;
    }

    public static void setAvailableIssuesInServer(Set<String> allGuids)
    {
        BLCCache.getInstance().put("available-issues-in-server", allGuids); //$NON-NLS-1$
    }

    /**
     * Sets the canceled parameter to true if the synchronization task was canceled.
     *
     * @param canceled true if sync task has been canceled
     */
    void setSyncCancelled(boolean canceled)
    {
        syncCancelled = canceled;
        if (canceled)
        {
            // Cancel any pending topic data fetch immediately
            new ArrayList<>(pendingTopicDataFutures).forEach(future -> future.cancel(true));
        }
    }

    boolean isSyncCancelled()
    {
        return syncCancelled;
    }

    public Project getDefaultProject()
    {
        // getInstance is called first so the view exists before its static default project is
        // read.
        BCFLiveView.getInstance();
        return BCFLiveView.getDefaultProject();
    }
}
