/*
 * Represents a relation that links one element to a list of surface features, and converts it to
 * and from a six-entry positional list. The constructor, setAllAttributes and getAllAttributes
 * share one order: indices 0 to 3 go through inherited accessors, and 4 and 5 are this class's own
 * fields.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***************************************************************
 * IFC4 Entity: IfcRelAdheresToElement
 */
public class IFCRELADHERESTOELEMENT extends IFCRELDECOMPOSES {

	protected IFCELEMENT relatingElement;
	/**
	 * Starts null. The getter substitutes an immutable empty list, so a round trip through
	 * getAllAttributes and setAllAttributes turns null into an empty list.
	 */
	protected List<IFCSURFACEFEATURE> relatedSurfaceFeatures = null;

	public IFCRELADHERESTOELEMENT() {
	}

	public IFCRELADHERESTOELEMENT(
			IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCELEMENT relatingElement,
			List<IFCSURFACEFEATURE> relatedSurfaceFeatures) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingElement(relatingElement);
		setRelatedSurfaceFeatures(relatedSurfaceFeatures);
	}

	/**
	 * A list shorter than six entries throws once get passes its end. Index 5 is cast to a raw
	 * List, so its element types are not checked here.
	 */
	@Override
	public void setAllAttributes(List attributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setRelatingElement((IFCELEMENT)attributes.get(4));
		setRelatedSurfaceFeatures((List)attributes.get(5));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingElement());
		list.add(getRelatedSurfaceFeatures());
		return list;
	}

	public void setRelatingElement(IFCELEMENT relatingElement) {
		this.relatingElement = relatingElement;
	}

	public IFCELEMENT getRelatingElement() {
		return relatingElement;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setRelatedSurfaceFeatures(List<IFCSURFACEFEATURE> relatedSurfaceFeatures) {
		this.relatedSurfaceFeatures = relatedSurfaceFeatures;
	}

	/**
	 * Returns the stored list itself when it is set, so changes made through the result alter this
	 * relation.
	 */
	public List<IFCSURFACEFEATURE> getRelatedSurfaceFeatures() {
		if (relatedSurfaceFeatures == null) {
			return Collections.emptyList();
		} else {
			return relatedSurfaceFeatures;
		}
	}

}
