/*
 * Activate does nothing here, Publish always reports success without sending anything, and
 * IsPublishActive is always false. Area has no setter, so it stays 0.
 */
package BIMcollab_jv;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an issue of the BIMcollab client library: only the members the BCF connector calls,
 * kept in memory. Status, type, priority, milestone, area and labels are indexes into the lists of
 * the project.
 */
public final class BC_Issue {

    private final String guid;
    private final long index;
    private final BC_User creator;
    private String title = "";
    private String description = "";
    private long status;
    private long type;
    private long priority;
    private long milestone;
    private long area;
    private BC_User owner;
    private final List<Long> labels = new ArrayList<>();

    BC_Issue(String guid, long index, BC_User creator) {
        this.guid = guid;
        this.index = index;
        this.creator = creator;
    }

    public String GetGuid() {
        return guid;
    }

    public long GetIndex() {
        return index;
    }

    public void Activate() {
    }

    public boolean Publish() {
        return true;
    }

    public boolean IsPublishActive() {
        return false;
    }

    public String GetTitle() {
        return title;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    public String GetDescription() {
        return description;
    }

    public void SetDescription(String description) {
        this.description = description;
    }

    public long GetStatus() {
        return status;
    }

    public void SetStatus(long status) {
        this.status = status;
    }

    public long GetType() {
        return type;
    }

    public void SetType(long type) {
        this.type = type;
    }

    public long GetPriority() {
        return priority;
    }

    public void SetPriority(long priority) {
        this.priority = priority;
    }

    public long GetMilestone() {
        return milestone;
    }

    public void SetMilestone(long milestone) {
        this.milestone = milestone;
    }

    public long GetArea() {
        return area;
    }

    public long GetNumberOfLabels() {
        return labels.size();
    }

    public long GetLabelByIndex(long i) {
        return labels.get((int) i);
    }

    public void AddLabel(long label) {
        labels.add(label);
    }

    public void ClearLabels() {
        labels.clear();
    }

    public BC_User GetCreator() {
        return creator;
    }

    public BC_User GetOwner() {
        return owner;
    }

    public void SetOwner(BC_User owner) {
        this.owner = owner;
    }
}
