/*
 * Holds a relationship from one IFCELEMENT to a list of IFCCOVERING instances, beside the four
 * inherited values. The element sits at position 4 and the coverings at position 5 in the
 * constructor, setAllAttributes and getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELCOVERSBLDGELEMENTS extends IFCRELCONNECTS {

	protected IFCELEMENT relatingBuildingElement;
	protected List<IFCCOVERING> relatedCoverings = null;

	public IFCRELCOVERSBLDGELEMENTS() {
	}

	public IFCRELCOVERSBLDGELEMENTS(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			IFCELEMENT RelatingBuildingElement_,
			List<IFCCOVERING> RelatedCoverings_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatingBuildingElement(RelatingBuildingElement_);
		setRelatedCoverings(RelatedCoverings_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setRelatingBuildingElement((IFCELEMENT) list.get(4));
		// The raw List cast accepts any list and leaves element types unchecked. A list holding
		// other types is stored as is and fails only when an entry is read as IFCCOVERING.
		setRelatedCoverings((List) list.get(5));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingBuildingElement());
		list.add(getRelatedCoverings());
		return list;
	}

	public void setRelatingBuildingElement(IFCELEMENT value) {
		relatingBuildingElement = value;
	}

	public IFCELEMENT getRelatingBuildingElement() {
		return relatingBuildingElement;
	}

	public void setRelatedCoverings(List<IFCCOVERING> value) {
		relatedCoverings = value;
	}

	public List<IFCCOVERING> getRelatedCoverings() {
		// An unset list reads as an immutable empty list. A set list is returned as the same
		// reference the setter received.
		if (relatedCoverings == null) {
			return Collections.emptyList();
		}
		return relatedCoverings;
	}
}
