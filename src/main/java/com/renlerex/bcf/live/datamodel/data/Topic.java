/*
 * Models one issue topic: its descriptive fields, its viewpoints, comments, files and document
 * references, its server authorization and a set of local sync flags. The static checks
 * getInvalidFieldNames, isValid and canBeSynced decide whether a topic may be sent. They combine a
 * title that is always required, the required property types of BCFLiveView's default project and
 * the AutomaticSynchronization setting. Viewpoints and files sit in lists that are refilled in
 * place rather than replaced, while comments, labels, reference links and document references are
 * stored and handed out as the caller's own lists. Sync errors are recorded per topic and per
 * viewpoint, and getSyncExceptions gathers them.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.ui.TopicPropertyType;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Topic
{
    private static final Logger logger = LoggerFactory.getLogger(Topic.class);

    private String guid;
    private String topicType;
    private String topicStatus;
    private List<String> referenceLinks = new ArrayList<>();
    private String title;
    private String priority;
    private Integer index;
    private List<String> labels = new ArrayList<>();
    private Date creationDate;
    private String creationAuthor;
    private Date modifiedDate;
    private String modifiedAuthor;
    private String assignedTo;
    private String stage;
    private String description;
    private Object bimSnippet;
    private Date dueDate;

    /**
     * Local state flags; the copy constructor copies none of them.
     */
    private boolean syncStatus = false;
    private boolean readyToExport = false;
    private boolean bolded = false;
    /**
     * Final so that references obtained from getViewpoints stay current; setViewpoints refills
     * this same list.
     */
    private final List<Viewpoint> viewpoints = new ArrayList<>();

    private List<Comment> comments = new ArrayList<>();
    /**
     * setFiles refills this list in place; getFiles only ever returns a copy.
     */
    private List<File> files = new ArrayList<>();
    private List<DocumentReference> documentReferences = new ArrayList<>();
    private TopicAuthorization authorization;

    private Date modifiedDateByRenlerex;
    private String renlerexGuid;

    private boolean exportFailure;

    private String serverAssignedId;
    private boolean createdInRenlerexNotSynced = false;

    private boolean conflicted = false;
    /**
     * Only ever set to true, by setFilteredOut; no method clears it.
     */
    private boolean filteredOut;
    /**
     * Null means no error is recorded for the topic itself; viewpoint errors are held on each
     * Viewpoint.
     */
    private Exception syncException = null;

    public Topic()
    {

    }

    // Copy constructor, viewpoints are not copied
    public Topic(Topic topic)
    {
        // Comments, files, document references, flags, renlerexGuid, serverAssignedId,
        // modifiedDateByRenlerex and syncException are not taken from the source either, so they
        // keep their initial values.
        setGuid(topic.getGuid());
        setTopicType(topic.getTopicType());
        setTopicStatus(topic.getTopicStatus());
        setReferenceLinks(ConversionUtils.cleanup(topic.getReferenceLinks()));
        setTitle(topic.getTitle());
        setPriority(topic.getPriority());
        setIndex(topic.getIndex());
        setCreationDate(topic.getCreationDate());
        // A missing creation date becomes the current time, with a warning, so a copied topic
        // always has one.
        if (getCreationDate() == null)
        {
            setCreationDate(new Date());
            logger.warn("Null creation date encountered from server. Using current date as default.");
        }
        setCreationAuthor(topic.getCreationAuthor());
        setModifiedDate(topic.getModifiedDate());
        setModifiedAuthor(topic.getModifiedAuthor());
        setAssignedTo(topic.getAssignedTo());
        setStage(topic.getStage());
        setDescription(topic.getDescription());
        setBimSnippet(topic.getBimSnippet());
        setLabels(ConversionUtils.cleanup(topic.getLabels()));
        setDueDate(topic.getDueDate());
        // Reads the field directly, so both topics end up referencing the same TopicAuthorization
        // object.
        setAuthorization(topic.authorization);
    }

    public String getGuid()
    {
        return guid;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getTopicStatus()
    {
        return topicStatus;
    }

    public String getTopicType()
    {
        return topicType;
    }

    public String getPriority()
    {
        return priority;
    }

    public String getCreationAuthor()
    {
        return creationAuthor;
    }

    public String getAssignedTo()
    {
        return assignedTo;
    }

    public List<String> getLabels()
    {
        // Returns the stored list itself, so callers that modify it change the topic's labels.
        return labels;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTopicType(String topicType)
    {
        this.topicType = topicType;
    }

    public void setTopicStatus(String topicStatus)
    {
        this.topicStatus = topicStatus;
    }

    public List<String> getReferenceLinks()
    {
        // Like getLabels, this returns the live list, and setReferenceLinks stores the caller's
        // list without copying it.
        return referenceLinks;
    }

    public void setReferenceLinks(List<String> referenceLinks)
    {
        this.referenceLinks = referenceLinks;
    }

    public void setPriority(String priority)
    {
        this.priority = priority;
    }

    public Integer getIndex()
    {
        return index;
    }

    public void setIndex(Integer index)
    {
        this.index = index;
    }

    public void setLabels(List<String> labels)
    {
        this.labels = labels;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setCreationAuthor(String creationAuthor)
    {
        this.creationAuthor = creationAuthor;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedAuthor()
    {
        return modifiedAuthor;
    }

    public void setModifiedAuthor(String modifiedAuthor)
    {
        this.modifiedAuthor = modifiedAuthor;
    }

    public void setAssignedTo(String assignedTo)
    {
        this.assignedTo = assignedTo;
    }

    public String getStage()
    {
        return stage;
    }

    public void setStage(String stage)
    {
        this.stage = stage;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Object getBimSnippet()
    {
        return bimSnippet;
    }

    public void setBimSnippet(Object bimSnippet)
    {
        this.bimSnippet = bimSnippet;
    }

    public Date getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(Date dueDate)
    {
        this.dueDate = dueDate;
    }

    public List<Viewpoint> getViewpoints()
    {
        return viewpoints;
    }

    public void setViewpoints(List<Viewpoint> viewpoints)
    {
        // The argument is copied before the clear, so passing this topic's own getViewpoints()
        // list does not end up emptying it.
        List<Viewpoint> copy = new ArrayList<>(viewpoints);
        this.viewpoints.clear();
        this.viewpoints.addAll(copy);
    }

    public List<Comment> getComments()
    {
        return comments;
    }

    public void setComments(List<Comment> comments)
    {
        this.comments = comments;
    }

    public List<DocumentReference> getDocumentReferences()
    {
        return documentReferences;
    }

    public void setDocumentReferences(List<DocumentReference> documentReferences)
    {
        this.documentReferences = documentReferences;
    }

    public List<File> getFiles()
    {
        // Returns an unmodifiable copy; List.copyOf throws a NullPointerException if a null
        // element was stored through setFiles.
        return List.copyOf(files);
    }

    public void setFiles(List<File> files)
    {
        this.files.clear();
        // A null argument leaves the topic with no files instead of failing.
        if (files != null)
        {
            this.files.addAll(files);
        }
    }

    public Optional<TopicAuthorization> getAuthorization()
    {
        return Optional.ofNullable(authorization);
    }

    public void setAuthorization(TopicAuthorization authorization)
    {
        this.authorization = authorization;
    }

    /**
     * Return the topic statuses permissible for the topic or if no constraints exist for the topic, an empty option.
     */
    public Optional<Collection<String>> getAuthorizedTopicStatuses()
    {
        if (authorization == null)
        {
            return Optional.empty();
        }

        List<String> topicStatuses = authorization.getTopicStatuses();

        // An empty status list counts the same as none: both yield an empty Optional, meaning no
        // status restriction. For example, [] or null give empty, while ["Open"] gives
        // Optional.of(["Open"]).
        return topicStatuses == null || topicStatuses.isEmpty() ? Optional.empty() : Optional.of(topicStatuses);
    }

    public boolean getSyncStatus()
    {
        return syncStatus;
    }

    public void setSyncStatus(boolean syncStatus)
    {
        this.syncStatus = syncStatus;
    }

    public boolean isReadyToExport()
    {
        return readyToExport;
    }

    public void setReadyToExport(boolean readyToSync)
    {
        this.readyToExport = readyToSync;
    }

    public Date getModifiedDateByRenlerex()
    {
        return modifiedDateByRenlerex;
    }

    public void setModifiedDateByRenlerex(Date modifiedDate)
    {
        this.modifiedDateByRenlerex = modifiedDate;
    }

    public static boolean isValid(Topic t)
    {
        // True only when getInvalidFieldNames finds nothing, so it carries the same dependency on
        // the default project.
        return getInvalidFieldNames(t).isEmpty();
    }

    /**
     * Returns the names of the fields of the topic that are missing although required.
     */
    public static Set<String> getInvalidFieldNames(Topic t)
    {
        Set<String> invalidFields = new HashSet<>();

        // Read once per call; with no default project, only the title is checked.
        Project defaultProject = BCFLiveView.getDefaultProject();

        // Title is always required.
        if (t.getTitle() == null || t.getTitle().isBlank())
        {
            invalidFields.add("Title");
        }

        // Other fields are required only if the default project requires them.
        if (defaultProject != null)
        {
            // Each required type adds its own display name, which for TopicStatus and TopicType is
            // the shorter "Status" and "Type". For example, required {Stage, Priority} and a topic
            // titled "Wall" with stage "  " and no priority gives {"Stage", "Priority"}.
            for (TopicPropertyType topicPropertyType : defaultProject.getRequiredPropertyTypes())
            {
                switch (topicPropertyType)
                {
                    case Stage:
                        if (t.getStage() == null || t.getStage().isBlank())
                        {
                            invalidFields.add("Stage");
                        }
                        break;
                    case Priority:
                        if (t.getPriority() == null || t.getPriority().isBlank())
                        {
                            invalidFields.add("Priority");
                        }
                        break;
                    case TopicStatus:
                        if (t.getTopicStatus() == null || t.getTopicStatus().isBlank())
                        {
                            invalidFields.add("Status");
                        }
                        break;
                    case TopicType:
                        if (t.getTopicType() == null || t.getTopicType().isBlank())
                        {
                            invalidFields.add("Type");
                        }
                        break;
                    default:
                        // Required types without a case here are logged and otherwise ignored, so
                        // they never make a topic invalid.
                        logger.warn("Unsupported required property type: {}", topicPropertyType);
                        break;
                }
            }
        }
        // Returned as a HashSet, so iteration order is not fixed.
        return invalidFields;
    }

    public static boolean canBeSynced(Topic t)
    {
        // Invalid topics are never synced, whatever the settings say.
        if (!isValid(t))
        {
            return false;
        }
        AutomaticSynchronization autoSync =
            SMC.getSettings().getSetting(AutomaticSynchronization.class);
        // With automatic synchronization off, the user must have marked the topic ready to export;
        // with it on, every valid topic qualifies.
        if (!autoSync.getValue() && !t.isReadyToExport())
        {
            return false;
        }
        return true;
    }

    public void addViewPoint(Viewpoint v)
    {
        // No duplicate check: adding the same viewpoint twice leaves it in the list twice.
        viewpoints.add(v);
    }

    public void removeViewpoint(final Viewpoint viewpoint)
    {
        // Viewpoint does not override equals, so this removes the first entry that is this very
        // object.
        viewpoints.remove(viewpoint);
    }

    /**
     * Replaces the given old {@link Viewpoint} with a new one, and returns true if there was an old
     * viewpoint to replace.
     */
    public boolean replaceViewpoint(final Viewpoint oldViewpoint, final Viewpoint newViewpoint)
    {
        ListIterator<Viewpoint> iterator = viewpoints.listIterator();
        while (iterator.hasNext())
        {
            Viewpoint v = iterator.next();
            // Compares by identity and stops at the first hit. Removing and then adding through
            // the iterator puts the new viewpoint at the old one's position, so replacing B in [A,
            // B, C] gives [A, B', C].
            if (v == oldViewpoint)
            {
                iterator.remove();
                iterator.add(newViewpoint);
                return true;
            }
        }
        return false;
    }

    public String getRenlerexGuid()
    {
        return renlerexGuid;
    }

    public void setRenlerexGuid(String guid)
    {
        this.renlerexGuid = guid;
    }

    public void addComment(Comment comment)
    {
        List<Comment> comments = getComments();

        // The comments list can be null after setComments(null), so a fresh list is made and
        // stored instead.
        if (comments == null)
        {
            comments = new ArrayList<>();
        }

        comments.add(comment);

        setComments(comments);
    }

    public void removeComment(Comment comment)
    {
        // Ignores a null comment or a null comments list; otherwise removes the first equal
        // element.
        if (comment != null && comments != null)
        {
            comments.remove(comment);
        }
    }

    public void setBolded(boolean bolded)
    {
        this.bolded = bolded;
    }

    public boolean isBolded()
    {
        return bolded;
    }

    public void setIsExportFailure(boolean exportFailure)
    {
        this.exportFailure = exportFailure;
    }

    public boolean isExportFailure()
    {
        return exportFailure;
    }

    public List<Exception> getSyncExceptions()
    {
        // The topic's own error comes first, then one per viewpoint in list order. Viewpoints
        // without an error are skipped, and the result is unmodifiable.
        return Stream.concat(getSyncException().stream(),
                             viewpoints.stream()
                                       .map(Viewpoint::getSyncException)
                                       .filter(Optional::isPresent)
                                       .map(Optional::get))
                     .toList();
    }

    public void setServerAssignedId(String serverAssignedId)
    {
        this.serverAssignedId = serverAssignedId;
    }

    public String getServerAssignedId()
    {
        return serverAssignedId;
    }

    /**
     * Replaces {@link File} references based on the provided {@link FileInformation} objects. If no
     * new FileInformation is provided, the file is assumed to have been deleted.
     *
     * @return true if changes were made.
     */
    public boolean replaceFiles(List<Pair<FileInformation, FileInformation>> replacements)
    {
        boolean changed = false;
        ListIterator<File> iterator = files.listIterator();
        while (iterator.hasNext())
        {
            File file = iterator.next();
            String referenceFileName = file.getReference();
            // Files without a reference are never matched, so they stay untouched.
            if (referenceFileName != null)
            {
                // Pairs are matched on the reference of their first element; if several share it,
                // findAny may pick any one of them.
                Optional<Pair<FileInformation, FileInformation>> replacement = replacements
                    .stream()
                    .filter(p -> referenceFileName.equals(p.getFirst().getReference()))
                    .findAny();

                if (replacement.isPresent())
                {
                    FileInformation replacementFileInfo = replacement.get().getSecond();
                    // A missing second element means the file is gone, so it is dropped; otherwise
                    // a File built from the new information takes its place. For example,
                    // reference "a.ifc" paired with null removes that file.
                    if (replacementFileInfo == null)
                    {
                        iterator.remove();
                    }
                    else
                    {
                        iterator.set(replacementFileInfo.getFile());
                    }
                    // Set for every match, without comparing old and new contents.
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Checks if any file of the topic refers to the model of one of the given file informations.
     */
    public boolean containsFilesWithModelReferenceButWithoutFileReference(Collection<FileInformation> fileInformations)
    {
        // Collect the model UUIDs of the given file informations.
        final Set<UUID> modelUUIDs =
            fileInformations
                .stream()
                .filter(fi -> fi != null && fi.getModel() != null)
                .map(fi -> fi.getModel().getUUID())
                .collect(Collectors.toSet());
        // Then check if topic files map against these UUIDs.
        return files
            .stream()
            .anyMatch(f -> modelUUIDs.contains(f.getModelUUID()));
    }

    public void setCreatedInRenlerexNotSynced(boolean createdInRenlerexNotSynced)
    {
        this.createdInRenlerexNotSynced = createdInRenlerexNotSynced;
    }

    public boolean isCreatedInRenlerexNotSynced()
    {
        return createdInRenlerexNotSynced;
    }

    public void setConflicted(boolean conflicted)
    {
        this.conflicted = conflicted;
    }

    public boolean isConflicted()
    {
        return conflicted;
    }

    @Override
    public String toString()
    {
        // Shows only title and guid, either of which may print as null.
        return getClass().getSimpleName() + ": Title: " + title + " guid: " + guid;
    }

    public void setFilteredOut()
    {
        this.filteredOut = true;
    }

    public boolean isFilteredOut()
    {
        return this.filteredOut;
    }

    /**
     * Present if the sync of the topic failed. See also {@link #getSyncExceptions()}.
     */
    public Optional<Exception> getSyncException()
    {
        return Optional.ofNullable(syncException);
    }

    public void clearSyncException()
    {
        syncException = null;
    }

    public void setSyncException(Exception ex)
    {
        // Replaces any earlier error; clearSyncException or a null argument removes it.
        syncException = ex;
    }
}
