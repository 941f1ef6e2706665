/*
 * Extends a process type with a predefined procedure kind, giving ten direct attributes. The
 * constructor and setAllAttributes both assign the nine inherited fields through inherited
 * setters, then the predefined type. getAllAttributes appends nine relation values after the ten
 * direct ones, making a 19-entry list whose relation tail ends with getTypes and getOperatesOn.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROCEDURETYPE extends IFCTYPEPROCESS
{
	// ATTRIBUTE
	protected IFCPROCEDURETYPEENUM predefinedType;
	
	public IFCPROCEDURETYPE() {
		super();
	}
	
	public IFCPROCEDURETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, IFCIDENTIFIER identification, IFCTEXT longDescription, IFCLABEL processType, IFCPROCEDURETYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setIdentification(identification);
		setLongDescription(longDescription);
		setProcessType(processType);
		setPredefinedType(predefinedType);
	}
	
	/**
	 * Index 5 must be a List of property sets and index 9 the predefined type. A list with fewer
	 * than ten entries throws IndexOutOfBoundsException.
	 */
	@Override
	public void setAllAttributes(List p_atts)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)p_atts.get(0));
		setOwnerHistory((IFCOWNERHISTORY)p_atts.get(1));
		setName((IFCLABEL)p_atts.get(2));
		setDescription((IFCTEXT)p_atts.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)p_atts.get(4));
		setHasPropertySets((List)p_atts.get(5));
		setIdentification((IFCIDENTIFIER)p_atts.get(6));
		setLongDescription((IFCTEXT)p_atts.get(7));
		setProcessType((IFCLABEL)p_atts.get(8));
		setPredefinedType((IFCPROCEDURETYPEENUM)p_atts.get(9));
	}
	
	/**
	 * In the returned list, index 9 is the predefined type and index 18 holds the operates-on
	 * relations.
	 */
	@Override
	public List getAllAttributes()
	{
		List atts = new ArrayList();
		atts.add(getGlobalId());
		atts.add(getOwnerHistory());
		atts.add(getName());
		atts.add(getDescription());
		atts.add(getApplicableOccurrence());
		atts.add(getHasPropertySets());
		atts.add(getIdentification());
		atts.add(getLongDescription());
		atts.add(getProcessType());
		atts.add(getPredefinedType());
		atts.add(getHasAssignments());
		atts.add(getNests());
		atts.add(getIsNestedBy());
		atts.add(getHasContext());
		atts.add(getIsDecomposedBy());
		atts.add(getDecomposes());
		atts.add(getHasAssociations());
		atts.add(getTypes());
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
