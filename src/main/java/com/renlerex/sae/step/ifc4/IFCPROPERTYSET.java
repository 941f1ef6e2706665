/*
 * Models a property set that holds a list of IFCPROPERTY entries on top of the definition
 * attributes it inherits. The constructor and setAllAttributes fill the five explicit attributes
 * in the same order, and getAllAttributes returns ten entries: those five, then five values from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFCPROPERTYSET groups a set of properties.
 * <p>
 * Attributes in order: global id, owner history, name, description, properties, followed by the inverse attributes.
 */
public class IFCPROPERTYSET extends IFCPROPERTYSETDEFINITION {

	/**
	 * Properties contained in this property set.
	 */
	protected List<IFCPROPERTY> hasProperties = null;

	public IFCPROPERTYSET() {
	}

	public IFCPROPERTYSET(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, List<IFCPROPERTY> hasProperties) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setHasProperties(hasProperties);
	}

	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
		// Slot 4 must be a List or this cast throws; its elements are not type-checked, so a wrong
		// entry shows up only when a caller reads it as IFCPROPERTY.
		this.setHasProperties((List) list.get(4));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getHasProperties());
		list.add(this.getHasContext());
		list.add(this.getHasAssociations());
		list.add(this.getDefinesType());
		list.add(this.getIsDefinedBy());
		list.add(this.getDefinesOccurrence());
		return list;
	}

	public void setHasProperties(final List<IFCPROPERTY> hasProperties) {
		this.hasProperties = hasProperties;
	}

	/**
	 * Unset properties come back as an immutable empty list, so getAllAttributes puts an empty
	 * list, never null, in slot 4.
	 */
	public List<IFCPROPERTY> getHasProperties() {
		if (this.hasProperties == null) {
			return Collections.emptyList();
		}
		return this.hasProperties;
	}
}
