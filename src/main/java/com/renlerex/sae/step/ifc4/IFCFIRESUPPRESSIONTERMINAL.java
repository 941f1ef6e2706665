/*
 * Holds a fire suppression terminal instance: eight inherited product attributes plus its own
 * predefined type. Values come in through the constructor or setAllAttributes, each via its
 * setter. getAllAttributes lists the nine explicit values first and then the relationship values
 * gathered from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public
class IFCFIRESUPPRESSIONTERMINAL
	extends IFCFLOWTERMINAL
{
	/**
	 * Holds one IFCFIRESUPPRESSIONTERMINALTYPEENUM value, or null until set.
	 */
	protected IFCFIRESUPPRESSIONTERMINALTYPEENUM predefinedType;

	public IFCFIRESUPPRESSIONTERMINAL()
	{
	}
	public
	IFCFIRESUPPRESSIONTERMINAL(
		IFCGLOBALLYUNIQUEID p_globalId,
		IFCOWNERHISTORY p_ownerHistory,
		IFCLABEL p_name,
		IFCTEXT p_description,
		IFCLABEL p_objectType,
		IFCOBJECTPLACEMENT p_objectPlacement,
		IFCPRODUCTREPRESENTATION p_representation,
		IFCIDENTIFIER p_tag,
		IFCFIRESUPPRESSIONTERMINALTYPEENUM p_predefinedType) 
	{
		// Because setters are called instead of assigning fields, any subclass override of a
		// setter also takes effect during construction.
		this.setGlobalId(p_globalId);
		this.setOwnerHistory(p_ownerHistory);
		this.setName(p_name);
		this.setDescription(p_description);
		this.setObjectType(p_objectType);
		this.setObjectPlacement(p_objectPlacement);
		this.setRepresentation(p_representation);
		this.setTag(p_tag);
		this.setPredefinedType(p_predefinedType);
	}
	@Override
	public void setAllAttributes(List _IfcAttributes) 
	{
		// Reads indices 0 to 8 in constructor-parameter order. Fewer than nine entries throws
		// IndexOutOfBoundsException. A mismatched class throws ClassCastException at that cast,
		// after the preceding setters have already run.
		this.setGlobalId(
			(IFCGLOBALLYUNIQUEID)_IfcAttributes.get(0) 
		);
		this.setOwnerHistory(
			(IFCOWNERHISTORY)_IfcAttributes.get(1) 
		);
		this.setName(
			(IFCLABEL)_IfcAttributes.get(2) 
		);
		this.setDescription(
			(IFCTEXT)_IfcAttributes.get(3) 
		);
		this.setObjectType(
			(IFCLABEL)_IfcAttributes.get(4) 
		);
		this.setObjectPlacement(
			(IFCOBJECTPLACEMENT)_IfcAttributes.get(5) 
		);
		this.setRepresentation(
			(IFCPRODUCTREPRESENTATION)_IfcAttributes.get(6) 
		);
		this.setTag(
			(IFCIDENTIFIER)_IfcAttributes.get(7) 
		);
		this.setPredefinedType(
			(IFCFIRESUPPRESSIONTERMINALTYPEENUM)_IfcAttributes.get(8) 
		);
	}
	@Override
	public List getAllAttributes() 
	{
		// A fresh list is built each call, so callers may alter it without affecting this object.
		ArrayList list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getObjectType());
		list.add(this.getObjectPlacement());
		list.add(this.getRepresentation());
		list.add(this.getTag());
		list.add(this.getPredefinedType());
		// The 28 entries from index 9 on come from inherited getters only and are not consumed by
		// setAllAttributes.
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getIsDeclaredBy());
		list.add(this.getDeclares());
		list.add(this.getIsTypedBy());
		list.add(this.getIsDefinedBy());
		list.add(this.getReferencedBy());
		list.add(this.getPositionedRelativeTo());
		list.add(this.getReferencedInStructures());
		list.add(this.getFillsVoids());
		list.add(this.getConnectedTo());
		list.add(this.getIsInterferedByElements());
		list.add(this.getInterferesElements());
		list.add(this.getHasProjections());
		list.add(this.getHasOpenings());
		list.add(this.getIsConnectionRealization());
		list.add(this.getProvidesBoundaries());
		list.add(this.getConnectedFrom());
		list.add(this.getContainedInStructure());
		list.add(this.getHasCoverings());
		list.add(this.getHasSurfaceFeatures());
		list.add(this.getHasPorts());
		list.add(this.getHasControlElements());
		return  list;
	}
	public void setPredefinedType(IFCFIRESUPPRESSIONTERMINALTYPEENUM _var) 
	{
		this.predefinedType = _var;
	}
	public IFCFIRESUPPRESSIONTERMINALTYPEENUM getPredefinedType() 
	{
		return this.predefinedType;
	}
}
