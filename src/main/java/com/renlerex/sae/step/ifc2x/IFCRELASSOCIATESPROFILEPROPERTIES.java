/*
 * Adds three attributes to the related-objects relationship: profile properties, a shape aspect
 * for the section location, and an orientation typed as IFCORIENTATIONSELECT. These sit at indexes
 * 5, 6 and 7 of the attribute list, for eight entries in all. The full constructor,
 * setAllAttributes and getAllAttributes all keep that order, so getAllAttributes output
 * round-trips through setAllAttributes. Each value is held by reference and may be null.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCRELASSOCIATESPROFILEPROPERTIES 
	extends IFCRELASSOCIATES {

	protected IFCPROFILEPROPERTIES relatingProfileProperties;
	protected IFCSHAPEASPECT profileSectionLocation;
	protected IFCORIENTATIONSELECT profileOrientation;

	public IFCRELASSOCIATESPROFILEPROPERTIES() {}
	public IFCRELASSOCIATESPROFILEPROPERTIES(
		IFCGLOBALLYUNIQUEID _GlobalId,
		IFCOWNERHISTORY _OwnerHistory,
		IFCLABEL _Name,
		IFCTEXT _Description,
		IFCROOT_VECTOR _RelatedObjects,
		IFCPROFILEPROPERTIES _RelatingProfileProperties,
		IFCSHAPEASPECT _ProfileSectionLocation,
		IFCORIENTATIONSELECT _ProfileOrientation) {
		setGlobalId( _GlobalId);
		setOwnerHistory( _OwnerHistory);
		setName( _Name);
		setDescription( _Description);
		setRelatedObjects( _RelatedObjects);
		setRelatingProfileProperties( _RelatingProfileProperties);
		setProfileSectionLocation( _ProfileSectionLocation);
		setProfileOrientation( _ProfileOrientation);
	}

	/**
	 * Requires at least eight entries. For example, a seven-entry list sets everything through
	 * index 6 and then throws IndexOutOfBoundsException at index 7, leaving the orientation
	 * unchanged. Any extra entries are ignored.
	 */
	public void setAllAttributes(java.util.List al) {
		setGlobalId(( IFCGLOBALLYUNIQUEID) al.get(0));
		setOwnerHistory(( IFCOWNERHISTORY) al.get(1));
		setName(( IFCLABEL) al.get(2));
		setDescription(( IFCTEXT) al.get(3));
		setRelatedObjects(( IFCROOT_VECTOR) al.get(4));
		setRelatingProfileProperties(( IFCPROFILEPROPERTIES) al.get(5));
		setProfileSectionLocation(( IFCSHAPEASPECT) al.get(6));
		setProfileOrientation(( IFCORIENTATIONSELECT) al.get(7));
	}

	/**
	 * The index of each entry must match setAllAttributes; inserting a new attribute means
	 * changing both methods and the constructor in step.
	 */
	public java.util.List getAllAttributes() {
		java.util.List al= new java.util.ArrayList();
		al.add( getGlobalId());
		al.add( getOwnerHistory());
		al.add( getName());
		al.add( getDescription());
		al.add( getRelatedObjects());
		al.add( getRelatingProfileProperties());
		al.add( getProfileSectionLocation());
		al.add( getProfileOrientation());
		return al;
	}
	public void setRelatingProfileProperties(IFCPROFILEPROPERTIES _RelatingProfileProperties) {
		relatingProfileProperties= _RelatingProfileProperties;
	}
	public IFCPROFILEPROPERTIES getRelatingProfileProperties() {
		return relatingProfileProperties;
	}
	public void setProfileSectionLocation(IFCSHAPEASPECT _ProfileSectionLocation) {
		profileSectionLocation= _ProfileSectionLocation;
	}
	public IFCSHAPEASPECT getProfileSectionLocation() {
		return profileSectionLocation;
	}
	public void setProfileOrientation(IFCORIENTATIONSELECT _ProfileOrientation) {
		profileOrientation= _ProfileOrientation;
	}
	public IFCORIENTATIONSELECT getProfileOrientation() {
		return profileOrientation;
	}

}
