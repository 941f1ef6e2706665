package com.renlerex.saf.plugins.bcfconnectorplugin.data;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorSettings;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.SortBy;
import com.renlerex.saf.plugins.bcfconnectorplugin.ui.FilterDialog;

/**
 * Filter and sort settings for pulling topics; every setter stores its value unchanged, null
 * included.
 */
public final class FilterOptions 
{
	
	/**
	 * Every text filter starts as null until a setter assigns it.
	 */
	private String title = null;
	private String description = null;
	private String assignedTo = null;
	private String mileStone = null;
	private String status = null;
	private String type = null;
	private String deadline = null;
	private String createdBy = null;
	private String area = null;
	private String priority = null;
	private String label = null;

	/**
	 * Defaults to sorting by Number in normal order.
	 */
	private SortBy sortedOn = SortBy.Number;
	private boolean reverseSorting = false;
	
	public FilterOptions() {}

	/**
	 * @return title to filter
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * <p>
	 * Set the filter for title fields
	 * </p>
	 * @param title to filter
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return description filter
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * <p>
	 * Set filter for description fields
	 * </p>
	 * @param description to filter
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return "assignedTo" filter
	 */
	public String getAssignedTo() {
		return assignedTo;
	}

	/**
	 * <p>
	 * Set the filter for "Assigned to" fields
	 * </p>
	 * @param assignedTo filter
	 */
	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	/**
	 * @return milestone filter
	 */
	public String getMileStone() {
		return mileStone;
	}

	/**
	 * <p>
	 * Set the filter for milestone fields
	 * </p>
	 * @param mileStone filter
	 */
	public void setMileStone(String mileStone) {
		this.mileStone = mileStone;
	}

	/**
	 * @return status filter
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * <p>
	 * Set the filter for status fields
	 * </p>
	 * @param status filter
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the type filter
	 */
	public String getType() {
		return type;
	}

	/**
	 * <p>
	 * Set the filter for type data
	 * </p>
	 * @param type filter
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return deadline filter
	 */
	public String getDeadline() {
		return deadline;
	}

	/**
	 * <p>
	 * Set the filter for deadline data
	 * </p>
	 * @param deadline filter
	 */
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	/**
	 * @return "createdby" filter
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * <p>
	 * Set the filter for "createdby" data
	 * </p>
	 * @param createdBy filter
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return area filter
	 */
	public String getArea() {
		return area;
	}

	/**
	 * <p>
	 * Set the filter for area data
	 * </p>
	 * @param area filter
	 */
	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * @return priority filter
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * <p>
	 * Set the filter for priority data
	 * </p>
	 * @param priority filter
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return label filter
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * <p>
	 * Set the filter for labels data
	 * </p>
	 * @param labels filter
	 */
	public void setLabel(String labels) {
		this.label = labels;
	}

	/**
	 * Field to sort data by
	 */
	public SortBy getSortedOn() {
		return sortedOn;
	}

	/**
	 * Set the field to sort data by. Allowed fields are defined as {@link SortBy}
	 * @param sortedOn
	 */
	public void setSortedOn(SortBy sortedOn) {
		// Null is stored as given and replaces the Number default.
		this.sortedOn = sortedOn;
	}

	/**
	 * Define order for sorting:
	 * - true = reverse
	 * - false = normal
	 * @return The reverse sorting field
	 */
	public boolean isReverseSorting() {
		return reverseSorting;
	}

	/**
	 * Set the sorting strategy
	 * @param reverseSorting = true corresponds to reverse order sorting for values
	 */
	public void setReverseSorting(boolean reverseSorting) {
		this.reverseSorting = reverseSorting;
	}
	
	/**
	 * Show the filter dialog and, if accepted, store the selected filter as the project's default
	 * @return chosen options, or null if the dialog was not accepted
	 */
	public static FilterOptions show(BCFServerInterface serverInterface, String projectID)
	{
		// The dialog is owned by the main application frame and centered on it.
		final ApplicationFrame frame = Application.getApplication().getFrame();
		final FilterDialog dialog = new FilterDialog(frame, serverInterface, projectID);	
		Ui.centerInContainer(dialog, frame);
		dialog.setVisible(true);
		// Only OK counts as accepted; any other value returns null and leaves the project's
		// stored default filter as it was.
		if (dialog.getButton() == FilterDialog.OK_BUTTON)
		{	
			// The default filter name is saved under projectID before the options are returned.
			BCFConnectorSettings.setDefaultFilterForProject(projectID, dialog.getSelectedFilterName());
			return dialog.getOptions();
		}
		return null;
	}
}
