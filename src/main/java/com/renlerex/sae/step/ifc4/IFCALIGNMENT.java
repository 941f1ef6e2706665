/*
 * Holds one IFCALIGNMENT entity with eight attributes, of which only predefinedType is declared
 * here. It has no tag attribute, so predefinedType sits at index 7 rather than 8. The full
 * constructor, setAllAttributes and the first eight entries of getAllAttributes share that order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENT extends IFCLINEARPOSITIONINGELEMENT 
{
	/**
	 * Null until the full constructor, setAllAttributes or setPredefinedType assigns it.
	 */
	protected IFCALIGNMENTTYPEENUM		predefinedType;
	
	public IFCALIGNMENT()
	{}
	
	public IFCALIGNMENT(IFCGLOBALLYUNIQUEID globallyUniqueId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL objectType,IFCOBJECTPLACEMENT objectPlacement,IFCPRODUCTREPRESENTATION representation,IFCALIGNMENTTYPEENUM predefinedType)
	{
		this.setGlobalId(globallyUniqueId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setPredefinedType(predefinedType);
	}
	
	/**
	 * Reads indexes 0 to 7 in the full constructor's order. A shorter list throws
	 * IndexOutOfBoundsException, a mistyped entry throws ClassCastException, and entries after
	 * index 7 are ignored.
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
		this.setPredefinedType((IFCALIGNMENTTYPEENUM) param.get(7));
	}
	
	public List getAllAttributes()
	{
		// Builds 24 entries, keeping null values in place so indexes hold. Indexes 0 to 7 mirror
		// setAllAttributes; indexes 8 to 23, ending with getPositions, come from inherited getters
		// and are only written out.
		ArrayList param = new ArrayList();
		param.add(this.getGlobalId());
		param.add(this.getOwnerHistory());
		param.add(this.getName());
		param.add(this.getDescription());
		param.add(this.getObjectType());
		param.add(this.getObjectPlacement());
		param.add(this.getRepresentation());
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
		param.add(this.getContainedInStructure());
		param.add(this.getPositions());
		return param;
	}
	
	public void setPredefinedType(IFCALIGNMENTTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}
	
	public IFCALIGNMENTTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}
}
