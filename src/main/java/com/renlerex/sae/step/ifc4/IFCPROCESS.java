/*
 * Adds an identification and a long description to the object it extends, plus three relation
 * lists for sequencing and assignment. The two direct attributes follow the five inherited ones,
 * so setAllAttributes reads indexes 0 to 6. getAllAttributes also returns relation lists, ending
 * with the three defined here. The relation fields start null and are filled only through their
 * own setters, and every relation getter turns null into an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROCESS extends IFCOBJECT implements IFCPROCESSSELECT
{
	// ATTRIBUTE
	protected IFCIDENTIFIER identification;
	// ATTRIBUTE
	protected IFCTEXT longDescription;
	// INVERSE
	protected List<IFCRELSEQUENCE> isPredecessorTo = null;
	// INVERSE
	protected List<IFCRELSEQUENCE> isSuccessorFrom = null;
	// INVERSE
	protected List<IFCRELASSIGNSTOPROCESS> operatesOn = null;
	
	public IFCPROCESS() {
		super();
	}
	
	public IFCPROCESS(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, IFCTEXT longDescription)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setIdentification(identification);
		setLongDescription(longDescription);
	}
	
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
	}
	
	/**
	 * Returns 21 entries: seven direct values, then fourteen relation lists. The last three are
	 * isPredecessorTo, isSuccessorFrom and operatesOn, at indexes 18, 19 and 20.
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
	
	public void setIdentification(IFCIDENTIFIER identification)
	{
		this.identification = identification;
	}
	
	public IFCIDENTIFIER getIdentification()
	{
		return this.identification;
	}
	
	public void setLongDescription(IFCTEXT longDescription)
	{
		this.longDescription = longDescription;
	}
	
	public IFCTEXT getLongDescription()
	{
		return this.longDescription;
	}
	
	public void setIsPredecessorTo(List<IFCRELSEQUENCE> isPredecessorTo)
	{
		this.isPredecessorTo = isPredecessorTo;
	}
	
	public List<IFCRELSEQUENCE> getIsPredecessorTo()
	{
		// Null means no relation was set. An empty immutable list is returned instead, and it
		// rejects add calls.
		if (this.isPredecessorTo == null)
		{
			return Collections.emptyList();
		}
		return this.isPredecessorTo;
	}
	
	public void setIsSuccessorFrom(List<IFCRELSEQUENCE> isSuccessorFrom)
	{
		this.isSuccessorFrom = isSuccessorFrom;
	}
	
	public List<IFCRELSEQUENCE> getIsSuccessorFrom()
	{
		if (this.isSuccessorFrom == null)
		{
			return Collections.emptyList();
		}
		return this.isSuccessorFrom;
	}
	
	public void setOperatesOn(List<IFCRELASSIGNSTOPROCESS> operatesOn)
	{
		this.operatesOn = operatesOn;
	}
	
	public List<IFCRELASSIGNSTOPROCESS> getOperatesOn()
	{
		if (this.operatesOn == null)
		{
			return Collections.emptyList();
		}
		return this.operatesOn;
	}
}
