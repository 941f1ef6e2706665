/*
 * Extends the structural member relationship with one more attribute, an IFCCONNECTIONGEOMETRY
 * stored as connectionConstraint. Its constructor, setAllAttributes and getAllAttributes repeat
 * the parent's ten positions instead of calling the parent's versions. They then append the new
 * value at position 10, eleven positions in all. Inherited setters and getters handle the first
 * ten values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSWITHECCENTRICITY extends IFCRELCONNECTSSTRUCTURALMEMBER {

	protected IFCCONNECTIONGEOMETRY connectionConstraint;

	public IFCRELCONNECTSWITHECCENTRICITY() {
	}

	public IFCRELCONNECTSWITHECCENTRICITY(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			IFCSTRUCTURALMEMBER RelatingStructuralMember_,
			IFCSTRUCTURALCONNECTION RelatedStructuralConnection_,
			IFCBOUNDARYCONDITION AppliedCondition_,
			IFCSTRUCTURALCONNECTIONCONDITION AdditionalConditions_,
			IFCLENGTHMEASURE SupportedLength_,
			IFCAXIS2PLACEMENT3D ConditionCoordinateSystem_,
			IFCCONNECTIONGEOMETRY connectionConstraint_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatingStructuralMember(RelatingStructuralMember_);
		setRelatedStructuralConnection(RelatedStructuralConnection_);
		setAppliedCondition(AppliedCondition_);
		setAdditionalConditions(AdditionalConditions_);
		setSupportedLength(SupportedLength_);
		setConditionCoordinateSystem(ConditionCoordinateSystem_);
		setConnectionConstraint(connectionConstraint_);
	}

	@Override
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setRelatingStructuralMember((IFCSTRUCTURALMEMBER) list.get(4));
		setRelatedStructuralConnection((IFCSTRUCTURALCONNECTION) list.get(5));
		setAppliedCondition((IFCBOUNDARYCONDITION) list.get(6));
		setAdditionalConditions((IFCSTRUCTURALCONNECTIONCONDITION) list.get(7));
		setSupportedLength((IFCLENGTHMEASURE) list.get(8));
		setConditionCoordinateSystem((IFCAXIS2PLACEMENT3D) list.get(9));
		setConnectionConstraint((IFCCONNECTIONGEOMETRY) list.get(10));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getRelatingStructuralMember());
		list.add(getRelatedStructuralConnection());
		list.add(getAppliedCondition());
		list.add(getAdditionalConditions());
		list.add(getSupportedLength());
		list.add(getConditionCoordinateSystem());
		list.add(getConnectionConstraint());
		return list;
	}

	public void setConnectionConstraint(IFCCONNECTIONGEOMETRY value) {
		connectionConstraint = value;
	}

	public IFCCONNECTIONGEOMETRY getConnectionConstraint() {
		return connectionConstraint;
	}
}
