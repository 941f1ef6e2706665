/*
 * A control-assignment record that keeps the parent's seven attributes in the parent's order,
 * without adding any fields of its own. Its constructor and both attribute-list methods set or
 * read the same values by the same indexes as the parent. Lists therefore carry over unchanged
 * between the two classes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOPROJECTORDER extends IFCRELASSIGNSTOCONTROL
{

	//constructor
	public IFCRELASSIGNSTOPROJECTORDER() 
	{
	}

	public IFCRELASSIGNSTOPROJECTORDER(IFCGLOBALLYUNIQUEID aglobalId,IFCOWNERHISTORY aownerHistory,IFCLABEL aname,IFCTEXT adescription,IFCOBJECTDEFINITION_VECTOR arelatedObjects,IFCOBJECTTYPEENUM arelatedObjectsType,IFCCONTROL arelatingControl) 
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
		// Slot 6 is cast to the relating control, as in the parent. A short list or a wrong type
		// throws after the earlier slots are set.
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

}
