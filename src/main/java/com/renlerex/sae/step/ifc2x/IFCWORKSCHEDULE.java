/*
 * Represents a work schedule, a work control subtype that adds no fields and keeps everything in
 * the fifteen attributes inherited from IFCWORKCONTROL. Values arrive through the full constructor
 * or setAllAttributes and leave through getAllAttributes. All three use the same index order, and
 * the only state is the inherited fields.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * This class corresponds to IFC class IfcWorkSchedule
 */
public class IFCWORKSCHEDULE extends IFCWORKCONTROL
{
	/**
	 * Constructor
	 */
	public IFCWORKSCHEDULE()
	{
	}

	/**
	 * Constructor with given arguments which sets the attributes of this class.
	 */
	public IFCWORKSCHEDULE(IFCGLOBALLYUNIQUEID globalId,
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
		// Setters are called in attribute order. The creators vector is kept by reference, so the
		// caller and this schedule share it after construction.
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
		// Reads exactly indexes 0 to 14. For example, entry 13 must be an IFCWORKCONTROLTYPEENUM
		// constant or null; anything else throws ClassCastException after entries 0 to 12 have
		// already been stored.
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
		// Produces twenty-one entries: the fifteen settable attributes followed by six values from
		// inherited getters that setAllAttributes never reads. The list therefore round-trips
		// through setAllAttributes without a cast error.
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
