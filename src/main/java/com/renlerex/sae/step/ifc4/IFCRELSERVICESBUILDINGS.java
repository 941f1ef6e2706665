package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Links one system to a list of spatial elements, after the four common attributes that are set
 * through inherited setters. Attributes pass through in one fixed order: global id, owner history,
 * name, description, system, list. The constructor, setAllAttributes and getAllAttributes all
 * share it.
 */
public class IFCRELSERVICESBUILDINGS
extends IFCRELCONNECTS
{
	protected IFCSYSTEM relatingSystem;
	/**
	 * The field name mentions buildings, but it holds any IFCSPATIALELEMENT. It is null until set.
	 */
	protected List<IFCSPATIALELEMENT> relatedBuildings = null;


	public IFCRELSERVICESBUILDINGS(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCSYSTEM relatingSystem,
			List<IFCSPATIALELEMENT> relatedBuildings)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingSystem(relatingSystem);
		setRelatedBuildings(relatedBuildings);
	}


	public IFCRELSERVICESBUILDINGS()
	{
	}


	/**
	 * Index 4 must be an IFCSYSTEM. Index 5 is cast to a List, and its elements are not checked.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatingSystem((IFCSYSTEM)attrlist.get(4));
		setRelatedBuildings((List<IFCSPATIALELEMENT>)attrlist.get(5));
	}


	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatingSystem());
		attrlist.add(getRelatedBuildings());
		return attrlist;
	}


	public void setRelatingSystem(IFCSYSTEM relatingSystem)
	{
		this.relatingSystem = relatingSystem;
	}


	public IFCSYSTEM getRelatingSystem()
	{
		return relatingSystem;
	}


	public void setRelatedBuildings(List<IFCSPATIALELEMENT> relatedBuildings)
	{
		this.relatedBuildings = relatedBuildings;
	}


	/**
	 * With nothing set, this returns an immutable empty list, so callers that add to it get
	 * UnsupportedOperationException. Otherwise it returns the stored list itself.
	 */
	public List<IFCSPATIALELEMENT> getRelatedBuildings()
	{
		if (this.relatedBuildings == null) {
			return Collections.emptyList();
		}
		return this.relatedBuildings;
	}

}
