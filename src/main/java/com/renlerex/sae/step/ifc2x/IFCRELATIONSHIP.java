/*
 * Holds the four root attributes and converts them to and from a four-entry positional list, in
 * the order that every subclass shown here extends.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELATIONSHIP 
	extends IFCROOT {

	public IFCRELATIONSHIP() {}
	public IFCRELATIONSHIP(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
	}

	/**
	 * Positions 0 to 3 are fixed. Subclasses reuse this order and append their own entries from
	 * index 4.
	 */
	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		return al;
	}
}
