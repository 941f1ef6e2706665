/*
 * Holds the attributes of a relationship linking an IFCSTRUCTURALACTIVITYASSIGNMENTSELECT to an
 * IFCSTRUCTURALACTIVITY, plus the four values set through inherited setters. The full constructor,
 * setAllAttributes and getAllAttributes all use one order. The four inherited values come first,
 * then relatingElement at position 4 and relatedStructuralActivity at position 5. So a list from
 * getAllAttributes can be passed back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSSTRUCTURALACTIVITY extends IFCRELCONNECTS {

	protected IFCSTRUCTURALACTIVITYASSIGNMENTSELECT relatingElement;
	protected IFCSTRUCTURALACTIVITY relatedStructuralActivity;

	public IFCRELCONNECTSSTRUCTURALACTIVITY() {
	}

	public IFCRELCONNECTSSTRUCTURALACTIVITY(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			IFCSTRUCTURALACTIVITYASSIGNMENTSELECT RelatingElement_,
			IFCSTRUCTURALACTIVITY RelatedStructuralActivity_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatingElement(RelatingElement_);
		setRelatedStructuralActivity(RelatedStructuralActivity_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setRelatingElement((IFCSTRUCTURALACTIVITYASSIGNMENTSELECT) list.get(4));
		setRelatedStructuralActivity((IFCSTRUCTURALACTIVITY) list.get(5));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingElement());
		list.add(getRelatedStructuralActivity());
		return list;
	}

	public void setRelatingElement(IFCSTRUCTURALACTIVITYASSIGNMENTSELECT value) {
		relatingElement = value;
	}

	public IFCSTRUCTURALACTIVITYASSIGNMENTSELECT getRelatingElement() {
		return relatingElement;
	}

	public void setRelatedStructuralActivity(IFCSTRUCTURALACTIVITY value) {
		relatedStructuralActivity = value;
	}

	public IFCSTRUCTURALACTIVITY getRelatedStructuralActivity() {
		return relatedStructuralActivity;
	}
}
