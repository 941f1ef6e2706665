/*
 * Relates one element to one feature element addition, after the four common attributes that are
 * set through inherited setters. Neither relationship attribute is a list, so nothing is
 * defaulted. getAllAttributes returns six entries in the same order that setAllAttributes reads,
 * with null passed through at any position.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELPROJECTSELEMENT
extends IFCRELDECOMPOSES
{
	protected IFCELEMENT relatingElement;
	protected IFCFEATUREELEMENTADDITION relatedFeatureElement;


	public IFCRELPROJECTSELEMENT(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCELEMENT relatingElement,
			IFCFEATUREELEMENTADDITION relatedFeatureElement)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingElement(relatingElement);
		setRelatedFeatureElement(relatedFeatureElement);
	}


	public IFCRELPROJECTSELEMENT()
	{
	}


	/**
	 * Index 4 must be an IFCELEMENT and index 5 an IFCFEATUREELEMENTADDITION, or the cast throws
	 * ClassCastException. A null entry is accepted and stored as null.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatingElement((IFCELEMENT)attrlist.get(4));
		setRelatedFeatureElement((IFCFEATUREELEMENTADDITION)attrlist.get(5));
	}


	/**
	 * Unlike the list-holding relationship classes, no value is swapped for a default here, so
	 * indices 4 and 5 are null if never set.
	 */
	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatingElement());
		attrlist.add(getRelatedFeatureElement());
		return attrlist;
	}


	public void setRelatingElement(IFCELEMENT relatingElement)
	{
		this.relatingElement = relatingElement;
	}


	public IFCELEMENT getRelatingElement()
	{
		return relatingElement;
	}


	public void setRelatedFeatureElement(IFCFEATUREELEMENTADDITION relatedFeatureElement)
	{
		this.relatedFeatureElement = relatedFeatureElement;
	}


	public IFCFEATUREELEMENTADDITION getRelatedFeatureElement()
	{
		return relatedFeatureElement;
	}

}
