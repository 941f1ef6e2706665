package com.renlerex.modelchecker.bcf.data;

import com.renlerex.modelchecker.bcf.BCFConnectorSettings;
import com.renlerex.modelchecker.bcf.BCFServerInterface;
import com.renlerex.modelchecker.bcf.SortBy;
import com.renlerex.modelchecker.bcf.ui.FilterDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;

/**
 * Download filter
 */
public final class FilterOptions {

    /**
     * Filter when downloading by Title
     */
    private String title = null;

    /**
     * Filter when downloading by Description
     */
    private String description = null;

    /**
     * Filter when downloading by Assigned To
     */
    private String assignedTo = null;

    /**
     * Filter when downloading by Milestone
     */
    private String mileStone = null;

    /**
     * Filter when downloading by Status
     */
    private String status = null;

    /**
     * Filter when downloading by Type
     */
    private String type = null;

    /**
     * Filter when downloading by Deadline
     */
    private String deadline = null;

    /**
     * Filter when downloading by Created by
     */
    private String createdBy = null;

    /**
     * Filter when downloading by Area
     */
    private String area = null;

    /**
     * Filter when downloading by Priority
     */
    private String priority = null;

    /**
     * Filter when downloading by Label
     */
    private String label = null;

    /**
     * Filter sort by
     */
    private SortBy sortedOn = SortBy.Number;

    /**
     * Filter reverse sort
     */
    private boolean reverseSorting = false;

    public String getTitle() {
        return title;
    }

    /**
     * Setters here store the value as given, null included, without trimming or checks.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getMileStone() {
        return mileStone;
    }

    public void setMileStone(String mileStone) {
        this.mileStone = mileStone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Defaults to SortBy.Number with reverseSorting false.
     */
    public SortBy getSortedOn() {
        return sortedOn;
    }

    public void setSortedOn(SortBy sortedOn) {
        this.sortedOn = sortedOn;
    }

    public boolean isReverseSorting() {
        return reverseSorting;
    }

    public void setReverseSorting(boolean reverseSorting) {
        this.reverseSorting = reverseSorting;
    }

    /**
     * Returns the options chosen in the dialog, or null when it closes with any button result
     * other than 1. On 1 it also stores the selected filter name as the project's default before
     * returning.
     */
    public static FilterOptions show(BCFServerInterface bcfServer, String projectId) {
        // Show filtering dialog
        ApplicationFrame rootFrame = Application.getApplication().getFrame();
        // The application frame is the parent, and the dialog is centered on it.
        FilterDialog dialog = new FilterDialog(rootFrame, bcfServer, projectId);

        // Center to main frame
        Ui.centerInContainer(dialog, rootFrame);

        // The result is read right after this call, so the dialog must block until it is closed,
        // as a modal dialog does.
        dialog.setVisible(true);

        // Update the default filter for project
        if (dialog.getButton() == 1) {
            BCFConnectorSettings.setDefaultFilterForProject(projectId, dialog.getSelectedFilterName());
            return dialog.getOptions();
        }

        return null;

    }
}
