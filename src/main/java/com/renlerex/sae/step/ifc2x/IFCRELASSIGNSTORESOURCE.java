/*
 * Holds one relationship record with seven attributes in a fixed order: six set through inherited
 * setters and getters, then the relating resource stored here. The seven-argument constructor and
 * setAllAttributes both fill them in that order. getAllAttributes returns a new list in the same
 * order, which setAllAttributes can take back directly.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTORESOURCE extends IFCRELASSIGNS
{

	//constructor
	public IFCRELASSIGNSTORESOURCE() 
	{
	}

	public IFCRELASSIGNSTORESOURCE(IFCGLOBALLYUNIQUEID aglobalId,IFCOWNERHISTORY aownerHistory,IFCLABEL aname,IFCTEXT adescription,IFCOBJECTDEFINITION_VECTOR arelatedObjects,IFCOBJECTTYPEENUM arelatedObjectsType,IFCRESOURCE arelatingResource) 
	{
		this.setGlobalId(aglobalId);
		this.setOwnerHistory(aownerHistory);
		this.setName(aname);
		this.setDescription(adescription);
		this.setRelatedObjects(arelatedObjects);
		this.setRelatedObjectsType(arelatedObjectsType);
		this.setRelatingResource(arelatingResource);
	}

	@Override
	public void setAllAttributes(List attrs) 
	{
		// Every slot is cast by its index, so the list needs at least seven entries of the
		// matching types. Otherwise it throws partway through, leaving the earlier attributes
		// already set.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		this.setName((IFCLABEL)attrs.get(2));
		this.setDescription((IFCTEXT)attrs.get(3));
		this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)attrs.get(4));
		this.setRelatedObjectsType((IFCOBJECTTYPEENUM)attrs.get(5));
		this.setRelatingResource((IFCRESOURCE)attrs.get(6));
	}

	@Override
	public List getAllAttributes() 
	{
		List attrs=new ArrayList();
		attrs.add(this.getGlobalId());
		attrs.add(this.getOwnerHistory());
		attrs.add(this.getName());
		attrs.add(this.getDescription());
		attrs.add(this.getRelatedObjects());
		attrs.add(this.getRelatedObjectsType());
		// The resource sits at index 6, matching the slot read in setAllAttributes.
		attrs.add(this.getRelatingResource());
		return(attrs);
	}

	//attributes
	protected IFCRESOURCE relatingResource;

	// 			The reference of a resource. 

	public void setRelatingResource(IFCRESOURCE relatingResource)
	{
		this.relatingResource=relatingResource;
	}

	public IFCRESOURCE getRelatingResource()
	{
		return(this.relatingResource);
	}

}
