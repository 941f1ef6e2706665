/*
 * Holds the attributes of an element-to-element connection that also names the elements realizing
 * it and a connection type label. Inherited setters from IFCRELCONNECTSELEMENTS take the geometry
 * and the two connected elements. One nine-position order runs across the full constructor,
 * setAllAttributes and getAllAttributes, with the realizing elements at 7 and the type at 8.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELCONNECTSWITHREALIZINGELEMENTS extends IFCRELCONNECTSELEMENTS {

	/**
	 * Null until set. The getter reports null as an empty list.
	 */
	protected List<IFCELEMENT> realizingElements = null;
	protected IFCLABEL connectionType;

	public IFCRELCONNECTSWITHREALIZINGELEMENTS() {
	}

	public IFCRELCONNECTSWITHREALIZINGELEMENTS(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			IFCCONNECTIONGEOMETRY ConnectionGeometry_,
			IFCELEMENT RelatingElement_,
			IFCELEMENT RelatedElement_,
			List<IFCELEMENT> realizingElements_,
			IFCLABEL connectionType_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setConnectionGeometry(ConnectionGeometry_);
		setRelatingElement(RelatingElement_);
		setRelatedElement(RelatedElement_);
		setRealizingElements(realizingElements_);
		setConnectionType(connectionType_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setConnectionGeometry((IFCCONNECTIONGEOMETRY) list.get(4));
		setRelatingElement((IFCELEMENT) list.get(5));
		setRelatedElement((IFCELEMENT) list.get(6));
		// The cast checks only that the entry is a List. Its elements are not checked until they
		// are read as IFCELEMENT.
		setRealizingElements((List<IFCELEMENT>) list.get(7));
		setConnectionType((IFCLABEL) list.get(8));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getConnectionGeometry());
		list.add(getRelatingElement());
		list.add(getRelatedElement());
		list.add(getRealizingElements());
		list.add(getConnectionType());
		return list;
	}

	public void setRealizingElements(List<IFCELEMENT> value) {
		realizingElements = value;
	}

	public List<IFCELEMENT> getRealizingElements() {
		// Collections.emptyList() is immutable, so adding to the result of an unset list throws
		// UnsupportedOperationException. Once set, the caller's own list is returned, and changes
		// to it show here.
		if (realizingElements == null) {
			return Collections.emptyList();
		}
		return realizingElements;
	}

	public void setConnectionType(IFCLABEL value) {
		connectionType = value;
	}

	public IFCLABEL getConnectionType() {
		return connectionType;
	}
}
