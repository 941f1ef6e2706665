/*
 * Holds one relationship record whose seven attributes keep a fixed order: six handled through
 * inherited setters and getters, then the relating group stored here. setAllAttributes reads a
 * positional list in that order, and getAllAttributes builds a list in the same order, so the two
 * round-trip. The seven-argument constructor sets the same attributes in the same sequence.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOGROUP extends IFCRELASSIGNS
{

	//constructor
	public IFCRELASSIGNSTOGROUP() 
	{
	}

	public IFCRELASSIGNSTOGROUP(IFCGLOBALLYUNIQUEID aglobalId,IFCOWNERHISTORY aownerHistory,IFCLABEL aname,IFCTEXT adescription,IFCOBJECTDEFINITION_VECTOR arelatedObjects,IFCOBJECTTYPEENUM arelatedObjectsType,IFCGROUP arelatingGroup) 
	{
		this.setGlobalId(aglobalId);
		this.setOwnerHistory(aownerHistory);
		this.setName(aname);
		this.setDescription(adescription);
		this.setRelatedObjects(arelatedObjects);
		this.setRelatedObjectsType(arelatedObjectsType);
		this.setRelatingGroup(arelatingGroup);
	}

	@Override
	public void setAllAttributes(List attrs) 
	{
		// Index i here must match the position at which getAllAttributes adds the same attribute.
		// A short list or a value of the wrong type throws partway through, leaving the earlier
		// slots already set.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		this.setName((IFCLABEL)attrs.get(2));
		this.setDescription((IFCTEXT)attrs.get(3));
		this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)attrs.get(4));
		this.setRelatedObjectsType((IFCOBJECTTYPEENUM)attrs.get(5));
		this.setRelatingGroup((IFCGROUP)attrs.get(6));
	}

	@Override
	public List getAllAttributes() 
	{
		// A new list is built on each call; it holds the current field values in slot order.
		List attrs=new ArrayList();
		attrs.add(this.getGlobalId());
		attrs.add(this.getOwnerHistory());
		attrs.add(this.getName());
		attrs.add(this.getDescription());
		attrs.add(this.getRelatedObjects());
		attrs.add(this.getRelatedObjectsType());
		attrs.add(this.getRelatingGroup());
		return(attrs);
	}

	//attributes
	protected IFCGROUP relatingGroup;

	// 			The reference of the group object. 

	public void setRelatingGroup(IFCGROUP relatingGroup)
	{
		this.relatingGroup=relatingGroup;
	}

	public IFCGROUP getRelatingGroup()
	{
		return(this.relatingGroup);
	}

}
