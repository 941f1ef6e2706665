/*
 * Represents a relation from one relating object to a list of related objects, and converts it to
 * and from a six-entry positional list. The constructor, setAllAttributes and getAllAttributes
 * share one order: four inherited attributes at indices 0 to 3, then relatingObject at 4 and
 * relatedObjects at 5.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***************************************************************
 * IFC4 Entity: IfcRelAggregates
 */
public class IFCRELAGGREGATES extends IFCRELDECOMPOSES {

	protected IFCOBJECTDEFINITION relatingObject;
	/**
	 * Null until set. getRelatedObjects reports that as an immutable empty list, so adding to the
	 * result of an unset relation throws UnsupportedOperationException.
	 */
	protected List<IFCOBJECTDEFINITION> relatedObjects = null;

	public IFCRELAGGREGATES() {
	}

	public IFCRELAGGREGATES(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCOBJECTDEFINITION relatingObject,
			List<IFCOBJECTDEFINITION> relatedObjects) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingObject(relatingObject);
		setRelatedObjects(relatedObjects);
	}

	/**
	 * Casts index 5 to a raw List without checking its elements, so a wrong element type only
	 * shows up when a caller reads it as IFCOBJECTDEFINITION. A list shorter than six entries
	 * throws after the earlier setters have run.
	 */
	@Override
	public void setAllAttributes(List attributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setRelatingObject((IFCOBJECTDEFINITION)attributes.get(4));
		setRelatedObjects((List)attributes.get(5));
	}

	/**
	 * Returns exactly the six values setAllAttributes reads, at the same indices, with an empty
	 * list rather than null at index 5.
	 */
	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingObject());
		list.add(getRelatedObjects());
		return list;
	}

	public void setRelatingObject(IFCOBJECTDEFINITION relatingObject) {
		this.relatingObject = relatingObject;
	}

	public IFCOBJECTDEFINITION getRelatingObject() {
		return relatingObject;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list change this relation.
	 */
	public void setRelatedObjects(List<IFCOBJECTDEFINITION> relatedObjects) {
		this.relatedObjects = relatedObjects;
	}

	public List<IFCOBJECTDEFINITION> getRelatedObjects() {
		if (relatedObjects == null) {
			return Collections.emptyList();
		} else {
			return relatedObjects;
		}
	}

}
