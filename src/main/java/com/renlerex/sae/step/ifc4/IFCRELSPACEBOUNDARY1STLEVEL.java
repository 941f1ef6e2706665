/*
 * Extends the space boundary with a link to a parent boundary and a list of inner boundaries, both
 * of this same type, so boundaries can form a tree. Positions 0 to 8 match IFCRELSPACEBOUNDARY,
 * and the parent is at index 9. Inner boundaries are set only through setInnerBoundaries; neither
 * constructor nor setAllAttributes fills them. getAllAttributes reports them at index 10.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELSPACEBOUNDARY1STLEVEL
extends IFCRELSPACEBOUNDARY
{
	/**
	 * Points to another boundary of this type. Null means no parent is recorded.
	 */
	protected IFCRELSPACEBOUNDARY1STLEVEL parentBoundary;
	/**
	 * Null until setInnerBoundaries is called, which happens only from outside this class. The
	 * getter reports null as an empty list.
	 */
	protected List<IFCRELSPACEBOUNDARY1STLEVEL> innerBoundaries = null;


	public IFCRELSPACEBOUNDARY1STLEVEL(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCSPACEBOUNDARYSELECT relatingSpace,
			IFCELEMENT relatedBuildingElement,
			IFCCONNECTIONGEOMETRY connectionGeometry,
			IFCPHYSICALORVIRTUALENUM physicalOrVirtualBoundary,
			IFCINTERNALOREXTERNALENUM internalOrExternalBoundary,
			IFCRELSPACEBOUNDARY1STLEVEL parentBoundary)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingSpace(relatingSpace);
		setRelatedBuildingElement(relatedBuildingElement);
		setConnectionGeometry(connectionGeometry);
		setPhysicalOrVirtualBoundary(physicalOrVirtualBoundary);
		setInternalOrExternalBoundary(internalOrExternalBoundary);
		setParentBoundary(parentBoundary);
	}


	public IFCRELSPACEBOUNDARY1STLEVEL()
	{
	}


	/**
	 * Repeats the parent's nine casts instead of calling the overridden version, then reads index
	 * 9. Any tenth entry is ignored, so inner boundaries passed here at index 10 are never
	 * applied.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatingSpace((IFCSPACEBOUNDARYSELECT)attrlist.get(4));
		setRelatedBuildingElement((IFCELEMENT)attrlist.get(5));
		setConnectionGeometry((IFCCONNECTIONGEOMETRY)attrlist.get(6));
		setPhysicalOrVirtualBoundary((IFCPHYSICALORVIRTUALENUM)attrlist.get(7));
		setInternalOrExternalBoundary((IFCINTERNALOREXTERNALENUM)attrlist.get(8));
		setParentBoundary((IFCRELSPACEBOUNDARY1STLEVEL)attrlist.get(9));
	}


	/**
	 * Produces eleven entries, one more than setAllAttributes reads. Feeding this list back keeps
	 * indices 0 to 9 and drops the inner boundaries at index 10.
	 */
	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatingSpace());
		attrlist.add(getRelatedBuildingElement());
		attrlist.add(getConnectionGeometry());
		attrlist.add(getPhysicalOrVirtualBoundary());
		attrlist.add(getInternalOrExternalBoundary());
		attrlist.add(getParentBoundary());
		attrlist.add(getInnerBoundaries());
		return attrlist;
	}


	public void setParentBoundary(IFCRELSPACEBOUNDARY1STLEVEL parentBoundary)
	{
		this.parentBoundary = parentBoundary;
	}


	public IFCRELSPACEBOUNDARY1STLEVEL getParentBoundary()
	{
		return parentBoundary;
	}


	public void setInnerBoundaries(List<IFCRELSPACEBOUNDARY1STLEVEL> innerBoundaries)
	{
		this.innerBoundaries = innerBoundaries;
	}


	/**
	 * Returns the stored list itself, or an immutable empty list when none was set. A caller that
	 * wants to add boundaries must first pass in its own mutable list.
	 */
	public List<IFCRELSPACEBOUNDARY1STLEVEL> getInnerBoundaries()
	{
		if (this.innerBoundaries == null) {
			return Collections.emptyList();
		}
		return this.innerBoundaries;
	}

}
