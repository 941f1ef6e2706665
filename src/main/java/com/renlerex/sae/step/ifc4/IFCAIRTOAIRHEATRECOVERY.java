/*
 * Holds one IFCAIRTOAIRHEATRECOVERY entity whose nine attributes are stored through setters; only
 * predefinedType lives in this class and the other eight in the inherited chain. Values arrive
 * through the full constructor or by position through setAllAttributes, and leave by position
 * through getAllAttributes. The first nine entries of getAllAttributes follow the same index
 * order, so a list it returns can be passed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCAIRTOAIRHEATRECOVERY extends IFCENERGYCONVERSIONDEVICE 
{
	/**
	 * Stays null after the no-arg constructor until the full constructor, setAllAttributes or
	 * setPredefinedType assigns it.
	 */
	protected IFCAIRTOAIRHEATRECOVERYTYPEENUM		predefinedType;
	
	public IFCAIRTOAIRHEATRECOVERY()
	{}
	
	public IFCAIRTOAIRHEATRECOVERY(IFCGLOBALLYUNIQUEID globallyUniqueId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL objectType,IFCOBJECTPLACEMENT objectPlacement,IFCPRODUCTREPRESENTATION representation,IFCIDENTIFIER tag,IFCAIRTOAIRHEATRECOVERYTYPEENUM predefinedType)
	{
		this.setGlobalId(globallyUniqueId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setPredefinedType(predefinedType);
	}
	
	/**
	 * Reads positions 0 to 8 in the full constructor's parameter order and casts each one. A list
	 * shorter than nine entries throws IndexOutOfBoundsException, a value of the wrong type throws
	 * ClassCastException, and entries past index 8 are ignored. For example, an
	 * IFCAIRTOAIRHEATRECOVERYTYPEENUM at index 8 becomes predefinedType.
	 */
	public void setAllAttributes(List param)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) param.get(1));
		this.setName((IFCLABEL) param.get(2));
		this.setDescription((IFCTEXT) param.get(3));
		this.setObjectType((IFCLABEL) param.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT) param.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION) param.get(6));
		this.setTag((IFCIDENTIFIER) param.get(7));
		this.setPredefinedType((IFCAIRTOAIRHEATRECOVERYTYPEENUM) param.get(8));
	}
	
	public List getAllAttributes()
	{
		// Builds a new list on each call and adds null attributes as null, so every entry keeps
		// its fixed index. Of the 37 entries, indexes 0 to 8 match setAllAttributes. Indexes 9 to
		// 36 come from inherited getters and are only written out, never read back.
		ArrayList param = new ArrayList();
		param.add(this.getGlobalId());
		param.add(this.getOwnerHistory());
		param.add(this.getName());
		param.add(this.getDescription());
		param.add(this.getObjectType());
		param.add(this.getObjectPlacement());
		param.add(this.getRepresentation());
		param.add(this.getTag());
		param.add(this.getPredefinedType());
		param.add(this.getHasAssignments());
		param.add(this.getNests());
		param.add(this.getIsNestedBy());
		param.add(this.getHasContext());
		param.add(this.getIsDecomposedBy());
		param.add(this.getDecomposes());
		param.add(this.getHasAssociations());
		param.add(this.getIsDeclaredBy());
		param.add(this.getDeclares());
		param.add(this.getIsTypedBy());
		param.add(this.getIsDefinedBy());
		param.add(this.getReferencedBy());
		param.add(this.getPositionedRelativeTo());
		param.add(this.getReferencedInStructures());
		param.add(this.getFillsVoids());
		param.add(this.getConnectedTo());
		param.add(this.getIsInterferedByElements());
		param.add(this.getInterferesElements());
		param.add(this.getHasProjections());
		param.add(this.getHasOpenings());
		param.add(this.getIsConnectionRealization());
		param.add(this.getProvidesBoundaries());
		param.add(this.getConnectedFrom());
		param.add(this.getContainedInStructure());
		param.add(this.getHasCoverings());
		param.add(this.getHasSurfaceFeatures());
		param.add(this.getHasPorts());
		param.add(this.getHasControlElements());
		return param;
	}
	
	public void setPredefinedType(IFCAIRTOAIRHEATRECOVERYTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCAIRTOAIRHEATRECOVERYTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
