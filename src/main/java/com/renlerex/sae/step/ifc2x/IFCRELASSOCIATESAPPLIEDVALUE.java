/*
 * Adds one applied value to the related-objects relationship and keeps it at index 5 of the
 * attribute list, after the five inherited entries. The constructor arguments, setAllAttributes
 * and getAllAttributes share one order, so a list taken from getAllAttributes can be passed
 * straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESAPPLIEDVALUE 
	extends IFCRELASSOCIATES {

	protected IFCAPPLIEDVALUE relatingAppliedValue;

	public IFCRELASSOCIATESAPPLIEDVALUE() {}
	public IFCRELASSOCIATESAPPLIEDVALUE(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCAPPLIEDVALUE _RelatingAppliedValue) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingAppliedValue( _RelatingAppliedValue);
	}

	/**
	 * Reads by position. A list shorter than six throws IndexOutOfBoundsException and an element
	 * of the wrong type throws ClassCastException. Null elements pass through and entries past
	 * index 5 are ignored.
	 */
	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingAppliedValue(( IFCAPPLIEDVALUE) al.get(5));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingAppliedValue());
		return al;
	}
	public void setRelatingAppliedValue(IFCAPPLIEDVALUE _RelatingAppliedValue) {
		relatingAppliedValue= _RelatingAppliedValue;
	}
	public IFCAPPLIEDVALUE getRelatingAppliedValue() {
		return relatingAppliedValue;
	}

}
