/*
 * Holds a filter device instance: eight inherited product attributes plus its own predefined type.
 * The constructor and setAllAttributes both route every value through the setters.
 * getAllAttributes returns the nine explicit values first, then a longer run of relationship
 * values taken from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public
class IFCFILTER
	extends IFCFLOWTREATMENTDEVICE
{
	/**
	 * One of the IFCFILTERTYPEENUM constants, or null when nothing was supplied.
	 */
	protected IFCFILTERTYPEENUM predefinedType;

	public IFCFILTER()
	{
	}
	public
	IFCFILTER(
		IFCGLOBALLYUNIQUEID p_globalId,
		IFCOWNERHISTORY p_ownerHistory,
		IFCLABEL p_name,
		IFCTEXT p_description,
		IFCLABEL p_objectType,
		IFCOBJECTPLACEMENT p_objectPlacement,
		IFCPRODUCTREPRESENTATION p_representation,
		IFCIDENTIFIER p_tag,
		IFCFILTERTYPEENUM p_predefinedType) 
	{
		// Setters are virtual calls, so a subclass that overrides one of them also changes what
		// this constructor does.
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
		// Expects at least nine entries, in the order of the full constructor's parameters. A
		// shorter list throws IndexOutOfBoundsException, and an entry of the wrong class throws
		// ClassCastException at its cast, with the earlier setters already applied.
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
			(IFCFILTERTYPEENUM)_IfcAttributes.get(8) 
		);
	}
	@Override
	public List getAllAttributes() 
	{
		// A new list is built on each call, so changing the returned list does not change this
		// object's fields.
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
		// From here on every entry comes from an inherited getter. setAllAttributes reads only
		// indices 0 to 8, so these trailing 28 values are not restored by it.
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
	public void setPredefinedType(IFCFILTERTYPEENUM _var) 
	{
		this.predefinedType = _var;
	}
	public IFCFILTERTYPEENUM getPredefinedType() 
	{
		return this.predefinedType;
	}
}
