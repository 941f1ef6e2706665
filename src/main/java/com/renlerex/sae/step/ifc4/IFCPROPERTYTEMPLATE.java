/*
 * Carries the four base attributes of a property template together with two back-link lists to the
 * complex and property set templates that contain it. The constructor and setAllAttributes set
 * only global id, owner history, name and description; the back-links are filled through their own
 * setters. getAllAttributes returns eight entries: the four base values, two from inherited
 * getters, then the complex and set template lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Template for a property.
 * <p>
 * Attributes in order: global id, owner history, name, description, followed by the inverse attributes.
 */
public class IFCPROPERTYTEMPLATE extends IFCPROPERTYTEMPLATEDEFINITION {

	// Complex property templates containing this property template.
	protected List<IFCCOMPLEXPROPERTYTEMPLATE> partOfComplexTemplate = null;

	// Property set templates containing this property template.
	protected List<IFCPROPERTYSETTEMPLATE> partOfPsetTemplate = null;

	public IFCPROPERTYTEMPLATE() {
	}

	public IFCPROPERTYTEMPLATE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
	}

	/**
	 * A list shorter than four entries throws IndexOutOfBoundsException; extra trailing entries,
	 * such as those from getAllAttributes, are ignored.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getHasContext());
		list.add(this.getHasAssociations());
		list.add(this.getPartOfComplexTemplate());
		list.add(this.getPartOfPsetTemplate());
		return list;
	}

	public void setPartOfComplexTemplate(final List<IFCCOMPLEXPROPERTYTEMPLATE> partOfComplexTemplate) {
		this.partOfComplexTemplate = partOfComplexTemplate;
	}

	public List<IFCCOMPLEXPROPERTYTEMPLATE> getPartOfComplexTemplate() {
		if (this.partOfComplexTemplate == null) {
			return Collections.emptyList();
		}
		return this.partOfComplexTemplate;
	}

	public void setPartOfPsetTemplate(final List<IFCPROPERTYSETTEMPLATE> partOfPsetTemplate) {
		this.partOfPsetTemplate = partOfPsetTemplate;
	}

	/**
	 * An immutable empty list stands in for an unset field, so slot 7 of getAllAttributes is never
	 * null.
	 */
	public List<IFCPROPERTYSETTEMPLATE> getPartOfPsetTemplate() {
		if (this.partOfPsetTemplate == null) {
			return Collections.emptyList();
		}
		return this.partOfPsetTemplate;
	}

}
