/*
 * Relates two processes with a time lag, a sequence type and a user-defined sequence label, after
 * the four common attributes that are set through inherited setters. The full constructor,
 * setAllAttributes and getAllAttributes all use the same nine-position order. None of the
 * attributes is a list, so each getter returns exactly what was stored, including null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELSEQUENCE
extends IFCRELCONNECTS
{
	/**
	 * The relating and related processes share one type. Nothing here stops both from pointing at
	 * the same object, so the roles are set only by which setter is used.
	 */
	protected IFCPROCESS relatingProcess;
	protected IFCPROCESS relatedProcess;
	protected IFCLAGTIME timeLag;
	protected IFCSEQUENCEENUM sequenceType;
	protected IFCLABEL userDefinedSequenceType;


	public IFCRELSEQUENCE(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCPROCESS relatingProcess,
			IFCPROCESS relatedProcess,
			IFCLAGTIME timeLag,
			IFCSEQUENCEENUM sequenceType,
			IFCLABEL userDefinedSequenceType)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingProcess(relatingProcess);
		setRelatedProcess(relatedProcess);
		setTimeLag(timeLag);
		setSequenceType(sequenceType);
		setUserDefinedSequenceType(userDefinedSequenceType);
	}


	public IFCRELSEQUENCE()
	{
	}


	/**
	 * Reads nine entries. Indices 4 and 5 are both cast to IFCPROCESS, so swapping them raises no
	 * error and silently reverses the relationship. Indices 6 to 8 are the time lag, the sequence
	 * enum and the label.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatingProcess((IFCPROCESS)attrlist.get(4));
		setRelatedProcess((IFCPROCESS)attrlist.get(5));
		setTimeLag((IFCLAGTIME)attrlist.get(6));
		setSequenceType((IFCSEQUENCEENUM)attrlist.get(7));
		setUserDefinedSequenceType((IFCLABEL)attrlist.get(8));
	}


	/**
	 * Builds a fresh nine-entry list on every call, so changing it does not affect this object.
	 * Null attributes appear as null entries.
	 */
	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatingProcess());
		attrlist.add(getRelatedProcess());
		attrlist.add(getTimeLag());
		attrlist.add(getSequenceType());
		attrlist.add(getUserDefinedSequenceType());
		return attrlist;
	}


	public void setRelatingProcess(IFCPROCESS relatingProcess)
	{
		this.relatingProcess = relatingProcess;
	}


	public IFCPROCESS getRelatingProcess()
	{
		return relatingProcess;
	}


	public void setRelatedProcess(IFCPROCESS relatedProcess)
	{
		this.relatedProcess = relatedProcess;
	}


	public IFCPROCESS getRelatedProcess()
	{
		return relatedProcess;
	}


	public void setTimeLag(IFCLAGTIME timeLag)
	{
		this.timeLag = timeLag;
	}


	public IFCLAGTIME getTimeLag()
	{
		return timeLag;
	}


	/**
	 * Stored independently of userDefinedSequenceType; no check ties the enum value to whether a
	 * label is present.
	 */
	public void setSequenceType(IFCSEQUENCEENUM sequenceType)
	{
		this.sequenceType = sequenceType;
	}


	public IFCSEQUENCEENUM getSequenceType()
	{
		return sequenceType;
	}


	public void setUserDefinedSequenceType(IFCLABEL userDefinedSequenceType)
	{
		this.userDefinedSequenceType = userDefinedSequenceType;
	}


	public IFCLABEL getUserDefinedSequenceType()
	{
		return userDefinedSequenceType;
	}

}
