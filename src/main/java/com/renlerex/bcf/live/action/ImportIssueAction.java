/*
 * Imports slides chosen in a dialog as topics in the issues table. Confirming the dialog starts a
 * background thread that maps each slide to a topic. If the slide's external ids match a local
 * issue, the topic takes that issue's identity and its viewpoint and comment GUIDs. If not, it is
 * looked up on the server. The unique ids of the viewpoints and comments are collected into a map
 * and copied into BLCCache. A possible extensions conversion dialog runs on the event thread and
 * can cancel the import, which undoes the cache entries. Otherwise the topics are flagged for
 * export, added to the table and then selected. The action is disabled during the import and its
 * state is recomputed afterwards.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.mapper.TopicMapper;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.datasync.SyncIssues;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.ui.AbstractOKCancelDialog;
import com.renlerex.bcf.live.ui.ExtensionsConversionDialog;
import com.renlerex.bcf.live.ui.ImportIssueDialog;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.IssuesTableModel;
import com.renlerex.bcf.live.ui.IssuesViewpointModePanel;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.ui.ProgressBar;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom Action for "Import Issues" functionality.
 */
@SuppressFBWarnings(value = "SE_BAD_FIELD",
        justification = "We do not need to serialize this class.")
public class ImportIssueAction extends BLCAction {
	/** Generated serial ID. */
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	private final Component parentComponent;
	private final IssuesViewpointModePanel viewpointModePanel;

	/**
	 * Read when the conversion dialog is built, so any value set through setProject before an
	 * import is the one that import uses.
	 */
	private Project project;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}


	public ImportIssueAction(Component parent, Project project, IssuesViewpointModePanel viewpointModePanel) {
		super("ImportIssueAction.NAME", "ImportIssueAction.SHORT_DESCRIPTION", "ImportIssueAction.ICON");
		this.parentComponent = parent;
		this.viewpointModePanel = viewpointModePanel;
		this.project = project;
	}

	@Override
	public void performBLCAction(ActionEvent event) {
		// The same window also becomes the owner of the extensions conversion dialog that may open
		// later on the import thread.
		Window ancestor = SwingUtilities.getWindowAncestor(parentComponent);
		ImportIssueDialog importIssueDialog = new ImportIssueDialog(ancestor, BLCRes.getString("ImportIssueAction.NAME"));
		importIssueDialog.setLocationRelativeTo(parentComponent);
		importIssueDialog.setVisible(true);
		// Any button other than OK ends the action without importing anything.
		if (AbstractOKCancelDialog.Buttons.OK_BUTTON == importIssueDialog.getPressedButton()) {
			// Do the actual import on a separate thread to ensure the UI stays alive.
			Runnable r = () -> importSlides(ancestor, importIssueDialog.getSlidesToBeImported());
			new Thread(r, "Issue importer").start();
		}
	}

	private void importSlides(Window ancestor, List<Slide> slides) {
		// Maps unique ids to the slide objects they stand for: viewpoints, comments, or a slide
		// stored under an external id. Entries are re-keyed when a server or local GUID replaces a
		// unique id. The map is copied into BLCCache only after all slides are mapped.
		Map<String, Object> uniqueIdToSlideMap = new HashMap<>();
		IssuesTable issuesTable = IssuesTable.getInstance();
		List<Topic> allIssues = issuesTable.getAllIssues();
		List<Topic> topicList;
		// The total is one step per slide plus two more, one after the conversion check and one
		// after the table update. For example, 3 slides give 5 steps. The try-with-resources
		// closes the bar on every path, including a cancelled conversion.
		try (ProgressBar progressBar = SMC.createProgressBar(BLCRes.getString("ImportIssueAction.NAME"), slides.size() + 2)) {
			// Disabled for the whole import, and re-enabled only through setEnableState in the
			// finally block.
			setEnabled(false);

			topicList = slides.stream()
					.map(slide -> {
						slide.getViewpoints().forEach(viewpoint -> {
							uniqueIdToSlideMap.put(viewpoint.getUniqueId(), viewpoint);
							viewpoint.getComments().forEach(comment -> uniqueIdToSlideMap.put(comment.getUniqueId(), comment));
						});
						// A unique id that appears more than once keeps the object registered
						// last.
						slide.getComments().forEach(comment -> uniqueIdToSlideMap.put(comment.getUniqueId(), comment));

						List<String> idsOfSlide = slide.getExternalIds().stream().map(UUID::toString).collect(Collectors.toList());
						List<Topic> existingTopics = allIssues.stream().filter(issue -> idsOfSlide.contains(issue.getGuid())).collect(Collectors.toList());
						Topic topicFromSlide = TopicMapper.fromSlide(slide);
						// There are three cases. If no local issue matches and the slide has
						// external ids, the server is asked. If a local issue matches, the first
						// match supplies the identity and GUIDs. If the slide has no external ids,
						// it is looked up by its own mapped GUID.
						if (existingTopics.isEmpty() && !idsOfSlide.isEmpty()) {
							syncTopicFromServer(slide, idsOfSlide, topicFromSlide, uniqueIdToSlideMap);
						}
						else if(!existingTopics.isEmpty()) {
							// When several local issues share an external id, only the first one
							// in table order is used.
							Topic importedIssue = existingTopics.get(0);
							copyTopicMetadata(topicFromSlide, importedIssue);
							topicFromSlide.setModifiedDateByRenlerex(new Date());
							matchViewpointsLocally(slide, topicFromSlide, importedIssue);
							matchCommentsLocally(slide, topicFromSlide, importedIssue);
						}
						else {
							List<Topic> existing = allIssues.stream().filter(issue -> issue.getGuid().equals(topicFromSlide.getGuid())).collect(Collectors.toList());
							if(!existing.isEmpty()){
								topicFromSlide.setModifiedDateByRenlerex(existing.get(0).getModifiedDateByRenlerex());
							}
						}
						// Every imported topic ends with the current time as its Renlerex modified
						// date.
						topicFromSlide.setModifiedDateByRenlerex(new Date());
						progressBar.increment();

						// Keyed by the final topic GUID, which may already be the server or local
						// GUID rather than the one mapped from the slide.
						TopicGuidToSlideCache.CACHE.put(topicFromSlide.getGuid(), slide);
						return topicFromSlide;
					})
					.collect(Collectors.toList());
			BLCCache blcCache = BLCCache.getInstance();
			Set<String> uniqueIds = uniqueIdToSlideMap.keySet();
			uniqueIds.forEach(x -> blcCache.put(x, uniqueIdToSlideMap.get(x)));
			// A one-element array lets the event-thread lambda report back. It starts as true, so
			// the import goes ahead when no conversion is needed.
			boolean[] confirmed = {true};
			// The dialog must be built and shown on the event thread. runOnEventThread blocks
			// until it is done, so confirmed[0] is final when it is read below.
			runOnEventThread(() -> {
				ExtensionsConversionDialog extensionsConversionDialog = new ExtensionsConversionDialog(ancestor, project, topicList, true);
				if (extensionsConversionDialog.isConversionNeeded()) {
					extensionsConversionDialog.setLocationRelativeTo(parentComponent);
					extensionsConversionDialog.setVisible(true);
					confirmed[0] = AbstractOKCancelDialog.Buttons.OK_BUTTON == extensionsConversionDialog.getPressedButton();
				}
			});
			// On cancel, exactly the cache entries added above are removed, and the table is not
			// changed. Because of the early return, the selection step is skipped as well.
			if (!confirmed[0]) {
				uniqueIds.forEach(x -> blcCache.remove(x, uniqueIdToSlideMap.get(x)));
				return;
			}
			progressBar.increment();

			// Every topic is flagged for export based on the automatic synchronization setting
			// before the topics go into the table.
			prepareForExport(topicList);
			issuesTable.addOrUpdateIssues(topicList, false, true, false);
			progressBar.increment();
		} finally {
			// The enabled state comes from the sync executor and the BCF state, so it is not
			// simply restored to true.
			setEnableState();
		}
		// Reached only when there was no exception and no cancel, after the progress bar has
		// closed.
		selectImportedIssues(issuesTable, new ArrayList<>(topicList));
	}

	/**
	 * Runs later on the event thread. While valueIsAdjusting is true, the clear and the per-row
	 * additions reach listeners as one selection change. Topics that are not found in the table
	 * are skipped.
	 */
	private void selectImportedIssues(IssuesTable issuesTable, List<Topic> topicList) {
		SwingUtilities.invokeLater(() -> {
			ListSelectionModel selectionModel = issuesTable.getSelectionModel();
			selectionModel.setValueIsAdjusting(true);
			issuesTable.clearSelection();

			List<Integer> indices = new ArrayList<>();
			topicList.forEach(topic -> {
				// Matched by GUID against the table's current issues rather than by the topic
				// object that was passed in.
				List<Topic> asLoadedFromExcel = issuesTable.getAllIssues().stream().filter(x -> topic.getGuid().equals(x.getGuid())).collect((Collectors.toList()));
				if (!asLoadedFromExcel.isEmpty()) {
					int index = ((IssuesTableModel) issuesTable.getModel()).indexOf(asLoadedFromExcel.get(0));
					if (index >= 0) {
						// The model index is turned into a view index because rows may be sorted
						// or filtered. Both the selection and the viewpoint panel use view
						// indices.
						int uiRowIndex = issuesTable.convertRowIndexToView(index);
						indices.add(uiRowIndex);
						issuesTable.addRowSelectionInterval(uiRowIndex, uiRowIndex);
					}
				}
			});
			if (!indices.isEmpty()) {
				issuesTable.scrollRowToVisible(indices.get(0));
			}
			viewpointModePanel.updateSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
			selectionModel.setValueIsAdjusting(false);
		});
	}

	/**
	 * Runs only when a default server is configured. The slide's external ids are tried in order,
	 * and the first id the server knows becomes the topic's identity. The slide is re-keyed under
	 * that id, and the topic's viewpoints and comments take the server GUIDs. Any exception is
	 * logged, and the topic stays as it was mapped from the slide.
	 */
	private void syncTopicFromServer(Slide slide, List<String> idsOfSlide, Topic topicFromSlide, Map<String, Object> uniqueIdToSlideMap) {
		BCFLiveView.getInstance();
		try {
			if (BCFLiveView.getDefaultServer() != null) {
				Set<String> alreadyCached = SyncIssues.getCachedServerTopicGuids();
				BCFAPIConnector connector = BCFAPIConnectorAccessor.getConnector();
				String projectId = BCFLiveView.getDefaultProject().getProjectId();
				for (String externalId : idsOfSlide) {
					Optional<Topic> topic = connector.getTopic(projectId, externalId);
					if (!topic.isPresent()) {
						continue;
					}
					uniqueIdToSlideMap.remove(slide.getUniqueId());
					uniqueIdToSlideMap.put(externalId, slide);
					copyTopicMetadata(topicFromSlide, topic.get());
					syncViewpointsFromServer(slide, topicFromSlide, connector, projectId, externalId, uniqueIdToSlideMap);
					syncCommentsFromServer(slide, topicFromSlide, connector, projectId, externalId, uniqueIdToSlideMap);
					// The matched id is added to the cached set of server topic GUIDs. The set is
					// stored back below even when no id matched.
					alreadyCached.add(externalId);
					break;
				}
				SyncIssues.setAvailableIssuesInServer(alreadyCached);
			}
		} catch (Exception e) {
			logger.error("Error retrieving issue from server", e);
		}
	}

	/**
	 * Takes over identity, dates and author from the matched topic. Title and other content stay
	 * as they came from the slide. Clearing the created-in-Renlerex flag marks the topic as one
	 * that already exists.
	 */
	private void copyTopicMetadata(Topic topicFromSlide, Topic topic) {
		topicFromSlide.setGuid(topic.getGuid());
		topicFromSlide.setServerAssignedId(topic.getServerAssignedId());
		topicFromSlide.setModifiedDate(topic.getModifiedDate());
		topicFromSlide.setCreationDate(topic.getCreationDate());
		topicFromSlide.setCreationAuthor(topic.getCreationAuthor());
		topicFromSlide.setCreatedInRenlerexNotSynced(false);
	}

	private void syncCommentsFromServer(Slide slide, Topic topicFromSlide, BCFAPIConnector connector, String projectId, String externalId, Map<String, Object> uniqueIdToSlideMap) {
		slide.getComments()
				.forEach(comment -> syncCommentFromServer(topicFromSlide, connector, projectId, externalId, comment, null, uniqueIdToSlideMap));
	}

	/**
	 * For each external id, the server must have that comment, and the topic must hold a comment
	 * whose GUID equals the slide comment's unique id. The first id that meets both conditions
	 * gives the local comment the server GUID, re-keys the map and links the comment to the
	 * viewpoint when one is given.
	 */
	private void syncCommentFromServer(Topic topicFromSlide, BCFAPIConnector connector, String projectId, String externalId, Comment comment,
			com.renlerex.bcf.live.datamodel.data.Viewpoint existingViewpoint, Map<String, Object> uniqueIdToSlideMap) {
		List<String> commentIds = comment.getExternalIds().stream().map(UUID::toString).collect(Collectors.toList());
		for (String commentId : commentIds) {
			Optional<com.renlerex.bcf.live.datamodel.data.Comment> serverComment = connector.getComment(projectId, externalId, commentId);
			if (!serverComment.isPresent()) {
				continue;
			}
			String topicId = topicFromSlide.getGuid();
			List<com.renlerex.bcf.live.datamodel.data.Comment> localComment = topicFromSlide.getComments()
					.stream()
					.filter(topicComment -> {
						// This side effect runs for every comment of the topic, because collect
						// consumes the whole stream. All of the topic's comments therefore get the
						// topic GUID, not only the one that matches.
						topicComment.setTopicGuid(topicId);
						return topicComment.getGuid().equals(comment.getUniqueId());
					})
					.collect(Collectors.toList());
			if (localComment.isEmpty()) {
				continue;
			}
			com.renlerex.bcf.live.datamodel.data.Comment originalComment = localComment.get(0);
			uniqueIdToSlideMap.remove(originalComment.getGuid());
			originalComment.setGuid(serverComment.get().getGuid());
			uniqueIdToSlideMap.put(originalComment.getGuid(), comment);
			if (existingViewpoint != null) {
				originalComment.setViewpointGuid(existingViewpoint.getGuid());
			}
			break;
		}
	}

	/**
	 * For each slide viewpoint, the first external id found both on the server and among the
	 * topic's viewpoints gives that viewpoint the server GUID. The viewpoint's comments are then
	 * synced with the server viewpoint, so they point to it.
	 */
	private void syncViewpointsFromServer(Slide slide, Topic topicFromSlide, BCFAPIConnector connector, String projectId, String externalId,
			Map<String, Object> uniqueIdToSlideMap) {
		slide.getViewpoints().forEach(viewpoint -> {
			List<String> viewpointIds = viewpoint.getExternalIds().stream().map(UUID::toString).collect(Collectors.toList());
			for (String viewpointId : viewpointIds) {
				Optional<com.renlerex.bcf.live.datamodel.data.Viewpoint> serverViewpoint = connector
						.getViewPoint(projectId, externalId, viewpointId);
				if (!serverViewpoint.isPresent()) {
					continue;
				}
				List<com.renlerex.bcf.live.datamodel.data.Viewpoint> existingViewPoint = topicFromSlide.getViewpoints()
						.stream()
						.filter(topicViewpoint -> topicViewpoint.getGuid().equals(viewpoint.getUniqueId()))
						.collect(Collectors.toList());
				if (existingViewPoint.isEmpty()) {
					continue;
				}
				com.renlerex.bcf.live.datamodel.data.Viewpoint exported = serverViewpoint.get();
				com.renlerex.bcf.live.datamodel.data.Viewpoint exportedSamplingPoint = existingViewPoint.get(0);
				uniqueIdToSlideMap.remove(exportedSamplingPoint.getGuid());
				exportedSamplingPoint.setGuid(exported.getGuid());
				uniqueIdToSlideMap.put(exportedSamplingPoint.getGuid(), viewpoint);
				viewpoint.getComments()
						.forEach(comment -> syncCommentFromServer(topicFromSlide, connector, projectId, externalId, comment, exported, uniqueIdToSlideMap));
				break;
			}
		});
	}

	/**
	 * When already on the event thread, the task runs directly, because invokeAndWait cannot be
	 * called from that thread. An interrupt keeps the thread's interrupt flag and fails with
	 * IllegalStateException. A RuntimeException thrown by the task is rethrown as it is, and any
	 * other cause is wrapped.
	 */
	private static void runOnEventThread(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		}
	}

	private void prepareForExport(List<Topic> topicList) {
		topicList.forEach(topic -> {
			// The setting is read once per topic, so all topics in one import get the current
			// value.
			topic.setReadyToExport(SMC.getSettings().getSetting(AutomaticSynchronization.class).getValue());
			topic.setModifiedDateByRenlerex(new Date());
		});
	}

	private void matchCommentsLocally(Slide slide, Topic importedSlideTopic, Topic importedIssue) {
		slide.getComments()
				.forEach(comment -> matchCommentLocally(importedSlideTopic, comment, null, importedIssue));
	}

	/**
	 * Works the same way as the server version but checks the matched local issue's comments
	 * instead of the server. The uniqueId map is not touched here.
	 */
	private void matchCommentLocally(Topic importedSlideTopic, Comment comment, com.renlerex.bcf.live.datamodel.data.Viewpoint importedViewpoint,
			Topic importedIssue) {
		List<String> commentIds = comment.getExternalIds().stream().map(UUID::toString).collect(Collectors.toList());
		for (String commentId : commentIds) {
			List<com.renlerex.bcf.live.datamodel.data.Comment> importedComment = importedIssue.getComments()
					.stream()
					.filter(comment1 -> commentId.equals(comment1.getGuid()))
					.collect(Collectors.toList());
			if (importedComment.isEmpty()) {
				continue;
			}
			com.renlerex.bcf.live.datamodel.data.Comment impComment = importedComment.get(0);
			String topicId = importedSlideTopic.getGuid();
			List<com.renlerex.bcf.live.datamodel.data.Comment> localComment = importedSlideTopic.getComments()
					.stream()
					.filter(topicComment -> {
						// As in the server version, every comment of the topic gets the topic
						// GUID, because the whole stream is collected.
						topicComment.setTopicGuid(topicId);
						return topicComment.getGuid().equals(comment.getUniqueId());
					})
					.collect(Collectors.toList());
			if (localComment.isEmpty()) {
				continue;
			}
			com.renlerex.bcf.live.datamodel.data.Comment originalComment = localComment.get(0);
			originalComment.setGuid(impComment.getGuid());
			if (importedViewpoint != null) {
				originalComment.setViewpointGuid(importedViewpoint.getGuid());
			}
			break;
		}
	}

	/**
	 * For each slide viewpoint, the first external id that is both a viewpoint GUID of the local
	 * issue and held by the topic gives that GUID to the topic's viewpoint. Its comments are then
	 * matched with that viewpoint passed along.
	 */
	private void matchViewpointsLocally(Slide slide, Topic importedSlideTopic, Topic importedIssue) {
		slide.getViewpoints().forEach(viewpoint -> {
			List<String> viewpointIds = viewpoint.getExternalIds().stream().map(UUID::toString).toList();
			for (String externalId : viewpointIds) {
				List<com.renlerex.bcf.live.datamodel.data.Viewpoint> importedViewPoint = importedIssue.getViewpoints()
						.stream()
						.filter(viewpoint1 -> externalId.equals(viewpoint1.getGuid()))
						.toList();
				if (importedViewPoint.isEmpty()) {
					continue;
				}
				com.renlerex.bcf.live.datamodel.data.Viewpoint importedVP = importedViewPoint.get(0);
				List<com.renlerex.bcf.live.datamodel.data.Viewpoint> viewpointList = importedSlideTopic.getViewpoints()
						.stream()
						.filter(viewpoint1 -> viewpoint1.getGuid().equals(viewpoint.getUniqueId()))
						.toList();
				if (viewpointList.isEmpty()) {
					continue;
				}
				com.renlerex.bcf.live.datamodel.data.Viewpoint exportedSamplingPoint = viewpointList.get(0);
				exportedSamplingPoint.setGuid(importedVP.getGuid());
				viewpoint.getComments()
						.forEach(comment -> matchCommentLocally(importedSlideTopic, comment, importedVP, importedIssue));
				break;
			}
		});
	}

	/**
	 * Set the Enable state of this action.
	 */
	public void setEnableState() {
		LiveSyncExecutor executor = LiveSyncExecutor.getInstance();
		// Enabled only while the live sync executor exists and is running and BCF is enabled.
		boolean enabled = executor != null && executor.isAlive() && Utils.isBCFEnabled();
		setEnabled(enabled);
	}
}
