/*
 * Holds a filter type definition: nine inherited type attributes plus a predefined type. Values
 * come in through the constructor or setAllAttributes via the setters. getAllAttributes returns
 * the ten explicit values followed by nine values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Specifies the type of a filter by pre-defining common filter specific parameters. It enables
 * the specification of a user defined particular type of filter.
 * 
 */
public
class IFCFILTERTYPE
	extends IFCFLOWTREATMENTDEVICETYPE
{
	/**
	 * Uses the same enumeration as IFCFILTER's predefinedType, and may be null.
	 */
	protected IFCFILTERTYPEENUM predefinedType;

	public IFCFILTERTYPE()
	{
	}
	public
	IFCFILTERTYPE(
		IFCGLOBALLYUNIQUEID p_globalId,
		IFCOWNERHISTORY p_ownerHistory,
		IFCLABEL p_name,
		IFCTEXT p_description,
		IFCIDENTIFIER p_applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> p_hasPropertySets,
		List<IFCREPRESENTATIONMAP> p_representationMaps,
		IFCLABEL p_tag,
		IFCLABEL p_elementType,
		IFCFILTERTYPEENUM p_predefinedType) 
	{
		this.setGlobalId(p_globalId);
		this.setOwnerHistory(p_ownerHistory);
		this.setName(p_name);
		this.setDescription(p_description);
		this.setApplicableOccurrence(p_applicableOccurrence);
		this.setHasPropertySets(p_hasPropertySets);
		this.setRepresentationMaps(p_representationMaps);
		this.setTag(p_tag);
		this.setElementType(p_elementType);
		this.setPredefinedType(p_predefinedType);
	}
	@Override
	public void setAllAttributes(List _IfcAttributes) 
	{
		// Reads indices 0 to 9 positionally, so the list needs at least ten entries. The casts at
		// indices 5 and 6 to generic lists are unchecked: a list with the wrong element type is
		// accepted here and fails only when its elements are used.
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
		this.setApplicableOccurrence(
			(IFCIDENTIFIER)_IfcAttributes.get(4) 
		);
		this.setHasPropertySets(
			(List<IFCPROPERTYSETDEFINITION>)_IfcAttributes.get(5) 
		);
		this.setRepresentationMaps(
			(List<IFCREPRESENTATIONMAP>)_IfcAttributes.get(6) 
		);
		this.setTag(
			(IFCLABEL)_IfcAttributes.get(7) 
		);
		this.setElementType(
			(IFCLABEL)_IfcAttributes.get(8) 
		);
		this.setPredefinedType(
			(IFCFILTERTYPEENUM)_IfcAttributes.get(9) 
		);
	}
	@Override
	public List getAllAttributes() 
	{
		// Positions 0 to 9 line up with the indices read by setAllAttributes.
		ArrayList list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getApplicableOccurrence());
		list.add(this.getHasPropertySets());
		list.add(this.getRepresentationMaps());
		list.add(this.getTag());
		list.add(this.getElementType());
		list.add(this.getPredefinedType());
		// Entries from index 10 on come from inherited getters and are not read back by
		// setAllAttributes.
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getTypes());
		list.add(this.getReferencedBy());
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
