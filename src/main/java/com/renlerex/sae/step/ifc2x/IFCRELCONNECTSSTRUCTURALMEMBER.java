/*
 * Stores a link from a structural member to a structural connection, plus the applied and
 * additional conditions, supported length and coordinate system that qualify it, on top of four
 * identity attributes kept through inherited setters. Values come in through the full constructor,
 * through setAllAttributes from a positional list, or through the single setters. getAllAttributes
 * hands them back in the same ten-slot order. IFCRELCONNECTSWITHECCENTRICITY repeats these ten
 * slots in its own lists instead of calling these methods, so any change to the order here must be
 * mirrored there.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSSTRUCTURALMEMBER extends IFCRELCONNECTS
{
	protected IFCSTRUCTURALMEMBER relatingStructuralMember;
	protected IFCSTRUCTURALCONNECTION relatedStructuralConnection;
	protected IFCBOUNDARYCONDITION appliedCondition;
	protected IFCSTRUCTURALCONNECTIONCONDITION additionalConditions;
	/**
	 * Held as an object like every other field here, so it can be null when not given.
	 */
	protected IFCLENGTHMEASURE supportedLength;
	protected IFCAXIS2PLACEMENT3D conditionCoordinateSystem;

	/**
	 * Leaves every field null until the setters or setAllAttributes fill them.
	 */
	public IFCRELCONNECTSSTRUCTURALMEMBER()
	{
	}

	/**
	 * Sets values through the setters rather than the fields, so a subclass that overrides a
	 * setter also sees what is passed here.
	 */
	public IFCRELCONNECTSSTRUCTURALMEMBER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCSTRUCTURALMEMBER relatingStructuralMember,
			IFCSTRUCTURALCONNECTION relatedStructuralConnection, IFCBOUNDARYCONDITION appliedCondition,
			IFCSTRUCTURALCONNECTIONCONDITION additionalConditions, IFCLENGTHMEASURE supportedLength,
			IFCAXIS2PLACEMENT3D conditionCoordinateSystem)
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
	}

	/**
	 * Slots 0 to 3 are the identity attributes and 4 to 9 the member-specific ones, so an
	 * IFCLENGTHMEASURE at index 8 becomes supportedLength. Entries past index 9 are ignored. A
	 * short list or a wrong type throws after the earlier slots have been applied, which leaves
	 * the object partly updated.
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
	}
	
	/**
	 * Always returns ten entries, with null where a field is unset, because ArrayList keeps nulls.
	 * A new list is made on each call.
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
		return(l);
	}

	public void setRelatingStructuralMember(IFCSTRUCTURALMEMBER relatingStructuralMember)
	{
		this.relatingStructuralMember = relatingStructuralMember;
	}

	public IFCSTRUCTURALMEMBER getRelatingStructuralMember()
	{
		return(relatingStructuralMember);
	}

	public void setRelatedStructuralConnection(IFCSTRUCTURALCONNECTION relatedStructuralConnection)
	{
		this.relatedStructuralConnection = relatedStructuralConnection;
	}

	public IFCSTRUCTURALCONNECTION getRelatedStructuralConnection()
	{
		return(relatedStructuralConnection);
	}

	public void setAppliedCondition(IFCBOUNDARYCONDITION appliedCondition)
	{
		this.appliedCondition = appliedCondition;
	}

	public IFCBOUNDARYCONDITION getAppliedCondition()
	{
		return(appliedCondition);
	}

	public void setAdditionalConditions(IFCSTRUCTURALCONNECTIONCONDITION additionalConditions)
	{
		this.additionalConditions = additionalConditions;
	}

	public IFCSTRUCTURALCONNECTIONCONDITION getAdditionalConditions()
	{
		return(additionalConditions);
	}

	public void setSupportedLength(IFCLENGTHMEASURE supportedLength)
	{
		this.supportedLength = supportedLength;
	}

	public IFCLENGTHMEASURE getSupportedLength()
	{
		return(supportedLength);
	}

	public void setConditionCoordinateSystem(IFCAXIS2PLACEMENT3D conditionCoordinateSystem)
	{
		this.conditionCoordinateSystem = conditionCoordinateSystem;
	}

	public IFCAXIS2PLACEMENT3D getConditionCoordinateSystem()
	{
		return(conditionCoordinateSystem);
	}
}
