/*
 * Holds an IFC site: five site-specific values (reference latitude, longitude and elevation, land
 * title number and postal address) live in fields here, while the nine values before them go
 * through inherited setters. The full constructor and setAllAttributes both fill all fourteen
 * values in one fixed order, so a positional list maps onto setters index by index.
 * getAllAttributes returns those fourteen in the same order, then appends nine relationship
 * collections from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSITE extends IFCSPATIALSTRUCTUREELEMENT {
	
	/**
	 * The five fields below change only through their setters, which store any value as given,
	 * null included, with no range or format checks.
	 */
	protected IFCCOMPOUNDPLANEANGLEMEASURE refLatitude;
	protected IFCCOMPOUNDPLANEANGLEMEASURE refLongitude;
	protected IFCLENGTHMEASURE refElevation;
	protected IFCLABEL landTitleNumber;
	protected IFCPOSTALADDRESS siteAddress;

	public IFCSITE() {
		super();
	}

	/**
	 * Calls every setter in the same order that setAllAttributes uses, so a site built here holds
	 * the same state as one filled from a positional list.
	 */
	public IFCSITE(IFCGLOBALLYUNIQUEID theGlobalId,
			IFCOWNERHISTORY theOwnerHistory,
			IFCLABEL theName,
			IFCTEXT theDescription,
			IFCLABEL theObjectType,
			IFCOBJECTPLACEMENT theObjectPlacement,
			IFCPRODUCTREPRESENTATION theRepresentation,
			IFCLABEL theLongName,
			IFCELEMENTCOMPOSITIONENUM theCompositionType,
			IFCCOMPOUNDPLANEANGLEMEASURE theRefLatitude,
			IFCCOMPOUNDPLANEANGLEMEASURE theRefLongitude,
			IFCLENGTHMEASURE theRefElevation,
			IFCLABEL theLandTitleNumber,
			IFCPOSTALADDRESS theSiteAddress) {
		super();
		setGlobalId(theGlobalId);
		setOwnerHistory(theOwnerHistory);
		setName(theName);
		setDescription(theDescription);
		setObjectType(theObjectType);
		setObjectPlacement(theObjectPlacement);
		setRepresentation(theRepresentation);
		setLongName(theLongName);
		setCompositionType(theCompositionType);
		setRefLatitude(theRefLatitude);
		setRefLongitude(theRefLongitude);
		setRefElevation(theRefElevation);
		setLandTitleNumber(theLandTitleNumber);
		setSiteAddress(theSiteAddress);
	}
	
	@Override
	public void setAllAttributes(List theAttributes) {
		// Needs at least fourteen entries, from index 0 (global id) to index 13 (site address). A
		// shorter list throws IndexOutOfBoundsException. An entry of the wrong type throws
		// ClassCastException partway through, after the earlier setters have already run. A null
		// entry casts without error and clears that attribute.
		setGlobalId((IFCGLOBALLYUNIQUEID)theAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)theAttributes.get(1));
		setName((IFCLABEL)theAttributes.get(2));
		setDescription((IFCTEXT)theAttributes.get(3));
		setObjectType((IFCLABEL)theAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)theAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)theAttributes.get(6));
		setLongName((IFCLABEL)theAttributes.get(7));
		setCompositionType((IFCELEMENTCOMPOSITIONENUM)theAttributes.get(8));
		setRefLatitude((IFCCOMPOUNDPLANEANGLEMEASURE)theAttributes.get(9));
		setRefLongitude((IFCCOMPOUNDPLANEANGLEMEASURE)theAttributes.get(10));
		setRefElevation((IFCLENGTHMEASURE)theAttributes.get(11));
		setLandTitleNumber((IFCLABEL)theAttributes.get(12));
		setSiteAddress((IFCPOSTALADDRESS)theAttributes.get(13));
	}
	
	@Override
	public List getAllAttributes() {
		// Builds a new list on every call. Null attributes stay in place as null entries, so
		// positions never shift.
		List attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		attributes.add(getLongName());
		attributes.add(getCompositionType());
		attributes.add(getRefLatitude());
		attributes.add(getRefLongitude());
		attributes.add(getRefElevation());
		attributes.add(getLandTitleNumber());
		attributes.add(getSiteAddress());
		// Entries from index 14 on come from inherited relationship getters; setAllAttributes
		// reads only indexes 0 to 13, so it does not restore these.
		attributes.add(getHasAssignments());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDefinedBy());
		attributes.add(getReferencedBy());
		attributes.add(getReferencesElements());
		attributes.add(getServicedBySystems());
		attributes.add(getContainsElements());
		return attributes;
	}
	
	// methods for attribute refLatitude
	
	public void setRefLatitude(IFCCOMPOUNDPLANEANGLEMEASURE theRefLatitude) {
		this.refLatitude = theRefLatitude;
	}

	public IFCCOMPOUNDPLANEANGLEMEASURE getRefLatitude() {
		return this.refLatitude;
	}
	
	// methods for attribute refLongitude
	
	public void setRefLongitude(IFCCOMPOUNDPLANEANGLEMEASURE theRefLongitude) {
		this.refLongitude = theRefLongitude;
	}

	public IFCCOMPOUNDPLANEANGLEMEASURE getRefLongitude() {
		return this.refLongitude;
	}
	
	// methods for attribute refElevation
	
	public void setRefElevation(IFCLENGTHMEASURE theRefElevation) {
		this.refElevation = theRefElevation;
	}

	public IFCLENGTHMEASURE getRefElevation() {
		return this.refElevation;
	}
	
	// methods for attribute landTitleNumber
	
	public void setLandTitleNumber(IFCLABEL theLandTitleNumber) {
		this.landTitleNumber = theLandTitleNumber;
	}

	public IFCLABEL getLandTitleNumber() {
		return this.landTitleNumber;
	}
	
	// methods for attribute siteAddress
	
	public void setSiteAddress(IFCPOSTALADDRESS theSiteAddress) {
		this.siteAddress = theSiteAddress;
	}

	public IFCPOSTALADDRESS getSiteAddress() {
		return this.siteAddress;
	}
	
}
