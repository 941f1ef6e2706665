/*
 * Holds the attributes of a relationship between a structural member and a structural connection.
 * Beside the four inherited values it adds a boundary condition, a connection condition, a
 * supported length and a placement for the condition's coordinate system. All ten values share one
 * order in the full constructor, setAllAttributes and getAllAttributes: positions 0 to 3 are the
 * inherited values and 4 to 9 follow the field order declared here. Each setter stores the given
 * reference as is, and none rejects null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSSTRUCTURALMEMBER extends IFCRELCONNECTS {

	/**
	 * IFCRELCONNECTSWITHECCENTRICITY extends this class and repeats positions 0 to 9 of this
	 * layout in its own list handling. Reordering these attributes here means changing that class
	 * as well.
	 */
	protected IFCSTRUCTURALMEMBER relatingStructuralMember;
	protected IFCSTRUCTURALCONNECTION relatedStructuralConnection;
	protected IFCBOUNDARYCONDITION appliedCondition;
	protected IFCSTRUCTURALCONNECTIONCONDITION additionalConditions;
	protected IFCLENGTHMEASURE supportedLength;
	protected IFCAXIS2PLACEMENT3D conditionCoordinateSystem;

	public IFCRELCONNECTSSTRUCTURALMEMBER() {
	}

	/**
	 * Runs the setters in the same order that setAllAttributes reads its positions. Both ways of
	 * building an instance therefore end in the same state for the same ten values.
	 */
	public IFCRELCONNECTSSTRUCTURALMEMBER(
			IFCGLOBALLYUNIQUEID GlobalId_,
			IFCOWNERHISTORY OwnerHistory_,
			IFCLABEL Name_,
			IFCTEXT Description_,
			IFCSTRUCTURALMEMBER RelatingStructuralMember_,
			IFCSTRUCTURALCONNECTION RelatedStructuralConnection_,
			IFCBOUNDARYCONDITION AppliedCondition_,
			IFCSTRUCTURALCONNECTIONCONDITION AdditionalConditions_,
			IFCLENGTHMEASURE SupportedLength_,
			IFCAXIS2PLACEMENT3D conditionCoordinateSystem_) {
		setGlobalId(GlobalId_);
		setOwnerHistory(OwnerHistory_);
		setName(Name_);
		setDescription(Description_);
		setRelatingStructuralMember(RelatingStructuralMember_);
		setRelatedStructuralConnection(RelatedStructuralConnection_);
		setAppliedCondition(AppliedCondition_);
		setAdditionalConditions(AdditionalConditions_);
		setSupportedLength(SupportedLength_);
		setConditionCoordinateSystem(conditionCoordinateSystem_);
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
		return list;
	}

	public void setRelatingStructuralMember(IFCSTRUCTURALMEMBER value) {
		relatingStructuralMember = value;
	}

	public IFCSTRUCTURALMEMBER getRelatingStructuralMember() {
		return relatingStructuralMember;
	}

	public void setRelatedStructuralConnection(IFCSTRUCTURALCONNECTION value) {
		relatedStructuralConnection = value;
	}

	public IFCSTRUCTURALCONNECTION getRelatedStructuralConnection() {
		return relatedStructuralConnection;
	}

	public void setAppliedCondition(IFCBOUNDARYCONDITION value) {
		appliedCondition = value;
	}

	public IFCBOUNDARYCONDITION getAppliedCondition() {
		return appliedCondition;
	}

	public void setAdditionalConditions(IFCSTRUCTURALCONNECTIONCONDITION value) {
		additionalConditions = value;
	}

	public IFCSTRUCTURALCONNECTIONCONDITION getAdditionalConditions() {
		return additionalConditions;
	}

	public void setSupportedLength(IFCLENGTHMEASURE value) {
		supportedLength = value;
	}

	public IFCLENGTHMEASURE getSupportedLength() {
		return supportedLength;
	}

	public void setConditionCoordinateSystem(IFCAXIS2PLACEMENT3D conditionCoordinateSystem) {
		this.conditionCoordinateSystem = conditionCoordinateSystem;
	}

	public IFCAXIS2PLACEMENT3D getConditionCoordinateSystem() {
		return conditionCoordinateSystem;
	}
}
