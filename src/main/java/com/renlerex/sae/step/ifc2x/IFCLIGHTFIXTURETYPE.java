/*
 * Extends the flow-terminal type with a predefinedType taken from IFCLIGHTFIXTURETYPEENUM. The
 * constructor and setAllAttributes fill ten attributes, nine inherited plus predefinedType,
 * through their setters in a fixed order. getAllAttributes reports fifteen values: those ten,
 * followed by five inherited relationship attributes that setAllAttributes does not write.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTFIXTURETYPE extends IFCFLOWTERMINALTYPE {


	/**
	 * Null until set; the no-argument constructor leaves it unassigned.
	 */
	protected IFCLIGHTFIXTURETYPEENUM predefinedType;



	public IFCLIGHTFIXTURETYPE() {
	}



	public IFCLIGHTFIXTURETYPE(IFCGLOBALLYUNIQUEID i_globalId, IFCOWNERHISTORY i_ownerHistory, IFCLABEL i_name, IFCTEXT i_description, IFCLABEL i_applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR i_hasPropertySets, IFCREPRESENTATIONMAP_VECTOR i_representationMaps, IFCLABEL i_tag, IFCLABEL i_elementType, IFCLIGHTFIXTURETYPEENUM i_predefinedType) {
		this.setGlobalId(i_globalId);
		this.setOwnerHistory(i_ownerHistory);
		this.setName(i_name);
		this.setDescription(i_description);
		this.setApplicableOccurrence(i_applicableOccurrence);
		this.setHasPropertySets(i_hasPropertySets);
		this.setRepresentationMaps(i_representationMaps);
		this.setTag(i_tag);
		this.setElementType(i_elementType);
		this.setPredefinedType(i_predefinedType);
	}



	@Override
	public void setAllAttributes(List param) {
		setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
		setOwnerHistory((IFCOWNERHISTORY) param.get(1));
		setName((IFCLABEL) param.get(2));
		setDescription((IFCTEXT) param.get(3));
		setApplicableOccurrence((IFCLABEL) param.get(4));
		setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) param.get(5));
		setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) param.get(6));
		setTag((IFCLABEL) param.get(7));
		setElementType((IFCLABEL) param.get(8));
		setPredefinedType((IFCLIGHTFIXTURETYPEENUM) param.get(9));
	}



	@Override
	public List getAllAttributes() {
		ArrayList paramList = new ArrayList();
		paramList.add(getGlobalId());
		paramList.add(getOwnerHistory());
		paramList.add(getName());
		paramList.add(getDescription());
		paramList.add(getApplicableOccurrence());
		paramList.add(getHasPropertySets());
		paramList.add(getRepresentationMaps());
		paramList.add(getTag());
		paramList.add(getElementType());
		paramList.add(getPredefinedType());
		// Positions 10 to 14 come only from the inherited getters, so a caller reading by index
		// should not expect setAllAttributes to have restored them.
		paramList.add(getHasAssignments());
		paramList.add(getIsDecomposedBy());
		paramList.add(getDecomposes());
		paramList.add(getHasAssociations());
		paramList.add(getObjectTypeOf());
		return paramList;
	}



	public void setPredefinedType(IFCLIGHTFIXTURETYPEENUM pPredefinedType) {
		predefinedType = pPredefinedType;
	}



	public IFCLIGHTFIXTURETYPEENUM getPredefinedType() {
		return predefinedType;
	}


}
