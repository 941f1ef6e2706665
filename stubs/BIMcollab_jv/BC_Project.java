/*
 * Users and value lists are never filled here, so every count is 0 and CreateIssue gives each
 * issue a null creator. The project is never read-only, Publish always reports success, and
 * GetActiveError is always code 0 with empty text.
 */
package BIMcollab_jv;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a project of the BIMcollab client library: only the members the BCF connector calls,
 * kept in memory with its issues, users and the value lists that issues index into.
 */
public final class BC_Project {

    private final String id;
    private final String name;
    private final List<BC_Issue> issues = new ArrayList<>();
    private final List<BC_User> users = new ArrayList<>();
    private final List<String> areas = new ArrayList<>();
    private final List<String> milestones = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final List<String> projectionTypes = new ArrayList<>();
    private final List<String> priorities = new ArrayList<>();
    private final List<String> types = new ArrayList<>();
    private final List<String> statuses = new ArrayList<>();

    public BC_Project(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String GetId() {
        return id;
    }

    public String GetGuid() {
        return id;
    }

    public String GetName() {
        return name;
    }

    public boolean IsReadOnly() {
        return false;
    }

    public long GetNumberOfIssues() {
        return issues.size();
    }

    public BC_Issue GetIssueByIndex(long i) {
        return issues.get((int) i);
    }

    public BC_Issue CreateIssue(String guid) {
        BC_Issue issue = new BC_Issue(guid == null ? UUID.randomUUID().toString() : guid, issues.size() + 1,
            users.isEmpty() ? null : users.get(0));
        issues.add(issue);
        return issue;
    }

    public boolean Publish() {
        return true;
    }

    public BC_Message GetActiveError() {
        return new BC_Message(0, "");
    }

    public long GetNumberOfUsers() {
        return users.size();
    }

    public BC_User GetUserByIndex(long i) {
        return users.get((int) i);
    }

    public long GetNumberOfAreas() {
        return areas.size();
    }

    public String GetAreaLabelByIndex(long i) {
        return label(areas, i);
    }

    public boolean GetAreaActiveByIndex(long i) {
        return i < areas.size();
    }

    public long GetNumberOfMilestones() {
        return milestones.size();
    }

    public String GetMilestoneLabelByIndex(long i) {
        return label(milestones, i);
    }

    public boolean GetMilestoneActiveByIndex(long i) {
        return i < milestones.size();
    }

    public long GetNumberOfIssueLabels() {
        return labels.size();
    }

    public String GetIssueLabelLabelByIndex(long i) {
        return label(labels, i);
    }

    public boolean GetIssueLabelActiveByIndex(long i) {
        return i < labels.size();
    }

    public long GetNumberOfProjectionTypes() {
        return projectionTypes.size();
    }

    public String GetProjectionTypeLabelByIndex(long i) {
        return label(projectionTypes, i);
    }

    public long GetNumberOfIssuePriorities() {
        return priorities.size();
    }

    public String GetIssuePriorityLabelByIndex(long i) {
        return label(priorities, i);
    }

    public boolean GetIssuePriorityActiveByIndex(long i) {
        return i < priorities.size();
    }

    public long GetNumberOfIssueTypes() {
        return types.size();
    }

    public String GetIssueTypeLabelByIndex(long i) {
        return label(types, i);
    }

    public boolean GetIssueTypeActiveByIndex(long i) {
        return i < types.size();
    }

    public long GetNumberOfIssueStatuses() {
        return statuses.size();
    }

    public String GetIssueStatusLabelByIndex(long i) {
        return label(statuses, i);
    }

    public boolean GetIssueStatusActiveByIndex(long i) {
        return i < statuses.size();
    }

    private static String label(List<String> values, long i) {
        return i >= 0 && i < values.size() ? values.get((int) i) : null;
    }
}
