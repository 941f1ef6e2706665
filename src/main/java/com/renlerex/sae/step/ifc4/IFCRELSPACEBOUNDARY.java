/*
 * Describes one space boundary: a space-side select value, the bounding element, its connection
 * geometry, and two enums classifying the boundary. These come after the four common attributes
 * that are set through inherited setters. The nine values move in one order through the full
 * constructor, setAllAttributes and getAllAttributes. IFCRELSPACEBOUNDARY1STLEVEL extends this
 * class and repeats the same nine positions before adding its own. Reordering fields here would
 * break that subclass's positional code.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELSPACEBOUNDARY
extends IFCRELCONNECTS
{
	/**
	 * Typed as the select type, not as a concrete space, so whatever implements
	 * IFCSPACEBOUNDARYSELECT can be stored.
	 */
	protected IFCSPACEBOUNDARYSELECT relatingSpace;
	protected IFCELEMENT relatedBuildingElement;
	protected IFCCONNECTIONGEOMETRY connectionGeometry;
	protected IFCPHYSICALORVIRTUALENUM physicalOrVirtualBoundary;
	protected IFCINTERNALOREXTERNALENUM internalOrExternalBoundary;


	/**
	 * Fills the attributes through public setters. A subclass that overrides one of them will have
	 * its version run during construction, before the subclass's own fields are initialised.
	 */
	public IFCRELSPACEBOUNDARY(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCSPACEBOUNDARYSELECT relatingSpace,
			IFCELEMENT relatedBuildingElement,
			IFCCONNECTIONGEOMETRY connectionGeometry,
			IFCPHYSICALORVIRTUALENUM physicalOrVirtualBoundary,
			IFCINTERNALOREXTERNALENUM internalOrExternalBoundary)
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
	}


	public IFCRELSPACEBOUNDARY()
	{
	}


	/**
	 * Reads indices 0 to 8. A list with fewer than nine entries throws IndexOutOfBoundsException,
	 * and a value of the wrong type throws ClassCastException. Extra entries past index 8 are
	 * ignored.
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
	}


	/**
	 * Returns a new list each time, with nulls kept in place, because none of these attributes is
	 * a list with a default.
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
		return attrlist;
	}


	public void setRelatingSpace(IFCSPACEBOUNDARYSELECT relatingSpace)
	{
		this.relatingSpace = relatingSpace;
	}


	public IFCSPACEBOUNDARYSELECT getRelatingSpace()
	{
		return relatingSpace;
	}


	public void setRelatedBuildingElement(IFCELEMENT relatedBuildingElement)
	{
		this.relatedBuildingElement = relatedBuildingElement;
	}


	public IFCELEMENT getRelatedBuildingElement()
	{
		return relatedBuildingElement;
	}


	public void setConnectionGeometry(IFCCONNECTIONGEOMETRY connectionGeometry)
	{
		this.connectionGeometry = connectionGeometry;
	}


	public IFCCONNECTIONGEOMETRY getConnectionGeometry()
	{
		return connectionGeometry;
	}


	/**
	 * The physical/virtual enum and the internal/external enum below are stored separately, and
	 * neither is checked against the other or against connectionGeometry.
	 */
	public void setPhysicalOrVirtualBoundary(IFCPHYSICALORVIRTUALENUM physicalOrVirtualBoundary)
	{
		this.physicalOrVirtualBoundary = physicalOrVirtualBoundary;
	}


	public IFCPHYSICALORVIRTUALENUM getPhysicalOrVirtualBoundary()
	{
		return physicalOrVirtualBoundary;
	}


	public void setInternalOrExternalBoundary(IFCINTERNALOREXTERNALENUM internalOrExternalBoundary)
	{
		this.internalOrExternalBoundary = internalOrExternalBoundary;
	}


	public IFCINTERNALOREXTERNALENUM getInternalOrExternalBoundary()
	{
		return internalOrExternalBoundary;
	}

}
