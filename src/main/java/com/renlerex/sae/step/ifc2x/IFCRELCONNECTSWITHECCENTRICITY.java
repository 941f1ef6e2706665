/*
 * Adds one connection-geometry value to the structural member relationship of its parent. The full
 * constructor, setAllAttributes and getAllAttributes do not call the parent's versions. Each
 * restates the parent's ten attributes in the parent's order and then handles connectionConstraint
 * as an eleventh value at index 10.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSWITHECCENTRICITY extends IFCRELCONNECTSSTRUCTURALMEMBER
{
	protected IFCCONNECTIONGEOMETRY connectionConstraint;

	/**
	 * Leaves all eleven fields null.
	 */
	public IFCRELCONNECTSWITHECCENTRICITY()
	{
	}

	/**
	 * The first ten arguments follow the parent's constructor order, and connectionConstraint is
	 * added at the end.
	 */
	public IFCRELCONNECTSWITHECCENTRICITY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCSTRUCTURALMEMBER relatingStructuralMember,
			IFCSTRUCTURALCONNECTION relatedStructuralConnection, IFCBOUNDARYCONDITION appliedCondition,
			IFCSTRUCTURALCONNECTIONCONDITION additionalConditions, IFCLENGTHMEASURE supportedLength,
			IFCAXIS2PLACEMENT3D conditionCoordinateSystem, IFCCONNECTIONGEOMETRY connectionConstraint)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingStructuralMember(relatingStructuralMember);
		setRelatedStructuralConnection(relatedStructuralConnection);
		setAppliedCondition(appliedCondition);
		setAdditionalConditions(additionalConditions);
		setSupportedLength(supportedLength);
		setConditionCoordinateSystem(conditionCoordinateSystem);
		setConnectionConstraint(connectionConstraint);
	}

	/**
	 * Needs at least eleven entries. A ten-entry list laid out for the parent sets the first ten
	 * fields and then throws IndexOutOfBoundsException at index 10.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0)); 
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1)); 
		setName((IFCLABEL) attributes.get(2)); 
		setDescription((IFCTEXT) attributes.get(3)); 
		setRelatingStructuralMember((IFCSTRUCTURALMEMBER) attributes.get(4)); 
		setRelatedStructuralConnection((IFCSTRUCTURALCONNECTION) attributes.get(5)); 
		setAppliedCondition((IFCBOUNDARYCONDITION) attributes.get(6)); 
		setAdditionalConditions((IFCSTRUCTURALCONNECTIONCONDITION) attributes.get(7)); 
		setSupportedLength((IFCLENGTHMEASURE) attributes.get(8)); 
		setConditionCoordinateSystem((IFCAXIS2PLACEMENT3D) attributes.get(9)); 
		setConnectionConstraint((IFCCONNECTIONGEOMETRY) attributes.get(10)); 
	}
	
	/**
	 * The first ten entries sit in the same slots as in the parent's list, so code that reads by
	 * position finds the same values. connectionConstraint follows at index 10.
	 */
	@Override
	public List getAllAttributes()
	{
		List l = new ArrayList();
		l.add(getGlobalId());
		l.add(getOwnerHistory());
		l.add(getName());
		l.add(getDescription());
		l.add(getRelatingStructuralMember());
		l.add(getRelatedStructuralConnection());
		l.add(getAppliedCondition());
		l.add(getAdditionalConditions());
		l.add(getSupportedLength());
		l.add(getConditionCoordinateSystem());
		l.add(getConnectionConstraint());
		return(l);
	}

	public void setConnectionConstraint(IFCCONNECTIONGEOMETRY connectionConstraint)
	{
		this.connectionConstraint = connectionConstraint;
	}

	public IFCCONNECTIONGEOMETRY getConnectionConstraint()
	{
		return(connectionConstraint);
	}
}
