/*
 * Holds one relationship record with eight attributes. These are the six common ones handled
 * through inherited accessors, the relating process, and a quantity given as a measure with unit.
 * Both the constructor and setAllAttributes set them in one fixed order, and getAllAttributes
 * returns them in that order. Any list produced by getAllAttributes can therefore be passed
 * straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOPROCESS extends IFCRELASSIGNS
{
	//constructor
	public IFCRELASSIGNSTOPROCESS() 
	{
	}

	public IFCRELASSIGNSTOPROCESS(IFCGLOBALLYUNIQUEID aglobalId,IFCOWNERHISTORY aownerHistory,IFCLABEL aname,IFCTEXT adescription,IFCOBJECTDEFINITION_VECTOR arelatedObjects,IFCOBJECTTYPEENUM arelatedObjectsType,IFCPROCESS arelatingProcess,IFCMEASUREWITHUNIT aquantityInProcess) 
	{
		this.setGlobalId(aglobalId);
		this.setOwnerHistory(aownerHistory);
		this.setName(aname);
		this.setDescription(adescription);
		this.setRelatedObjects(arelatedObjects);
		this.setRelatedObjectsType(arelatedObjectsType);
		this.setRelatingProcess(arelatingProcess);
		this.setQuantityInProcess(aquantityInProcess);
	}

	@Override
	public void setAllAttributes(List attrs) 
	{
		// Needs at least eight entries. Slot 6 must be the process and slot 7 the quantity,
		// otherwise a cast or index exception stops the method partway, after the earlier setters
		// have run.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		this.setName((IFCLABEL)attrs.get(2));
		this.setDescription((IFCTEXT)attrs.get(3));
		this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)attrs.get(4));
		this.setRelatedObjectsType((IFCOBJECTTYPEENUM)attrs.get(5));
		this.setRelatingProcess((IFCPROCESS)attrs.get(6));
		this.setQuantityInProcess((IFCMEASUREWITHUNIT)attrs.get(7));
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
		attrs.add(this.getRelatingProcess());
		// The quantity goes last, at index 7, matching setAllAttributes.
		attrs.add(this.getQuantityInProcess());
		return(attrs);
	}

	//attributes
	protected IFCPROCESS relatingProcess;
	/**
	 * The eighth attribute. It is set by the constructor's last argument and by slot 7 of
	 * setAllAttributes.
	 */
	protected IFCMEASUREWITHUNIT quantityInProcess;

	// 			The reference of the process object. (See IfcProcess). 

	public void setRelatingProcess(IFCPROCESS relatingProcess)
	{
		this.relatingProcess=relatingProcess;
	}

	public IFCPROCESS getRelatingProcess()
	{
		return(this.relatingProcess);
	}

	public void setQuantityInProcess(IFCMEASUREWITHUNIT quantityInProcess)
	{
		this.quantityInProcess=quantityInProcess;
	}

	public IFCMEASUREWITHUNIT getQuantityInProcess()
	{
		return(this.quantityInProcess);
	}

}
