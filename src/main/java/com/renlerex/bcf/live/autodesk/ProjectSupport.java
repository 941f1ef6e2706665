/*
 * Holds per-project lookup tables fetched from the server's issue, account, project and folder
 * APIs and translates between names and IDs. Each PropertyIdMap gets one of the update methods as
 * its loader, so a lookup miss triggers a fetch that refills the map. Priorities and stages share
 * one loader, and so do issue types and subtypes. Calls for projects whose ID starts with
 * "BIM360." first resolve and cache a container ID; other projects pass the last dot segment of
 * their ID. Permitted statuses are filled only by an explicit updateIssueStatuses call, and the
 * issue files folder ID is looked up once and then cached.
 */
package com.renlerex.bcf.live.autodesk;

import com.evrinex.client.ApiResponse;
import com.evrinex.client.BucketAndStorageKeys;
import com.evrinex.client.api.FoldersApi;
import com.evrinex.client.api.factory.BIM360ApiFactory;
import com.evrinex.client.model.Folder;
import com.evrinex.client.model.Folders;
import com.evrinex.client.model.IssueAttributeDefinition;
import com.evrinex.client.model.IssueSubType;
import com.evrinex.client.model.IssueType;
import com.evrinex.client.model.IssuesUser;
import com.evrinex.client.model.IssuesUserIssuesNew;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiLinks;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.Project;
import com.evrinex.client.model.ProjectRelationships;
import com.evrinex.client.model.ProjectUser;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.ui.FilterOptions;
import com.renlerex.bcf.live.ui.data.AutodeskServer;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gathers and caches project lookup data (users, issue types, custom attributes, statuses and
 * folders) from the Autodesk APIs.
 */
public class ProjectSupport {

  private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  public static final String TITLE_STRING = "title";

  public static final String METADATA_STRING = "metadata";

  /**
   * Statuses allowed for new issues. Only updateIssueStatuses fills this set, so it is empty until
   * that method has run, and again after it fails.
   */
  private final Set<String> permittedStatuses = new HashSet<>();

  // Labels of active issue types and subtypes
  private final Set<String> issueTypeLabels = new HashSet<>();

  // Keys of custom attributes we need
  private String priorityAttributeId = null;
  private String labelsAttributeId = null;
  private String stageAttributeId = null;

  /**
   * Label values split from the labels attribute description; cleared at the start of each
   * updateCustomAttributes call.
   */
  private final List<String> labels = new ArrayList<>();
  /**
   * Priorities and stages share updateCustomAttributes as their loader, so a miss in either map
   * refetches all attributes and refills both. Neither map is cleared before a refill, so old
   * entries stay.
   */
  private final PropertyIdMap priorities = new PropertyIdMap(this::updateCustomAttributes);
  private final PropertyIdMap stages = new PropertyIdMap(this::updateCustomAttributes);

  // Maps user ID to email in both directions
  private final PropertyIdMap users = new PropertyIdMap(this::updateUsers);
  /**
   * Status string per user ID, recorded for every valid user and read by getActiveUserEmails to
   * filter out inactive accounts.
   */
  private final Map<String, String> userStatuses = new ConcurrentHashMap<>();

  // Maps issue type ID to name in both directions
  private final PropertyIdMap issueTypes = new PropertyIdMap(this::updateIssueTypes);
  /**
   * Subtypes have their own map but the same loader as issueTypes, so a miss in either one reloads
   * both.
   */
  private final PropertyIdMap issueSubTypes = new PropertyIdMap(this::updateIssueTypes);

  /**
   * Bucket and storage keys put here by callers through storeBucketKeys; being a concurrent map,
   * it rejects null keys and values with an exception.
   */
  private final Map<String, BucketAndStorageKeys> bucketKeys = new ConcurrentHashMap<>();

  private final String hubId;

  private final String projectId;
  /**
   * Filled lazily by resolveContainerId, or directly by setContainerId.
   */
  private String containerId = null;

  private String issueFilesFolderId = null;
  /**
   * Set by getIssueFilesFolderId so the folder search runs once, even when it leaves the ID null.
   */
  private boolean issueFilesFolderLookedUp = false;

  private final AutodeskServer server;

  /**
   * Creates project support for the given server.
   *
   * @param server the server for which to create project support
   * @param projectId the project ID
   */
  public ProjectSupport(AutodeskServer server, String projectId) {
    this.server = server;
    // The hub ID is read once here and later used for the project and top-folder requests.
    this.hubId = server.getHubId();
    this.projectId = projectId;
  }

  Optional<String> getUserEmail(String id) {
    return users.getProperty(id);
  }

  public Optional<String> getUserId(String email) {
    return users.getId(email);
  }

  private boolean isValidUser(ProjectUser user) {
    // Only users with a non-empty ID and a non-empty email pass, so blank entries never reach the
    // maps.
    return user != null && user.getAutodeskId() != null && !user.getAutodeskId().isEmpty()
        && user.getEmail() != null && !user.getEmail().isEmpty();
  }

  PropertyIdMap.UpdateStatus updateUsers() {
    try {
      // The account API takes the last dot segment of the project ID, e.g. "ACC.abc" gives "abc".
      List<ProjectUser> usersList =
          BIM360ApiFactory.getAccountApi().getUsers(AutodeskUtils.getLastSegment(projectId),
              server.getAuthentication(), server.getCredentials());
      // An empty list is reported as FAILED, and the users map then stops calling this loader on
      // later misses.
      if (usersList.isEmpty()) {
        LOG.error("Failed to get user emails for project {}", this.projectId);
        return PropertyIdMap.UpdateStatus.FAILED;
      }
      // Valid users are added on top of what the map already holds; nothing is removed.
      usersList.stream().filter(this::isValidUser).forEach(this::storeUserToMap);
    } catch (Exception e) {
      // Any exception, including one from the API call, is logged and turned into FAILED, so the
      // map caller never sees it.
      LOG.error("Failed to get user emails for project {}", this.projectId, e);
      return PropertyIdMap.UpdateStatus.FAILED;
    }
    return PropertyIdMap.UpdateStatus.SUCCESS;
  }

  @VisibleForTesting
  public void storeUserToMap(ProjectUser user) {
    var id = user.getAutodeskId();
    // The status is stored before the email check, so a user without an email still gets a status
    // entry but no map entry.
    this.userStatuses.put(id, user.getStatus());
    if (user.getEmail() != null) {
      users.putIdAndName(id, user.getEmail());
    }
  }

  PropertyIdMap.UpdateStatus updateIssueTypes() {
    try {
      List<IssueType> issueTypeList = null;

      // Projects with the "BIM360." prefix are queried by container ID, which may first trigger a
      // project fetch; all others are queried by the last ID segment.
      if (AutodeskUtils.isBim360Project(projectId)) {
        issueTypeList =
            BIM360ApiFactory.getIssuesApi().getBim360IssueTypes(this.resolveContainerId(),
                server.getAuthentication(), server.getCredentials());
      } else {
        issueTypeList =
            BIM360ApiFactory.getIssuesApi().getAccIssueTypes(
                AutodeskUtils.getLastSegment(this.projectId), server.getAuthentication(),
                server.getCredentials());
      }

      // Returning before the clear below keeps the previous labels when the server returns
      // nothing.
      if (issueTypeList.isEmpty()) {
        LOG.error("Failed to get issue types for project {}", this.projectId);
        return PropertyIdMap.UpdateStatus.FAILED;
      }

      // Labels are rebuilt from scratch on success, while the ID maps are only added to.
      this.issueTypeLabels.clear();
      populateIssueTypeMap(issueTypeList);

    } catch (Exception e) {
      LOG.error("Failed to get issue types for project {}", this.projectId, e);
      return PropertyIdMap.UpdateStatus.FAILED;
    }
    return PropertyIdMap.UpdateStatus.SUCCESS;
  }

  @VisibleForTesting
  public void populateIssueTypeMap(List<IssueType> issueTypeList) {

    // Deleted types are skipped entirely. A type goes into the ID map even when it has subtypes;
    // only the label list leaves it out.
    issueTypeList.stream().filter(type -> !type.isDeleted()).forEach(type -> {
      if (type.getId() != null && type.getTitle() != null) {
        this.issueTypes.putIdAndName(type.getId(), type.getTitle());
      }

      // If there are subtypes, ignore the base type as it cannot be used
      var subTypeList = type.getSubtypes();
      // A type with a subtype list, even an empty one, adds no label of its own. Without such a
      // list it is labelled by its title unless active is explicitly false, so null counts as
      // active.
      if (subTypeList != null) {
        populateIssueSubTypes(type, subTypeList);
      } else if (!Boolean.FALSE.equals(type.getActive())) {
        // No subtypes, treat base type as the label
        this.issueTypeLabels.add(type.getTitle());
      }
    });
  }

  private void populateIssueSubTypes(IssueType type, List<IssueSubType> subTypeList) {

    // Deleted subtypes are skipped; subtype IDs are stored whatever their active flags say.
    subTypeList.stream().filter(subType -> !subType.isDeleted()).forEach(subType -> {
      if (subType.getId() != null && subType.getTitle() != null) {
        this.issueSubTypes.putIdAndName(subType.getId(), subType.getTitle());
      }
      // The label joins both titles, e.g. "Quality" with the subtype "Defect" gives "Quality /
      // Defect". It is added only when neither the type nor the subtype is explicitly inactive.
      if (!Boolean.FALSE.equals(type.getActive()) && !Boolean.FALSE.equals(subType.getActive())) {
        this.issueTypeLabels.add(type.getTitle() + " / " + subType.getTitle());
      }
    });
  }

  public PropertyIdMap.UpdateStatus updateCustomAttributes() {

    // The attribute IDs and labels are reset before fetching, so after a failure they read as
    // empty rather than stale; the priority and stage maps keep their entries.
    this.priorityAttributeId = null;
    this.labelsAttributeId = null;
    this.stageAttributeId = null;
    this.labels.clear();

    try {
      List<IssueAttributeDefinition> attributes = null;
      if (AutodeskUtils.isBim360Project(projectId)) {
        attributes =
            BIM360ApiFactory.getIssuesApi().getBim360ProjectAttributes(this.resolveContainerId(),
                server.getAuthentication(), server.getCredentials());
      } else {
        attributes =
            BIM360ApiFactory.getIssuesApi().getAccProjectAttributes(
                AutodeskUtils.getLastSegment(this.projectId), server.getAuthentication(),
                server.getCredentials());
      }

      // An empty list is logged only at debug level but still reports FAILED, which stops further
      // loads from both the priority and the stage map.
      if (attributes.isEmpty()) {
        LOG.debug("Failed to get custom attributes for project {}", this.projectId);
        return PropertyIdMap.UpdateStatus.FAILED;
      }
      parseCustomAttributesResponse(attributes);

    } catch (Exception e) {
      LOG.error("Failed to get permitted issue attributes for project {}", this.projectId, e);
      return PropertyIdMap.UpdateStatus.FAILED;
    }
    return PropertyIdMap.UpdateStatus.SUCCESS;
  }

  @VisibleForTesting
  public void parseCustomAttributesResponse(List<IssueAttributeDefinition> attributes) {

    // Definitions are applied in order, so a later definition with a matching title overwrites the
    // stored ID and adds more labels or options.
    attributes.forEach(this::parseAttributeDefinition);
  }

  private void parseAttributeDefinition(IssueAttributeDefinition definition) {

    if (definition == null) {
      return;
    }
    String title = definition.getTitle();
    // Titles are matched against the CustomProperty names ignoring case; attributes with any other
    // title are ignored.
    if (CustomProperty.PRIORITY.equalsIgnoreCase(title)) {
      storePriorityDefinition(definition);
    } else if (CustomProperty.LABELS.equalsIgnoreCase(title)) {
      this.labelsAttributeId = definition.getId();
      if (definition.getDescription() != null) {
        // Labels are the description split on commas with no trimming, e.g. "red, blue" gives
        // "red" and " blue".
        this.labels.addAll(List.of(definition.getDescription().split(",")));
      }
    } else if (CustomProperty.STAGE.equalsIgnoreCase(title)) {
      storeStageDefinition(definition);
    }
  }

  private void storePriorityDefinition(IssueAttributeDefinition definition) {
    this.priorityAttributeId = definition.getId();
    // Options are read only when both the metadata and its list are present; each option maps its
    // ID to its value, and the map stores the value lower-cased on the name side.
    if (definition.getMetadata() != null && definition.getMetadata().getList() != null) {
      for (IssueAttributeDefinition.Options option : definition.getMetadata().getList().getOptions()) {
        this.priorities.putIdAndName(option.getId(), option.getValue());
      }
    }
  }

  private void storeStageDefinition(IssueAttributeDefinition definition) {
    // Same handling as priorities, but into the stage map.
    this.stageAttributeId = definition.getId();
    if (definition.getMetadata() != null && definition.getMetadata().getList() != null) {
      for (IssueAttributeDefinition.Options option : definition.getMetadata().getList().getOptions()) {
        this.stages.putIdAndName(option.getId(), option.getValue());
      }
    }
  }

  Optional<String> getIssueTypeName(String id) {
    return this.issueTypes.getProperty(id);
  }

  public Optional<String> getIssueTypeId(String name) {
    return this.issueTypes.getId(name);
  }

  Optional<String> getIssueSubTypeName(String id) {
    return this.issueSubTypes.getProperty(id);
  }

  public Optional<String> getIssueSubTypeId(String name) {
    return this.issueSubTypes.getId(name);
  }

  public Optional<String> getIssuePriorityId() {
    return Optional.ofNullable(this.priorityAttributeId);
  }

  public Optional<String> getIssueStageId() {
    return Optional.ofNullable(this.stageAttributeId);
  }

  public Optional<String> getIssueLabelId() {
    return Optional.ofNullable(this.labelsAttributeId);
  }

  public Optional<String> getIssuePriorityKey(String value) {
    // The undefined filter option is treated like null and returns empty without touching the map,
    // so it never causes a server fetch.
    if (value == null || FilterOptions.UNDEFINED_OPTION.equals(value)) {
      return Optional.empty();
    }
    // The lookup ignores case, because the map keys names in lower case.
    return this.priorities.getId(value);
  }

  public Optional<String> getIssueStageKey(String value) {
    if (value == null || FilterOptions.UNDEFINED_OPTION.equals(value)) {
      return Optional.empty();
    }
    return this.stages.getId(value);
  }

  public Optional<String> getIssuePriorityValue(String key) {
    return priorities.getProperty(key);
  }

  public Optional<String> getIssueStageValue(String key) {
    return stages.getProperty(key);
  }

  /**
   * Returns the emails of active project users (or users with unknown status) in alphabetical
   * order.
   */
  List<String> getActiveUserEmails() {
    List<String> result = new ArrayList<>();
    // Only users already stored are listed, since iterating the IDs does not start a load.
    for (String userId : users.getIds()) {
      String autodeskStatus = userStatuses.get(userId);
      // Users with no recorded status count as active, and the status comparison ignores case.
      if (autodeskStatus == null || "active".equalsIgnoreCase(autodeskStatus)) {
        // Falls back to the user ID when no email is found; that miss can call updateUsers through
        // the map.
        result.add(users.getProperty(userId).orElse(userId));
      }
    }
    // Sorted ignoring case, e.g. "A@x" comes before "b@x".
    result.sort(String.CASE_INSENSITIVE_ORDER);
    return result;
  }

  /**
   * Returns all issue type labels in alphabetical order.
   */
  List<String> getIssueTypeLabels() {
    // Copied into a new list so that sorting leaves the stored set untouched.
    List<String> types = new ArrayList<>(this.issueTypeLabels);
    types.sort(String.CASE_INSENSITIVE_ORDER);
    return types;
  }

  List<String> getPermittedStatuses() {
    List<String> statuses = new ArrayList<>(this.permittedStatuses);
    statuses.sort(String.CASE_INSENSITIVE_ORDER);
    return statuses;
  }

  /**
   * Resolves and returns the container ID for this project. BIM 360 projects have a separate
   * container ID, whereas ACC projects do not and they use the project ID as container ID. If the
   * container ID is not yet available, it will be fetched from the server.
   *
   * @return the container ID
   * @throws Exception if an error occurs while retrieving the container ID
   */
  String resolveContainerId() throws Exception {
    // Cached after the first success; a thrown exception leaves it null, so the next call tries
    // again.
    if (this.containerId == null) {
      if (AutodeskUtils.isBim360Project(projectId)) {
        // The project is fetched with the hub ID and the project ID minus its prefix, e.g.
        // "BIM360.b.42" gives "b.42".
        ApiResponse<Project> projectData = BIM360ApiFactory.getProjectsApi().getProject(this.hubId,
            AutodeskUtils.stripHubPrefix(this.projectId), server.getAuthentication(),
            server.getCredentials());
        if (projectData.getData() != null && projectData.getData().getData() != null
            && projectData.getData().getData().getRelationships() != null) {
          // The container ID is the ID of the project's issues relationship.
          this.containerId = projectData.getData().getData()
              .getRelationships().getIssues().getData().getId();
        } else {
          // Missing data raises a checked exception, which the update methods catch and turn into
          // FAILED or a log entry.
          throw new Exception("Failed to get project data for BIM 360 project " + this.projectId);
        }
      } else {
        // ACC: the project ID is also the container ID
        this.containerId = AutodeskUtils.stripHubPrefix(projectId);
      }
    }
    return this.containerId;
  }

  public void updateIssueStatuses() {

    // Cleared first, so any failure below leaves no statuses rather than stale ones.
    permittedStatuses.clear();
    try {
      ApiResponse<IssuesUser> userInfo = null;
      if (AutodeskUtils.isBim360Project(projectId)) {
        userInfo =
            BIM360ApiFactory.getIssuesApi().getBim360UsersMe(this.resolveContainerId(),
                server.getAuthentication(), server.getCredentials());
      } else {
        userInfo =
            BIM360ApiFactory.getIssuesApi().getAccUsersMe(
                AutodeskUtils.getLastSegment(this.projectId), server.getAuthentication(),
                server.getCredentials());
      }
      // Statuses come from the current user's permissions for new issues. A missing inner level
      // leaves the set empty without a log entry; only a missing top level is logged.
      if (userInfo.getData() != null && userInfo.getData().getIssues() != null) {
        IssuesUserIssuesNew issuesNew = userInfo.getData().getIssues().getNew();
        if (issuesNew != null && issuesNew.getPermittedStatuses() != null) {
          permittedStatuses.addAll(issuesNew.getPermittedStatuses());
        }
      } else {
        LOG.error("Failed to get permitted issue statuses for project {}", this.projectId);
      }
    } catch (Exception e) {
      // Errors are only logged; the caller gets no status back and sees an empty list.
      LOG.error("Failed to get permitted issue statuses for project {}", this.projectId, e);
    }
  }

  void storeBucketKeys(final String bucketKey, final BucketAndStorageKeys bucketAndStorageKeys) {
    this.bucketKeys.put(bucketKey, bucketAndStorageKeys);
  }

  Optional<BucketAndStorageKeys> getBucketKeys(final String bucketKey) {
    return Optional.ofNullable(this.bucketKeys.get(bucketKey));
  }

  List<String> getPriorityValues() {
    // Names are the stored values in their original case; two IDs with the same value both appear.
    List<String> values = new ArrayList<>(priorities.getNames());
    values.sort(String.CASE_INSENSITIVE_ORDER);
    return values;
  }

  List<String> getStageValues() {
    List<String> values = new ArrayList<>(stages.getNames());
    values.sort(String.CASE_INSENSITIVE_ORDER);
    return values;
  }

  List<String> getLabels() {
    // May hold duplicates and untrimmed entries from the comma split.
    List<String> values = new ArrayList<>(labels);
    values.sort(String.CASE_INSENSITIVE_ORDER);
    return values;
  }

  @Nullable
  private String findFolderId(String parentId, List<String> folderPath) {
    // Descends one path level per call: it finds the first path element among the parent's
    // children, then recurses with the rest. folderPath must not be empty.
    FoldersApi foldersApi = BIM360ApiFactory.getFoldersApi();
    String targetName = folderPath.get(0);
    int page = 0;
    while (true) {
      // Requests pages of 200 entries; the page number starts at 0 and advances after each call.
      ApiResponse<JsonApiCollection> folderResponse = foldersApi.getFolderContents(
          AutodeskUtils.stripHubPrefix(this.projectId), parentId, null, null, null, page++, 200,
          server.getAuthentication(), server.getCredentials());
      // A response without data stops the scan and falls through to the error log below.
      if (folderResponse.getData() == null || folderResponse.getData().getData() == null) {
        break;
      }
      JsonApiCollection folders = folderResponse.getData();
      for (JsonApiResource folder : folderResponse.getData().getData()) {
        // Only entries of type "folders" whose effective name equals the target exactly count; the
        // first match is followed and later pages are not read.
        if ("folders".equals(folder.getType())
            && targetName.equals(folder.getAttributes().getEffectiveName())) {
          String folderId = folder.getId();
          if (folderPath.size() == 1) {
            return folderId;
          }
          // For example, the path ["A", "B"] finds "A" here, then searches inside it for ["B"].
          return findFolderId(folderId, folderPath.subList(1, folderPath.size()));
        }
      }
      JsonApiLinks links = folders.getLinks();
      // No next link means the last page was read without a match.
      if (links == null || links.getNext() == null) {
        return null;
      }
    }
    // Reached only through the break above.
    LOG.error("Failed to get folder contents for project {}", this.projectId);
    return null;
  }

  /**
   * Returns the ID of the Renlerex Issue Files folder for this project. The folder is looked up
   * lazily, only once.
   *
   * @return the ID of the Renlerex Issue Files folder if found
   */
  Optional<String> getIssueFilesFolderId() {
    if (!this.issueFilesFolderLookedUp) {
      // The configured path always has at least two elements, so the subList below is never empty:
      // the first element names a project top folder and the rest are searched beneath it.
      var path = IssueFilesFolder.folderPath;
      try {
        String topFolderName = path.get(0);
        ApiResponse<Folders> topFolders = BIM360ApiFactory.getHubsApi().getTopFolders(server
            .getHubId(), AutodeskUtils.stripHubPrefix(this.projectId), server
                .getAuthentication(), server.getCredentials());
        // This early return skips setting the looked-up flag, so a later call tries again.
        if (topFolders.getData() == null || topFolders.getData().getData() == null) {
          LOG.error("Failed to get top folders for project {}", this.projectId);
          return Optional.empty();
        }
        // Any top folder whose effective name matches exactly is accepted.
        Optional<String> topFolderId = topFolders.getData().getData().stream().filter(
            folder -> topFolderName.equals(folder.getAttributes().getEffectiveName())).map(
                Folder::getId).findAny();
        // If no top folder matches, the ID stays null and no deeper search runs.
        if (topFolderId.isPresent()) {
          this.issueFilesFolderId =
              findFolderId(topFolderId.get(), path.subList(1, path.size()));
        }
      } catch (Exception e) {
        LOG.error("Failed to get issue files folder for project {}", this.projectId, e);
      }
      // Also set after a caught exception, so those failures are not retried.
      this.issueFilesFolderLookedUp = true;

      if (issueFilesFolderId == null) {
        String pathString = String.join("/", path);
        LOG.warn("Could not find issue files folder: {} for project {}", pathString, this.projectId);
      }
    }
    return Optional.ofNullable(this.issueFilesFolderId);
  }

  @VisibleForTesting
  public void setContainerId(String containerId) {
    // Lets tests skip the project fetch that resolveContainerId would otherwise make.
    this.containerId = containerId;
  }
}
