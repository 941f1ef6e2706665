/*
 * Holds a nesting relationship: one relating object and a list of related objects, alongside four
 * common attributes that are set through inherited setters. The full constructor and
 * setAllAttributes fill the same six values in the same order. getAllAttributes returns them in
 * that order too, so index i means the same attribute in both lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELNESTS
extends IFCRELDECOMPOSES
{
	protected IFCOBJECTDEFINITION relatingObject;
	/**
	 * Stays null until a list is set; getRelatedObjects reports that state as an empty list.
	 */
	protected List<IFCOBJECTDEFINITION> relatedObjects = null;


	public IFCRELNESTS(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCOBJECTDEFINITION relatingObject,
			List<IFCOBJECTDEFINITION> relatedObjects)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingObject(relatingObject);
		setRelatedObjects(relatedObjects);
	}


	public IFCRELNESTS()
	{
	}


	/**
	 * Needs at least six entries in fixed positions. A shorter list throws
	 * IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException. The cast
	 * at index 5 checks only that the value is a List, not what its elements are.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatingObject((IFCOBJECTDEFINITION)attrlist.get(4));
		setRelatedObjects((List<IFCOBJECTDEFINITION>)attrlist.get(5));
	}


	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatingObject());
		attrlist.add(getRelatedObjects());
		return attrlist;
	}


	public void setRelatingObject(IFCOBJECTDEFINITION relatingObject)
	{
		this.relatingObject = relatingObject;
	}


	public IFCOBJECTDEFINITION getRelatingObject()
	{
		return relatingObject;
	}


	public void setRelatedObjects(List<IFCOBJECTDEFINITION> relatedObjects)
	{
		this.relatedObjects = relatedObjects;
	}


	/**
	 * Returns the stored list itself, not a copy, so a caller's changes are seen here.
	 */
	public List<IFCOBJECTDEFINITION> getRelatedObjects()
	{
		if (this.relatedObjects == null) {
			return Collections.emptyList();
		}
		return this.relatedObjects;
	}

}
