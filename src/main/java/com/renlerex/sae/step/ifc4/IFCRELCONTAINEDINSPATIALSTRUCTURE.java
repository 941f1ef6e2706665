/*
 * Holds a relationship that places a list of IFCPRODUCT instances within one IFCSPATIALELEMENT,
 * beside the four inherited values. The constructor, setAllAttributes and getAllAttributes share
 * one order: the product list at position 4 and the structure at position 5. That order is the
 * reverse of the field order declared here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELCONTAINEDINSPATIALSTRUCTURE extends IFCRELCONNECTS {

	protected List<IFCPRODUCT> relatedElements = null;
	protected IFCSPATIALELEMENT relatingStructure;

	public IFCRELCONTAINEDINSPATIALSTRUCTURE() {
	}

	public IFCRELCONTAINEDINSPATIALSTRUCTURE(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			List<IFCPRODUCT> relatedElements_,
			IFCSPATIALELEMENT relatingStructure_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatedElements(relatedElements_);
		setRelatingStructure(relatingStructure_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setRelatedElements((List<IFCPRODUCT>) list.get(4));
		setRelatingStructure((IFCSPATIALELEMENT) list.get(5));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		// An unset product list goes in as an empty list, not null. Passing this result back to
		// setAllAttributes therefore stores an empty list where null was.
		list.add(getRelatedElements());
		list.add(getRelatingStructure());
		return list;
	}

	public void setRelatedElements(List<IFCPRODUCT> value) {
		relatedElements = value;
	}

	public List<IFCPRODUCT> getRelatedElements() {
		if (relatedElements == null) {
			return Collections.emptyList();
		}
		return relatedElements;
	}

	public void setRelatingStructure(IFCSPATIALELEMENT value) {
		relatingStructure = value;
	}

	public IFCSPATIALELEMENT getRelatingStructure() {
		return relatingStructure;
	}
}
