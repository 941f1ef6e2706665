/*
 * Adds two attributes to the related-objects relationship: an intent label at index 5 and a
 * constraint at index 6, for seven entries in all. The constructor, setAllAttributes and
 * getAllAttributes share this order, so a list read back from getAllAttributes restores the same
 * object state.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESCONSTRAINT 
	extends IFCRELASSOCIATES {

	protected IFCLABEL intent;
	protected IFCCONSTRAINT relatingConstraint;

	public IFCRELASSOCIATESCONSTRAINT() {}
	public IFCRELASSOCIATESCONSTRAINT(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCLABEL _Intent,
		IFCCONSTRAINT _RelatingConstraint) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setIntent( _Intent);
		setRelatingConstraint( _RelatingConstraint);
	}

	/**
	 * A valid list has seven entries. Index 5 must hold an IFCLABEL or null, and index 6 an
	 * IFCCONSTRAINT or null. A six-entry list throws IndexOutOfBoundsException at index 6, after
	 * index 5 has already been applied.
	 */
	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setIntent(( IFCLABEL) al.get(5));
		setRelatingConstraint(( IFCCONSTRAINT) al.get(6));
	}

	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getIntent());
		al.add( getRelatingConstraint());
		return al;
	}
	public void setIntent(IFCLABEL _Intent) {
		intent= _Intent;
	}
	public IFCLABEL getIntent() {
		return intent;
	}
	public void setRelatingConstraint(IFCCONSTRAINT _RelatingConstraint) {
		relatingConstraint= _RelatingConstraint;
	}
	public IFCCONSTRAINT getRelatingConstraint() {
		return relatingConstraint;
	}

}
