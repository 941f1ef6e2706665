package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition from IAI: A tank is a container within which a substantial amount of fluid is stored. The
 * IfcTankTypeEnum defined the different kind of tanks.
 * 
 */

public class IFCTANKTYPE extends IFCFLOWSTORAGEDEVICETYPE {

	/**
	 * The predefined subtype that specifies the particular type of tank, as defined by
	 * IfcTankTypeEnum.
	 */
	protected IFCTANKTYPEENUM predefinedType;
	
	/**
	 * Leaves every attribute unset, including the predefined type.
	 */
	public IFCTANKTYPE() {
	}

	/**
	 * Arguments follow the same order as setAllAttributes indexes 0 to 9, with the tank kind last.
	 */
	public IFCTANKTYPE(IFCGLOBALLYUNIQUEID mGlobalId,
			IFCOWNERHISTORY mOwnerHistory, IFCLABEL mName,
			IFCTEXT mDescription, IFCLABEL mApplicableOccurrence,
			IFCPROPERTYSETDEFINITION_VECTOR mHasPropertySets,
			IFCREPRESENTATIONMAP_VECTOR mRepresentationMaps, IFCLABEL mTag,
			IFCLABEL mElementType, IFCTANKTYPEENUM mPredefinedType) {
		setGlobalId(mGlobalId);
		setOwnerHistory(mOwnerHistory);
		setName(mName);
		setDescription(mDescription);
		setApplicableOccurrence(mApplicableOccurrence);
		setHasPropertySets(mHasPropertySets);
		setRepresentationMaps(mRepresentationMaps);
		setTag(mTag);
		setElementType(mElementType);
		setPredefinedType(mPredefinedType);
	}

	/*
	 * Takes the attribute list in the right order to set the object
	 * attributes.
	 */
	public void setAllAttributes(List textLine) {
		// Expects at least ten entries. Indexes 0 to 8 are the inherited type attributes and index
		// 9 the tank kind. A shorter list throws IndexOutOfBoundsException, and a wrongly typed
		// entry throws ClassCastException.
		setGlobalId((IFCGLOBALLYUNIQUEID) textLine.get(0));
		setOwnerHistory((IFCOWNERHISTORY) textLine.get(1));
		setName((IFCLABEL) textLine.get(2));
		setDescription((IFCTEXT) textLine.get(3));
		setApplicableOccurrence((IFCLABEL) textLine.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) textLine.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) textLine.get(6));
		setTag((IFCLABEL) textLine.get(7));
		setElementType((IFCLABEL) textLine.get(8));
		setPredefinedType((IFCTANKTYPEENUM) textLine.get(9));
	}

	/*
	 * Returns all attributes corresponding to Ifc tank types.
	 */
	public List getAllAttributes() {
		// Indexes 0 to 9 mirror setAllAttributes. The five entries after them are inverse
		// relations and are output only. A round trip through setAllAttributes restores just the
		// first ten.
		List parameters = new ArrayList();
		parameters.add(getGlobalId());
		parameters.add(getOwnerHistory());
		parameters.add(getName());
		parameters.add(getDescription());
		parameters.add(getApplicableOccurrence());
		parameters.add(getHasPropertySets());
		parameters.add(getRepresentationMaps());
		parameters.add(getTag());
		parameters.add(getElementType());
		parameters.add(getPredefinedType());
		parameters.add(getHasAssignments());
		parameters.add(getIsDecomposedBy());
		parameters.add(getDecomposes());
		parameters.add(getHasAssociations());
		parameters.add(getObjectTypeOf());
		return parameters;
	}

	/*
	 * Sets the PredefinedType attribute.
	 */
	public void setPredefinedType(IFCTANKTYPEENUM mPredefinedType) {
		// Null is stored as given. Any non-null value is one of the IFCTANKTYPEENUM constants,
		// because that class cannot be instantiated elsewhere.
		predefinedType = mPredefinedType;
	}

	/*
	 * Gets the PredefinedType attribute.
	 */
	public IFCTANKTYPEENUM getPredefinedType() {
		return predefinedType;
	}
}
