/*
 * Represents a space program, a control object that states the required areas of a space and where
 * it is requested. Its ten explicit attributes, five set through inherited setters and five of its
 * own, go in through the full constructor or setAllAttributes in one positional order. The two
 * interaction requirement lists, from and to, are set only by their own setters. getAllAttributes
 * returns 18 entries: the ten explicit ones first, then eight relation getters ending with the two
 * interaction lists.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPACEPROGRAM extends IFCCONTROL {
	protected IFCIDENTIFIER spaceProgramIdentifier;
	/**
	 * The three area fields are stored independently and no setter compares them, so minimum,
	 * standard and maximum may be given in any relation to each other or left null.
	 */
	protected IFCAREAMEASURE maxRequiredArea;
	protected IFCAREAMEASURE minRequiredArea;
	/**
	 * Typed as the general spatial structure element, so any subtype, such as an IFCSPACE, can be
	 * stored here.
	 */
	protected IFCSPATIALSTRUCTUREELEMENT requestedLocation;
	protected IFCAREAMEASURE standardRequiredArea;
	/**
	 * Both interaction lists start as null, not empty, and stay null until their setters are
	 * called.
	 */
	protected IFCRELINTERACTIONREQUIREMENTS_VECTOR hasInteractionReqsFrom = null;
	protected IFCRELINTERACTIONREQUIREMENTS_VECTOR hasInteractionReqsTo = null;


	public IFCSPACEPROGRAM() {

	}

	public IFCSPACEPROGRAM(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER spaceProgramIdentifier, IFCAREAMEASURE maxRequiredArea, IFCAREAMEASURE minRequiredArea, IFCSPATIALSTRUCTUREELEMENT requestedLocation, IFCAREAMEASURE standardRequiredArea) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setSpaceProgramIdentifier(spaceProgramIdentifier);
		setMaxRequiredArea(maxRequiredArea);
		setMinRequiredArea(minRequiredArea);
		setRequestedLocation(requestedLocation);
		setStandardRequiredArea(standardRequiredArea);

	}



	/**
	 * Requires at least ten entries; index 8 must be a spatial structure element and indices 6, 7
	 * and 9 area measures, or a ClassCastException stops it partway with the earlier values
	 * already set.
	 */
	public void setAllAttributes(List v) {

		setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
		setOwnerHistory((IFCOWNERHISTORY) v.get(1));
		setName((IFCLABEL) v.get(2));
		setDescription((IFCTEXT) v.get(3));
		setObjectType((IFCLABEL) v.get(4));
		setSpaceProgramIdentifier((IFCIDENTIFIER) v.get(5));
		setMaxRequiredArea((IFCAREAMEASURE) v.get(6));
		setMinRequiredArea((IFCAREAMEASURE) v.get(7));
		setRequestedLocation((IFCSPATIALSTRUCTUREELEMENT) v.get(8));
		setStandardRequiredArea((IFCAREAMEASURE) v.get(9));

	}

	/**
	 * Indices 10 to 17 hold relation values that setAllAttributes ignores, so passing this list
	 * back restores only the first ten.
	 */
	public List getAllAttributes() {
		List v = new ArrayList(18);
		v.add(getGlobalId());
		v.add(getOwnerHistory());
		v.add(getName());
		v.add(getDescription());
		v.add(getObjectType());
		v.add(getSpaceProgramIdentifier());
		v.add(getMaxRequiredArea());
		v.add(getMinRequiredArea());
		v.add(getRequestedLocation());
		v.add(getStandardRequiredArea());
		v.add(getHasAssignments());
		v.add(getIsDecomposedBy());
		v.add(getDecomposes());
		v.add(getHasAssociations());
		v.add(getIsDefinedBy());
		v.add(getControls());
		v.add(getHasInteractionReqsFrom());
		v.add(getHasInteractionReqsTo());
		return v;
	}


	public void setSpaceProgramIdentifier(IFCIDENTIFIER spaceProgramIdentifier) {
		this.spaceProgramIdentifier = spaceProgramIdentifier;
	}
	public IFCIDENTIFIER getSpaceProgramIdentifier() {
		return spaceProgramIdentifier;
	}

	public void setMaxRequiredArea(IFCAREAMEASURE maxRequiredArea) {
		this.maxRequiredArea = maxRequiredArea;
	}
	public IFCAREAMEASURE getMaxRequiredArea() {
		return maxRequiredArea;
	}

	public void setMinRequiredArea(IFCAREAMEASURE minRequiredArea) {
		this.minRequiredArea = minRequiredArea;
	}
	public IFCAREAMEASURE getMinRequiredArea() {
		return minRequiredArea;
	}

	public void setRequestedLocation(IFCSPATIALSTRUCTUREELEMENT requestedLocation) {
		this.requestedLocation = requestedLocation;
	}
	public IFCSPATIALSTRUCTUREELEMENT getRequestedLocation() {
		return requestedLocation;
	}

	public void setStandardRequiredArea(IFCAREAMEASURE standardRequiredArea) {
		this.standardRequiredArea = standardRequiredArea;
	}
	public IFCAREAMEASURE getStandardRequiredArea() {
		return standardRequiredArea;
	}

	public void setHasInteractionReqsFrom(IFCRELINTERACTIONREQUIREMENTS_VECTOR hasInteractionReqsFrom) {
		this.hasInteractionReqsFrom = hasInteractionReqsFrom;
	}
	public IFCRELINTERACTIONREQUIREMENTS_VECTOR getHasInteractionReqsFrom() {
		return hasInteractionReqsFrom;
	}

	public void setHasInteractionReqsTo(IFCRELINTERACTIONREQUIREMENTS_VECTOR hasInteractionReqsTo) {
		this.hasInteractionReqsTo = hasInteractionReqsTo;
	}
	public IFCRELINTERACTIONREQUIREMENTS_VECTOR getHasInteractionReqsTo() {
		return hasInteractionReqsTo;
	}

}
