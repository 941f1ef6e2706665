/*
 * Models a space as a spatial structure element with two attributes of its own, whether it is
 * internal or external and its elevation with flooring, plus two relation lists for coverings and
 * boundaries. The full constructor and setAllAttributes fill the eleven explicit attributes
 * through their setters at indices 0 to 10. The relation lists are set only through their own
 * setters. getAllAttributes returns 22 entries: the eleven explicit ones in the same order, then
 * eleven relation getters, the last two being hasCoverings and boundedBy.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPACE extends IFCSPATIALSTRUCTUREELEMENT {
	protected IFCINTERNALOREXTERNALENUM interiorOrExteriorSpace;
	protected IFCLENGTHMEASURE elevationWithFlooring;
	/**
	 * Both relation lists start as null rather than empty, so callers must check for null before
	 * iterating until setHasCoverings or setBoundedBy has run.
	 */
	protected IFCRELCOVERSSPACES_VECTOR hasCoverings = null;
	protected IFCRELSPACEBOUNDARY_VECTOR boundedBy = null;


	public IFCSPACE() {

	}

	public IFCSPACE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCLABEL longName, IFCELEMENTCOMPOSITIONENUM compositionType, IFCINTERNALOREXTERNALENUM interiorOrExteriorSpace, IFCLENGTHMEASURE elevationWithFlooring) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setLongName(longName);
		setCompositionType(compositionType);
		setInteriorOrExteriorSpace(interiorOrExteriorSpace);
		setElevationWithFlooring(elevationWithFlooring);

	}



	/**
	 * Reads exactly indices 0 to 10, so passing in the output of getAllAttributes works, but the
	 * relation entries from index 11 onward are ignored and never restored by this method.
	 */
	public void setAllAttributes(List v) {

		setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
		setOwnerHistory((IFCOWNERHISTORY) v.get(1));
		setName((IFCLABEL) v.get(2));
		setDescription((IFCTEXT) v.get(3));
		setObjectType((IFCLABEL) v.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) v.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) v.get(6));
		setLongName((IFCLABEL) v.get(7));
		setCompositionType((IFCELEMENTCOMPOSITIONENUM) v.get(8));
		setInteriorOrExteriorSpace((IFCINTERNALOREXTERNALENUM) v.get(9));
		setElevationWithFlooring((IFCLENGTHMEASURE) v.get(10));

	}

	/**
	 * This order is the contract shared with setAllAttributes: inserting an attribute anywhere
	 * before index 10 would shift every later position in both methods.
	 */
	public List getAllAttributes() {
		List v = new ArrayList(23);
		v.add(getGlobalId());
		v.add(getOwnerHistory());
		v.add(getName());
		v.add(getDescription());
		v.add(getObjectType());
		v.add(getObjectPlacement());
		v.add(getRepresentation());
		v.add(getLongName());
		v.add(getCompositionType());
		v.add(getInteriorOrExteriorSpace());
		v.add(getElevationWithFlooring());
		v.add(getHasAssignments());
		v.add(getIsDecomposedBy());
		v.add(getDecomposes());
		v.add(getHasAssociations());
		v.add(getIsDefinedBy());
		v.add(getReferencedBy());
		v.add(getReferencesElements());
		v.add(getServicedBySystems());
		v.add(getContainsElements());
		v.add(getHasCoverings());
		v.add(getBoundedBy());
		return v;
	}


	public void setInteriorOrExteriorSpace(IFCINTERNALOREXTERNALENUM interiorOrExteriorSpace) {
		this.interiorOrExteriorSpace = interiorOrExteriorSpace;
	}
	public IFCINTERNALOREXTERNALENUM getInteriorOrExteriorSpace() {
		return interiorOrExteriorSpace;
	}

	public void setElevationWithFlooring(IFCLENGTHMEASURE elevationWithFlooring) {
		this.elevationWithFlooring = elevationWithFlooring;
	}
	public IFCLENGTHMEASURE getElevationWithFlooring() {
		return elevationWithFlooring;
	}

	public void setHasCoverings(IFCRELCOVERSSPACES_VECTOR hasCoverings) {
		this.hasCoverings = hasCoverings;
	}
	public IFCRELCOVERSSPACES_VECTOR getHasCoverings() {
		return hasCoverings;
	}

	public void setBoundedBy(IFCRELSPACEBOUNDARY_VECTOR boundedBy) {
		this.boundedBy = boundedBy;
	}
	public IFCRELSPACEBOUNDARY_VECTOR getBoundedBy() {
		return boundedBy;
	}

}
