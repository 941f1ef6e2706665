/*
 * Adds a predefined type to the process it extends, giving eight direct attributes. The
 * constructor and setAllAttributes fill the seven inherited fields through inherited setters
 * before setting the predefined type. getAllAttributes returns more than setAllAttributes reads:
 * eight direct values followed by fourteen relation values from inherited getters, 22 entries in
 * all. setAllAttributes uses only the first eight of those entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROCEDURE extends IFCPROCESS
{
	// ATTRIBUTE
	protected IFCPROCEDURETYPEENUM predefinedType;
	
	public IFCPROCEDURE() {
		super();
	}
	
	public IFCPROCEDURE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, IFCTEXT longDescription, IFCPROCEDURETYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentification(identification);
		setLongDescription(longDescription);
		setPredefinedType(predefinedType);
	}
	
	/**
	 * Index 7 holds the predefined type, and entries 0 to 6 match the parent's own order.
	 */
	@Override
	public void setAllAttributes(List p_atts)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)p_atts.get(0));
		setOwnerHistory((IFCOWNERHISTORY)p_atts.get(1));
		setName((IFCLABEL)p_atts.get(2));
		setDescription((IFCTEXT)p_atts.get(3));
		setObjectType((IFCLABEL)p_atts.get(4));
		setIdentification((IFCIDENTIFIER)p_atts.get(5));
		setLongDescription((IFCTEXT)p_atts.get(6));
		setPredefinedType((IFCPROCEDURETYPEENUM)p_atts.get(7));
	}
	
	/**
	 * The predefined type sits at index 7, between the direct attributes and the relation values.
	 * So the relation entries start at index 8 here, but at index 7 in the parent's list.
	 */
	@Override
	public List getAllAttributes()
	{
		List atts = new ArrayList();
		atts.add(getGlobalId());
		atts.add(getOwnerHistory());
		atts.add(getName());
		atts.add(getDescription());
		atts.add(getObjectType());
		atts.add(getIdentification());
		atts.add(getLongDescription());
		atts.add(getPredefinedType());
		atts.add(getHasAssignments());
		atts.add(getNests());
		atts.add(getIsNestedBy());
		atts.add(getHasContext());
		atts.add(getIsDecomposedBy());
		atts.add(getDecomposes());
		atts.add(getHasAssociations());
		atts.add(getIsDeclaredBy());
		atts.add(getDeclares());
		atts.add(getIsTypedBy());
		atts.add(getIsDefinedBy());
		atts.add(getIsPredecessorTo());
		atts.add(getIsSuccessorFrom());
		atts.add(getOperatesOn());
		return atts;
	}
	
	public void setPredefinedType(IFCPROCEDURETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCPROCEDURETYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
