/*
 * Relates a list of spatial reference select values to one spatial element, after the four common
 * attributes that are set through inherited setters. In every positional form, the list sits at
 * index 4 and the single structure at index 5. That is the reverse of IFCRELNESTS and
 * IFCRELSERVICESBUILDINGS, where the single reference comes first.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELREFERENCEDINSPATIALSTRUCTURE
extends IFCRELCONNECTS
{
	/**
	 * Null until set; getRelatedElements reports null as an empty list.
	 */
	protected List<IFCSPATIALREFERENCESELECT> relatedElements = null;
	protected IFCSPATIALELEMENT relatingStructure;


	public IFCRELREFERENCEDINSPATIALSTRUCTURE(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			List<IFCSPATIALREFERENCESELECT> relatedElements,
			IFCSPATIALELEMENT relatingStructure)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatedElements(relatedElements);
		setRelatingStructure(relatingStructure);
	}


	public IFCRELREFERENCEDINSPATIALSTRUCTURE()
	{
	}


	/**
	 * Index 4 must hold the list and index 5 the spatial element; swapping them throws
	 * ClassCastException.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatedElements((List<IFCSPATIALREFERENCESELECT>)attrlist.get(4));
		setRelatingStructure((IFCSPATIALELEMENT)attrlist.get(5));
	}


	/**
	 * If no list was set, index 4 holds an empty list rather than null. Passing this result to
	 * setAllAttributes therefore stores an empty list where there was null.
	 */
	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatedElements());
		attrlist.add(getRelatingStructure());
		return attrlist;
	}


	public void setRelatedElements(List<IFCSPATIALREFERENCESELECT> relatedElements)
	{
		this.relatedElements = relatedElements;
	}


	public List<IFCSPATIALREFERENCESELECT> getRelatedElements()
	{
		if (this.relatedElements == null) {
			return Collections.emptyList();
		}
		return this.relatedElements;
	}


	public void setRelatingStructure(IFCSPATIALELEMENT relatingStructure)
	{
		this.relatingStructure = relatingStructure;
	}


	public IFCSPATIALELEMENT getRelatingStructure()
	{
		return relatingStructure;
	}

}
