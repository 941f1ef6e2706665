/*
 * Holds the fifteen attribute values of a work control record and moves them in and out as one
 * ordered list. The full constructor and setAllAttributes both push values through the setters in
 * the same fixed order. The first five go to setters the class inherits and the last ten go to its
 * own fields. getAllAttributes reads them back in that order and then appends six more values from
 * inherited getters. setAllAttributes reads only the first fifteen entries, so the longer list can
 * be fed straight back and the extra six are ignored.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * This class corresponds to IFC class IfcWorkControl
 */
public class IFCWORKCONTROL extends IFCCONTROL
{
	/** IFCIDENTIFIER */
	protected IFCIDENTIFIER identifier;

	/** IFCDATETIMESELECT */
	protected IFCDATETIMESELECT creationDate;

	/** Vector containing IFCPERSON's */
	protected IFCPERSON_VECTOR creators = new IFCPERSON_VECTOR();

	/** IFCLABEL */
	protected IFCLABEL purpose;

	/** IFCTIMEMEASURE */
	protected IFCTIMEMEASURE duration;

	/** IFCTIMEMEASURE */
	protected IFCTIMEMEASURE totalFloat;

	/** IFCDATETIMESELECT */
	protected IFCDATETIMESELECT startTime;

	/** IFCDATETIMESELECT */
	protected IFCDATETIMESELECT finishTime;

	/** IFCWORKCONTROLTYPEENUM */
	protected IFCWORKCONTROLTYPEENUM workControlType;

	/** IFCLABEL */
	protected IFCLABEL userDefinedControlType;

	/**
	 * Constructor
	 */
	public IFCWORKCONTROL()
	{
	}

	/**
	 * Constructor with given arguments which sets the attributes of this class.
	 */
	public IFCWORKCONTROL(IFCGLOBALLYUNIQUEID globalId,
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
		// Each argument goes through its setter rather than straight into the field, so a subclass
		// that overrides a setter sees these values too; null arguments are stored as null.
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentifier(identifier);
		setCreationDate(creationDate);
		// This replaces the empty vector the field starts with, so passing null leaves creators
		// null rather than empty.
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
		// The list must hold at least fifteen entries in this order. A shorter list makes get
		// throw IndexOutOfBoundsException, and an entry of the wrong type throws
		// ClassCastException; either way the attributes before it are already set.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setIdentifier((IFCIDENTIFIER) attributes.get(5));
		setCreationDate((IFCDATETIMESELECT) attributes.get(6));
		// The vector object taken from the list is kept as is, not copied, so later changes made
		// to it through the list show up here.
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
		// A new list is built on each call. Entries 0 to 14 line up with the indexes
		// setAllAttributes reads; for example, index 7 is the creators vector in both.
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
		// These six trailing entries, indexes 15 to 20, come from inherited getters, and
		// setAllAttributes never reads them back.
		result.add(getHasAssignments());
		result.add(getIsDecomposedBy());
		result.add(getDecomposes());
		result.add(getHasAssociations());
		result.add(getIsDefinedBy());
		result.add(getControls());
		return result;
	}

	/**
	 * Sets identifier.
	 */
	public void setIdentifier(IFCIDENTIFIER identifier)
	{
		this.identifier = identifier;
	}

	/**
	 * Gets identifier.
	 */
	public IFCIDENTIFIER getIdentifier()
	{
		return identifier;
	}

	/**
	 * Sets creationDate.
	 */
	public void setCreationDate(IFCDATETIMESELECT creationDate)
	{
		this.creationDate = creationDate;
	}

	/**
	 * Gets creationDate.
	 */
	public IFCDATETIMESELECT getCreationDate()
	{
		return creationDate;
	}

	/**
	 * Sets creators.
	 */
	public void setCreators(IFCPERSON_VECTOR creators)
	{
		// The caller's vector is stored by reference, so adding persons to it afterwards changes
		// this object's creators.
		this.creators = creators;
	}

	/**
	 * Gets creators.
	 */
	public IFCPERSON_VECTOR getCreators()
	{
		return creators;
	}

	/**
	 * Sets purpose.
	 */
	public void setPurpose(IFCLABEL purpose)
	{
		this.purpose = purpose;
	}

	/**
	 * Gets purpose.
	 */
	public IFCLABEL getPurpose()
	{
		return purpose;
	}

	/**
	 * Sets duration.
	 */
	public void setDuration(IFCTIMEMEASURE duration)
	{
		this.duration = duration;
	}

	/**
	 * Gets duration.
	 */
	public IFCTIMEMEASURE getDuration()
	{
		return duration;
	}

	/**
	 * Sets totalFloat.
	 */
	public void setTotalFloat(IFCTIMEMEASURE totalFloat)
	{
		this.totalFloat = totalFloat;
	}

	/**
	 * Gets totalFloat.
	 */
	public IFCTIMEMEASURE getTotalFloat()
	{
		return totalFloat;
	}

	/**
	 * Sets startTime.
	 */
	public void setStartTime(IFCDATETIMESELECT startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * Gets startTime.
	 */
	public IFCDATETIMESELECT getStartTime()
	{
		return startTime;
	}

	/**
	 * Sets finishTime.
	 */
	public void setFinishTime(IFCDATETIMESELECT finishTime)
	{
		this.finishTime = finishTime;
	}

	/**
	 * Gets finishTime.
	 */
	public IFCDATETIMESELECT getFinishTime()
	{
		return finishTime;
	}

	/**
	 * Sets workControlType.
	 */
	public void setWorkControlType(IFCWORKCONTROLTYPEENUM workControlType)
	{
		// Accepts any of the five IFCWORKCONTROLTYPEENUM constants or null. No check links this
		// value to userDefinedControlType, so the two are set independently.
		this.workControlType = workControlType;
	}

	/**
	 * Gets workControlType.
	 */
	public IFCWORKCONTROLTYPEENUM getWorkControlType()
	{
		return workControlType;
	}

	/**
	 * Sets userDefinedControlType.
	 */
	public void setUserDefinedControlType(IFCLABEL userDefinedControlType)
	{
		this.userDefinedControlType = userDefinedControlType;
	}

	/**
	 * Gets userDefinedControlType.
	 */
	public IFCLABEL getUserDefinedControlType()
	{
		return userDefinedControlType;
	}
}
