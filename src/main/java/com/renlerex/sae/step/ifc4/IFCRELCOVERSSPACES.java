/*
 * Holds a relationship from one IFCSPACE to a list of IFCCOVERING instances, beside the four
 * inherited values. Position 4 holds the space and position 5 the coverings in the constructor,
 * setAllAttributes and getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELCOVERSSPACES extends IFCRELCONNECTS {

	protected IFCSPACE relatingSpace;
	/**
	 * Null until set. setRelatedCoverings keeps the given list by reference, so later changes the
	 * caller makes to it show through the getter.
	 */
	protected List<IFCCOVERING> relatedCoverings = null;

	public IFCRELCOVERSSPACES() {
	}

	public IFCRELCOVERSSPACES(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			IFCSPACE RelatingSpace_,
			List<IFCCOVERING> RelatedCoverings_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatingSpace(RelatingSpace_);
		setRelatedCoverings(RelatedCoverings_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setRelatingSpace((IFCSPACE) list.get(4));
		setRelatedCoverings((List<IFCCOVERING>) list.get(5));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingSpace());
		list.add(getRelatedCoverings());
		return list;
	}

	public void setRelatingSpace(IFCSPACE value) {
		relatingSpace = value;
	}

	public IFCSPACE getRelatingSpace() {
		return relatingSpace;
	}

	public void setRelatedCoverings(List<IFCCOVERING> value) {
		relatedCoverings = value;
	}

	public List<IFCCOVERING> getRelatedCoverings() {
		// Null maps to Collections.emptyList(), so callers can iterate without a null check but
		// cannot add to that result.
		if (relatedCoverings == null) {
			return Collections.emptyList();
		}
		return relatedCoverings;
	}
}
