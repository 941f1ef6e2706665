/*
 * Holds the attributes of a relationship between one IFCPORT and one IFCDISTRIBUTIONELEMENT, on
 * top of the four values set through inherited setters. Values come in through the full
 * constructor, the single setters, or setAllAttributes from a positional list. They leave through
 * the getters or getAllAttributes, which uses the same six positions.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSPORTTOELEMENT extends IFCRELCONNECTS {

	protected IFCPORT relatingPort;
	protected IFCDISTRIBUTIONELEMENT relatedElement;

	public IFCRELCONNECTSPORTTOELEMENT() {
	}

	public IFCRELCONNECTSPORTTOELEMENT(IFCGLOBALLYUNIQUEID GlobalId_, IFCOWNERHISTORY OwnerHistory_, IFCLABEL Name_,
	                                   IFCTEXT Description_, IFCPORT RelatingPort_, IFCDISTRIBUTIONELEMENT RelatedElement_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatingPort(RelatingPort_);
		setRelatedElement(RelatedElement_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setRelatingPort((IFCPORT) list.get(4));
		setRelatedElement((IFCDISTRIBUTIONELEMENT) list.get(5));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingPort());
		list.add(getRelatedElement());
		return list;
	}

	public void setRelatingPort(IFCPORT value) {
		relatingPort = value;
	}

	public IFCPORT getRelatingPort() {
		return relatingPort;
	}

	public void setRelatedElement(IFCDISTRIBUTIONELEMENT value) {
		relatedElement = value;
	}

	public IFCDISTRIBUTIONELEMENT getRelatedElement() {
		return relatedElement;
	}
}
