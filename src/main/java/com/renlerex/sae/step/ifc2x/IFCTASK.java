package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;
import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds five task attributes to those inherited from IFCPROCESS. All five start null with the
 * no-argument constructor.
 */
public class IFCTASK extends IFCPROCESS {
	protected IFCIDENTIFIER taskId;
	protected IFCLABEL status;
	protected IFCLABEL workMethod;
	protected BOOLEAN isMilestone;
	protected INTEGER priority;
	public IFCTASK() {
	}

	/**
	 * Arguments follow the same order as setAllAttributes indexes 0 to 9.
	 */
	public IFCTASK(IFCGLOBALLYUNIQUEID mGlobalId, IFCOWNERHISTORY mOwnerHistory, IFCLABEL mName, IFCTEXT mDescription, IFCLABEL mObjectType, IFCIDENTIFIER mTaskId, IFCLABEL mStatus, IFCLABEL mWorkMethod, BOOLEAN mIsMilestone, INTEGER mPriority) {
		setGlobalId(mGlobalId);
		setOwnerHistory(mOwnerHistory);
		setName(mName);
		setDescription(mDescription);
		setObjectType(mObjectType);
		setTaskId(mTaskId);
		setStatus(mStatus);
		setWorkMethod(mWorkMethod);
		setIsMilestone(mIsMilestone);
		setPriority(mPriority);
	}

	/*
	 * Takes the attribute list in the right order to set
	 * the object attributes.
	 */
	public void setAllAttributes(List textLine){
		// Expects at least ten entries. Indexes 0 to 4 are inherited attributes and indexes 5 to 9
		// the task attributes. A shorter list throws IndexOutOfBoundsException, and a wrongly
		// typed entry throws ClassCastException.
		setGlobalId((IFCGLOBALLYUNIQUEID)textLine.get(0));
		setOwnerHistory((IFCOWNERHISTORY)textLine.get(1));
		setName((IFCLABEL)textLine.get(2));
		setDescription((IFCTEXT)textLine.get(3));
		setObjectType((IFCLABEL)textLine.get(4));
		setTaskId((IFCIDENTIFIER)textLine.get(5));
		setStatus((IFCLABEL)textLine.get(6));
		setWorkMethod((IFCLABEL)textLine.get(7));
		setIsMilestone((BOOLEAN)textLine.get(8));
		setPriority((INTEGER)textLine.get(9));
	}

	/*
	 * Returns all attributes corresponding to Ifc tasks.
	 */
	public List getAllAttributes() {
		 	// Indexes 0 to 9 match setAllAttributes. The eight entries after them are inverse
		 	// relations that setAllAttributes never reads, so a round trip drops them.
		 	List parameters = new ArrayList();
			parameters.add(getGlobalId());
			parameters.add(getOwnerHistory());
			parameters.add(getName());
			parameters.add(getDescription());
			parameters.add(getObjectType());
			parameters.add(getTaskId());
			parameters.add(getStatus());
			parameters.add(getWorkMethod());
			parameters.add(getIsMilestone());
			parameters.add(getPriority());
			parameters.add(getHasAssignments());
			parameters.add(getIsDecomposedBy());
			parameters.add(getDecomposes());
			parameters.add(getHasAssociations());
			parameters.add(getIsDefinedBy());
			parameters.add(getOperatesOn());
			parameters.add(getIsSuccessorFrom());
			parameters.add(getIsPredecessorTo());
			return parameters;
	}

	/**
	 * The TaskId attribute provides a way of identifying the task.
	 * This may be a short, alphanumeric identifier that the user
	 * expects to see on printed output or drawing annotations.
	 */
	public void setTaskId(IFCIDENTIFIER mTaskId) {
		taskId = mTaskId;
	}

	/*
	 * Gets the TaskId attribute.
	 */
	public IFCIDENTIFIER getTaskId() {
		return taskId;
	}

	/**
	 * Provides a means of indicating the status of the task such as = “Completed“,
	 * “In Progress“, “Delayed” etc. In ifc2x, the value is given as an IfcLabel.
	 */
	public void setStatus(IFCLABEL mStatus) {
		status = mStatus;
	}

	/*
	 * Gets the Status attribute.
	 */
	public IFCLABEL getStatus() {
		return status;
	}

	/**
	 * Specifies the method to be used, or convention to be
	 * followed to perform the task. In ifc2x, the value is given
	 * as an IfcLabel.
	 */
	public void setWorkMethod(IFCLABEL mWorkMethod) {
		workMethod = mWorkMethod;
	}

	/*
	 * Gets the WorkMethod attribute.
	 */
	public IFCLABEL getWorkMethod() {
		return workMethod;
	}

	/**
	 * The IsMilestone attribute provides an indication as to whether or
	 * not the task is a milestone. A value of TRUE signifies that it is a
	 * milestone, a value of FALSE signified that it is not a milestone.
	 */
	public void setIsMilestone(BOOLEAN mIsMilestone) {
		// The BOOLEAN reference may be null, which is distinct from a FALSE value.
		isMilestone = mIsMilestone;
	}

	/*
	 * Gets the IsMilestone attribute.
	 */
	public BOOLEAN getIsMilestone() {
		return isMilestone;
	}

	/**
	 * Provides a means of assigning a priority rating to the task.
	 */
	public void setPriority(INTEGER mPriority) {
		// Stored without any range check. Null is accepted.
		priority = mPriority;
	}

	/*
	 * Gets the Priority attribute.
	 */
	public INTEGER getPriority() {
		return priority;
	}
}
