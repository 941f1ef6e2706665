/*
 * Holds one relationship record of seven attributes in a fixed order: global id, owner history,
 * name, description, related objects and their type, all handled through inherited setters and
 * getters, then the relating control stored here. It can be built empty, built from all seven
 * values, or filled by setAllAttributes from a positional list. getAllAttributes returns the
 * values in that same order, so its list can be fed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOCONTROL extends IFCRELASSIGNS
{

	//constructor
	public IFCRELASSIGNSTOCONTROL() 
	{
	}

	public IFCRELASSIGNSTOCONTROL(IFCGLOBALLYUNIQUEID aglobalId,IFCOWNERHISTORY aownerHistory,IFCLABEL aname,IFCTEXT adescription,IFCOBJECTDEFINITION_VECTOR arelatedObjects,IFCOBJECTTYPEENUM arelatedObjectsType,IFCCONTROL arelatingControl) 
	{
		this.setGlobalId(aglobalId);
		this.setOwnerHistory(aownerHistory);
		this.setName(aname);
		this.setDescription(adescription);
		this.setRelatedObjects(arelatedObjects);
		this.setRelatedObjectsType(arelatedObjectsType);
		this.setRelatingControl(arelatingControl);
	}

	@Override
	public void setAllAttributes(List attrs) 
	{
		// Slots are read by position and cast. A list with fewer than seven entries throws
		// IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException, but
		// only after the earlier slots have already been set.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		this.setName((IFCLABEL)attrs.get(2));
		this.setDescription((IFCTEXT)attrs.get(3));
		this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)attrs.get(4));
		this.setRelatedObjectsType((IFCOBJECTTYPEENUM)attrs.get(5));
		this.setRelatingControl((IFCCONTROL)attrs.get(6));
	}

	@Override
	public List getAllAttributes() 
	{
		// The order of the entries must match the indexes used in setAllAttributes.
		List attrs=new ArrayList();
		attrs.add(this.getGlobalId());
		attrs.add(this.getOwnerHistory());
		attrs.add(this.getName());
		attrs.add(this.getDescription());
		attrs.add(this.getRelatedObjects());
		attrs.add(this.getRelatedObjectsType());
		attrs.add(this.getRelatingControl());
		return(attrs);
	}

	//attributes
	protected IFCCONTROL relatingControl;

	// 			The reference of the control object. 

	public void setRelatingControl(IFCCONTROL relatingControl)
	{
		this.relatingControl=relatingControl;
	}

	public IFCCONTROL getRelatingControl()
	{
		return(this.relatingControl);
	}

}
