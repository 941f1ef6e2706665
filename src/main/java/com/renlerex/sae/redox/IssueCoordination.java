/*
 * Holds the coordination data of an issue: creator and creation time, last modifier and
 * modification time, title, description, resolution, priority, responsibilities, labels, document
 * references, topic type, stage, due date and a reference link. Constructors take the author from
 * the current user setting, from a copy source through set(), or from the oldest and newest
 * comments of a viewpoint. set() supplies defaults when the source lacks an author or times. Three
 * static timestamps, shared by all instances, record when labels, responsibilities or priority
 * last changed through their setters, and deserialization sets all three to the current time.
 * equals and hashCode cover every instance field.
 */
package com.renlerex.sae.redox;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

@ExtensionInterface
public final class IssueCoordination implements Serializable
{
    /**
     * Shared by all instances; each stays 0 until a setter or a deserialization first sets it.
     */
    private static long labelsLastModified = 0;
    private static long responsibilitiesLastModified = 0;
    private static long priorityLastModified = 0;

    private static final long serialVersionUID = -1180270868696574132L;
    /**
     * Holds the localized names of every Resolution value, sorted as strings, so the order follows
     * the translation and can differ from the enum's declaration order.
     */
    private static final String[] defaultResolutions = new String[Resolution.values().length];
    static {
        int i = 0;
        for (Resolution value : Resolution.values()) {
            defaultResolutions[i++] = value.toString();
        }
        Arrays.sort(defaultResolutions);
    }

    private String author;
    private Vector<String> responsibilities = null;
    /**
     * Starts as the localized OPEN name, the same string that getDefaultResolutions holds for it.
     */
    private String resolution = Resolution.OPEN.getLocalizedName();
    private long timeStamp = 0; //=zero -> undefined
    private String title = "";
    private String modifiedBy = null;
    /**
     * set() replaces a zero here with the creation time.
     */
    private long modDate = 0;
    private String description = "";
    /**
     * null means no priority; setPriority turns blank input into null, and readObject does the
     * same for an empty value.
     */
    private String priority = null;
    private String refLink = null;
    private String topicType = "Error";
    /**
     * Created on demand by getLabels; edits made through the returned set do not update
     * labelsLastModified.
     */
    private HashSet<String> labels = null;
    private ArrayList<DocReference> docReference = null;
    private java.util.Date dueDate;
    private String stage;

    public static long getLabelsLastModified() {
        return labelsLastModified;
    }

    public static long getResponsibilitiesLastModified() {
        return responsibilitiesLastModified;
    }

    public static long getPriorityLastModified() {
        return priorityLastModified;
    }

    /**
     * Combines the same fields that equals compares, so equal objects hash alike; because all of
     * these fields are mutable, an instance must not change while it is a key in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((docReference == null) ? 0 : docReference.hashCode());
        result = prime * result + ((labels == null) ? 0 : labels.hashCode());
        result = prime * result + (int) (modDate ^ (modDate >>> 32));
        result = prime * result + ((modifiedBy == null) ? 0 : modifiedBy.hashCode());
        result = prime * result + ((priority == null) ? 0 : priority.hashCode());
        result = prime * result + ((refLink == null) ? 0 : refLink.hashCode());
        result = prime * result + ((resolution == null) ? 0 : resolution.hashCode());
        result = prime * result + ((responsibilities == null) ? 0 : responsibilities.hashCode());
        result = prime * result + (int) (timeStamp ^ (timeStamp >>> 32));
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((topicType == null) ? 0 : topicType.hashCode());
        result = prime * result + ((stage == null) ? 0 : stage.hashCode());
        result = prime * result + ((dueDate == null) ? 0 : dueDate.hashCode());
        return result;
    }

    /**
     * Requires the exact same class and null-safe equality of each field; the lists compare in
     * order, so responsibilities match only when their entries are in the same order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IssueCoordination other = (IssueCoordination) obj;
        if (author == null) {
            if (other.author != null) {
                return false;
            }
        } else if (!author.equals(other.author)) {
            return false;
        }
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (docReference == null) {
            if (other.docReference != null) {
                return false;
            }
        } else if (!docReference.equals(other.docReference)) {
            return false;
        }
        if (labels == null) {
            if (other.labels != null) {
                return false;
            }
        } else if (!labels.equals(other.labels)) {
            return false;
        }
        if (modDate != other.modDate) {
            return false;
        }
        if (modifiedBy == null) {
            if (other.modifiedBy != null) {
                return false;
            }
        } else if (!modifiedBy.equals(other.modifiedBy)) {
            return false;
        }
        if (priority == null) {
            if (other.priority != null) {
                return false;
            }
        } else if (!priority.equals(other.priority)) {
            return false;
        }
        if (refLink == null) {
            if (other.refLink != null) {
                return false;
            }
        } else if (!refLink.equals(other.refLink)) {
            return false;
        }
        if (resolution == null) {
            if (other.resolution != null) {
                return false;
            }
        } else if (!resolution.equals(other.resolution)) {
            return false;
        }
        if (responsibilities == null) {
            if (other.responsibilities != null) {
                return false;
            }
        } else if (!responsibilities.equals(other.responsibilities)) {
            return false;
        }
        if (timeStamp != other.timeStamp) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (stage == null) {
            if (other.stage != null) {
                return false;
            }
        } else if (!stage.equals(other.stage)) {
            return false;
        }
        if (dueDate == null) {
            if (other.dueDate != null) {
                return false;
            }
        } else if (!dueDate.equals(other.dueDate)) {
            return false;
        }
        if (topicType == null) {
            if (other.topicType != null) {
                return false;
            }
        } else if (!topicType.equals(other.topicType)) {
            return false;
        }
        return true;
    }

    /**
     * Creation and modification start at the same instant, and the author is also recorded as the
     * modifier.
     */
    public IssueCoordination(String author) {
        this.author = author;
        timeStamp = System.currentTimeMillis();
        modDate = timeStamp;
        modifiedBy = this.author;
    }

    /**
     * Takes the author from the current user in the general settings.
     */
    public IssueCoordination() {
        this(UserPreference.getGeneralSettings().getCurrentUser());
    }

    /**
     * Keeps the given creation time but treats 0 or a negative value as unset and uses the current
     * time instead; the modification time is always set to now. A null date throws
     * NullPointerException.
     */
    public IssueCoordination(java.util.Date date) {
        this();
        timeStamp = date.getTime();
        if (timeStamp == 0 || timeStamp < 0) {
            timeStamp = System.currentTimeMillis();
        }
        modDate = System.currentTimeMillis();
        modifiedBy = author;
    }

    public IssueCoordination(IssueCoordination source) {
        set(source);
    }

    /**
     * Copies every field from source. A null or empty author falls back to the current user, a
     * zero creation time becomes now, and a zero modification time becomes the creation time, so a
     * source with both times at 0 ends with both equal to the current time.
     */
    public void set(IssueCoordination source) {
        if (source.author != null && !source.author.isEmpty()) {
            this.author = source.author;
        } else {
            this.author = UserPreference.getGeneralSettings().getCurrentUser();
        }
        modifiedBy = source.modifiedBy;
        timeStamp = source.timeStamp;
        if (timeStamp == 0) {
            timeStamp = System.currentTimeMillis();
        }
        modDate = source.modDate;
        if (modDate == 0) {
            modDate = timeStamp;
        }
        resolution = source.resolution;
        // After a copy, responsibilities is never null, even when the source's was.
        if (source.responsibilities != null) {
            this.responsibilities = new Vector<>(source.responsibilities);
        } else {
            this.responsibilities = new Vector<>();
        }
        this.title = source.title;
        this.description = source.description;
        this.priority = source.priority;
        this.refLink = source.refLink;
        this.topicType = source.topicType;
        // Labels and document references get new collections, so adding or removing entries on one
        // copy leaves the other unchanged; the elements, and the dueDate, are the same objects in
        // both.
        this.labels = (source.labels != null ? new HashSet<>(source.labels) : null);
        this.docReference = (source.docReference != null ? new ArrayList<>(source.docReference) : null);
        this.stage = source.stage;
        this.dueDate = source.dueDate;
    }

    //from VP
    public IssueCoordination(IssueViewpoint vpp) {
        // Creation data comes from the oldest comment and modification data from the newest, and a
        // comment without a date yields a time of 0. Every other field keeps its initial value,
        // and when the viewpoint has no comments the author, the modifier and both times stay null
        // or 0.
        CommentImpl oldest = vpp.getCommentSupport().getOldestComment();
        if (oldest != null) {
            timeStamp = (oldest.getDate() == null ? 0 : oldest.getDate().getTime());
            author = oldest.getAuthor();
        }
        CommentImpl newest = vpp.getCommentSupport().getLatestComment();
        if (newest != null) {
            modDate = (newest.getDate() == null ? 0 : newest.getDate().getTime());
            modifiedBy = newest.getAuthor();
        }
    }

    public String getModifiedAuthor() {
        return modifiedBy;
    }

    public void setModifiedAuthor(String author) {
        this.modifiedBy = author;
    }

    /**
     * Unlike getDate, a zero time is not mapped to null; it yields a Date at the epoch.
     */
    public java.util.Date getModifiedDate() {
        return new java.util.Date(modDate);
    }

    /**
     * A null date is ignored instead of clearing the time.
     */
    public void setModifiedDate(java.util.Date date) {
        if (date != null) {
            modDate = date.getTime();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="property resolution">
    /**
     * Returns the default resolution values, sorted.
     */
    public static String[] getDefaultResolutions() {
        return defaultResolutions;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Trims the value and stores null as null; the value is not checked against
     * getDefaultResolutions.
     */
    public void setResolution(String res) {
        if (res != null) {
            res = res.trim();
        }
        this.resolution = res;
    }

    public enum Resolution
    {
        OPEN,
        ASSIGNED,
        RESOLVED,
        CLOSED;

        /**
         * Resolved once per constant when the enum is initialized, from a resource key built from
         * the constant name, for example Slide.Resolution.OPEN.
         */
        private final String localizedName = SaeRes.getString("Slide.Resolution." + name());

        @Override
        public String toString() {
            return localizedName;
        }

        /**
         * Private, yet the enclosing class uses it for the initial resolution value.
         */
        private String getLocalizedName() {
            return localizedName;
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="property list Responsibilities">
    /**
     * Returns an unmodifiable list of responsibilities
     */
    public List<String> getResponsibilities() {
        // The returned view follows later changes made through setResponsibilities; when the list
        // is null, an empty immutable list is returned.
        List<String> response;
        if (this.responsibilities == null) {
            response = Collections.emptyList();
        } else {
            response = Collections.unmodifiableList(this.responsibilities);
        }
        return response;
    }
    
    /**
     * Replaces the contents and sorts them in natural String order, and null input empties the
     * list. The static stamp is updated on every call, even when nothing changes.
     */
    public void setResponsibilities(List<String> list) {
        if (this.responsibilities == null) {
            this.responsibilities = new Vector<>(list != null ? list.size() : 3);
        }
        this.responsibilities.clear();
        if (list != null) {
            this.responsibilities.addAll(list);
            Collections.sort(this.responsibilities);
        }
        responsibilitiesLastModified = System.currentTimeMillis();
    }
    //</editor-fold>

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * A time of 0 means unset and gives null.
     */
    public java.util.Date getDate() {
        return (timeStamp == 0 ? null : new java.util.Date(timeStamp));
    }

    public void setTimeStamp(long value) {
        timeStamp = value;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * After the default read, a null title becomes empty and an empty priority becomes null,
     * matching what the setters store. All three static stamps are set to now, so any stamp read
     * before this call compares as older.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        if (title == null) { //safety & integrity checks
            title = "";
        }
        if (priority != null && priority.isEmpty()) {
            priority = null;
        }
        long timeNow = System.currentTimeMillis();
        labelsLastModified = timeNow;
        priorityLastModified = timeNow;
        responsibilitiesLastModified = timeNow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (title == null) { //safety & integrity checks
            title = "";
        }
        this.title = title;
    }

    /**
     * Replaces a null description with an empty string on read, so this getter never returns null,
     * while setDescription can still store null.
     */
    public String getDescription() {
        if (description == null) { //safety & integrity checks
            description = "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * Trims the input and maps a blank result to null, then updates the value and
     * priorityLastModified only when the result differs; for example, " high " after "high"
     * changes nothing.
     */
    public void setPriority(String pri) {
        if (pri != null) {
            pri = pri.trim();
            if (pri.isEmpty()) {
                pri = null;
            }
        }
        if (!Objects.equals(this.priority, pri)) {
            this.priority = pri;
            priorityLastModified = System.currentTimeMillis();
        }
    }

    public String getReferenceLink() {
        return refLink;
    }

    public void setReferenceLink(String refLink) {
        this.refLink = refLink;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }
    
    /**
     * Strips the brackets from the list's toString, so [a, b] becomes "a, b" and an empty list
     * becomes an empty string.
     */
    public String getAssignee() {
        String s = getResponsibilities().toString();
        return s.substring(1, s.length()-1);
    }
    /**
     * Splits on commas, trims each part and drops blank ones, so "b, , a" is stored as [a, b]
     * after sorting; null input leaves the list unchanged.
     */
    public void setAssignee(String assignee) {
        if (assignee != null) {
            ArrayList<String> list = new ArrayList<>(3);
            StringTokenizer st = new StringTokenizer(assignee, ",");
            while (st.hasMoreElements()) {
                String s = ((String)st.nextElement()).trim();
                if (s != null && !s.isEmpty()) {
                    list.add(s);
                }
            }
            setResponsibilities(list);
        }
    }

    /**
     * Returns the live set, creating it on the first call.
     */
    public HashSet<String> getLabels() {
        if (labels == null) {
            labels = new HashSet<>();
        }
        return labels;
    }

    /**
     * Stores the given set itself and updates labelsLastModified on every call, even when the same
     * set is passed again.
     */
    public void setLabels(HashSet<String> labels) {
        labelsLastModified = System.currentTimeMillis();
        this.labels = labels;
    }

    /**
     * Returns the live list, creating it on the first call.
     */
    public ArrayList<DocReference> getDocReference() {
        if (docReference == null) {
            docReference = new ArrayList<>();
        }
        return docReference;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date due) {
        this.dueDate = due;
    }

    public String getStage() {
        return stage;
    }

    /**
     * Trims the value; null stays null.
     */
    public void setStage(String stage) {
        if (stage != null) {
            stage = stage.trim();
        }
        this.stage = stage;
    }
    
}
