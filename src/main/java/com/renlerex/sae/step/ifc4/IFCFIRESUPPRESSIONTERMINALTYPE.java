/*
 * Holds a fire suppression terminal type definition: nine inherited type attributes plus a
 * predefined type. Both the constructor and setAllAttributes set values through the setters.
 * getAllAttributes returns the ten explicit values and then nine values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public
class IFCFIRESUPPRESSIONTERMINALTYPE
	extends IFCFLOWTERMINALTYPE
{
	/**
	 * Shares its enumeration with IFCFIRESUPPRESSIONTERMINAL.predefinedType; it is null until set.
	 */
	protected IFCFIRESUPPRESSIONTERMINALTYPEENUM predefinedType;

	public IFCFIRESUPPRESSIONTERMINALTYPE()
	{
	}
	public
	IFCFIRESUPPRESSIONTERMINALTYPE(
		IFCGLOBALLYUNIQUEID p_globalId,
		IFCOWNERHISTORY p_ownerHistory,
		IFCLABEL p_name,
		IFCTEXT p_description,
		IFCIDENTIFIER p_applicableOccurrence,
		List<IFCPROPERTYSETDEFINITION> p_hasPropertySets,
		List<IFCREPRESENTATIONMAP> p_representationMaps,
		IFCLABEL p_tag,
		IFCLABEL p_elementType,
		IFCFIRESUPPRESSIONTERMINALTYPEENUM p_predefinedType) 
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
		// Needs at least ten entries in constructor-parameter order. The list casts at indices 5
		// and 6 are unchecked, so a wrong element type passes here and fails later when an element
		// is read.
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
			(IFCFIRESUPPRESSIONTERMINALTYPEENUM)_IfcAttributes.get(9) 
		);
	}
	@Override
	public List getAllAttributes() 
	{
		// Indices 0 to 9 match those read by setAllAttributes.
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
		// The nine trailing entries come from inherited getters and are not set by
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
	public void setPredefinedType(IFCFIRESUPPRESSIONTERMINALTYPEENUM _var) 
	{
		this.predefinedType = _var;
	}
	public IFCFIRESUPPRESSIONTERMINALTYPEENUM getPredefinedType() 
	{
		return this.predefinedType;
	}
}
