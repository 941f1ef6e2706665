/*
 * Represents a work plan as a work control with no attributes of its own, reusing all fifteen
 * fields and setters of IFCWORKCONTROL. Its constructor and both list methods repeat the parent's
 * code step for step. So the attribute order, the fifteen entries read by setAllAttributes and the
 * twenty-one entries built by getAllAttributes are the same as for any work control.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * This class corresponds to IFC class IfcWorkPlan
 */
public class IFCWORKPLAN extends IFCWORKCONTROL
{
	/**
	 * Constructor
	 */
	public IFCWORKPLAN()
	{
	}

	/**
	 * Constructor with given arguments which sets the attributes of this class.
	 */
	public IFCWORKPLAN(IFCGLOBALLYUNIQUEID globalId,
	                   IFCOWNERHISTORY ownerHistory,
	                   IFCLABEL name,
	                   IFCTEXT description,
	                   IFCLABEL objectType,
	                   IFCIDENTIFIER identifier,
	                   IFCDATETIMESELECT creationDate,
	                   IFCPERSON_VECTOR creators,
	                   IFCLABEL purpose,
	                   IFCTIMEMEASURE duration,
	                   IFCTIMEMEASURE totalFloat,
	                   IFCDATETIMESELECT startTime,
	                   IFCDATETIMESELECT finishTime,
	                   IFCWORKCONTROLTYPEENUM workControlType,
	                   IFCLABEL userDefinedControlType)
	{
		// The implicit no-argument parent constructor runs before these calls. So creators starts
		// as an empty vector and is then replaced by the argument, even when that argument is
		// null.
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentifier(identifier);
		setCreationDate(creationDate);
		setCreators(creators);
		setPurpose(purpose);
		setDuration(duration);
		setTotalFloat(totalFloat);
		setStartTime(startTime);
		setFinishTime(finishTime);
		setWorkControlType(workControlType);
		setUserDefinedControlType(userDefinedControlType);
	}

	/**
	 * Overrides setAllAttributes.
	 */
	public void setAllAttributes(List attributes)
	{
		// Indexes 0 to 14 must match the parent's order exactly, since getAllAttributes here emits
		// values in that order. A list shorter than fifteen throws IndexOutOfBoundsException
		// partway through, after the earlier attributes have already been set.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setIdentifier((IFCIDENTIFIER) attributes.get(5));
		setCreationDate((IFCDATETIMESELECT) attributes.get(6));
		setCreators((IFCPERSON_VECTOR) attributes.get(7));
		setPurpose((IFCLABEL) attributes.get(8));
		setDuration((IFCTIMEMEASURE) attributes.get(9));
		setTotalFloat((IFCTIMEMEASURE) attributes.get(10));
		setStartTime((IFCDATETIMESELECT) attributes.get(11));
		setFinishTime((IFCDATETIMESELECT) attributes.get(12));
		setWorkControlType((IFCWORKCONTROLTYPEENUM) attributes.get(13));
		setUserDefinedControlType((IFCLABEL) attributes.get(14));
	}

	/**
	 * Overrides getAllAttributes.
	 */
	public List getAllAttributes()
	{
		// Entries 15 to 20 come from inherited getters; if the list is passed to setAllAttributes,
		// which stops at index 14, they are dropped again.
		List result = new ArrayList();
		result.add(getGlobalId());
		result.add(getOwnerHistory());
		result.add(getName());
		result.add(getDescription());
		result.add(getObjectType());
		result.add(getIdentifier());
		result.add(getCreationDate());
		result.add(getCreators());
		result.add(getPurpose());
		result.add(getDuration());
		result.add(getTotalFloat());
		result.add(getStartTime());
		result.add(getFinishTime());
		result.add(getWorkControlType());
		result.add(getUserDefinedControlType());
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getIsDefinedBy());
		result.add(getControls());
		return result;
	}
}
