/*
 * Holds one relationship record with seven attributes: six handled through inherited setters and
 * getters, and the relating product stored in this class. setAllAttributes takes them from a
 * positional list, and getAllAttributes returns a new list in the same order. Because of this, the
 * output of one is valid input for the other.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOPRODUCT extends IFCRELASSIGNS
{

	//constructor
	public IFCRELASSIGNSTOPRODUCT() 
	{
	}

	public IFCRELASSIGNSTOPRODUCT(IFCGLOBALLYUNIQUEID aglobalId,IFCOWNERHISTORY aownerHistory,IFCLABEL aname,IFCTEXT adescription,IFCOBJECTDEFINITION_VECTOR arelatedObjects,IFCOBJECTTYPEENUM arelatedObjectsType,IFCPRODUCT arelatingProduct) 
	{
		this.setGlobalId(aglobalId);
		this.setOwnerHistory(aownerHistory);
		this.setName(aname);
		this.setDescription(adescription);
		this.setRelatedObjects(arelatedObjects);
		this.setRelatedObjectsType(arelatedObjectsType);
		this.setRelatingProduct(arelatingProduct);
	}

	@Override
	public void setAllAttributes(List attrs) 
	{
		// The attributes are read by fixed index 0 to 6 and cast. A shorter list or a wrong type
		// throws, and any slots before the failure are already set.
		this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
		this.setName((IFCLABEL)attrs.get(2));
		this.setDescription((IFCTEXT)attrs.get(3));
		this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)attrs.get(4));
		this.setRelatedObjectsType((IFCOBJECTTYPEENUM)attrs.get(5));
		this.setRelatingProduct((IFCPRODUCT)attrs.get(6));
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
		// The product sits at index 6, the same slot that setAllAttributes reads it from.
		attrs.add(this.getRelatingProduct());
		return(attrs);
	}

	//attributes
	protected IFCPRODUCT relatingProduct;

	// 			The reference of the product object. (See IfcProduct). 

	public void setRelatingProduct(IFCPRODUCT relatingProduct)
	{
		this.relatingProduct=relatingProduct;
	}

	public IFCPRODUCT getRelatingProduct()
	{
		return(this.relatingProduct);
	}

}
