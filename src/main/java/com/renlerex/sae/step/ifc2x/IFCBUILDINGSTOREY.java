/*
 * Represents a building storey whose ten attributes are assigned positionally. The elevation is
 * added at index 9 after the nine inherited values. The constructor and setAllAttributes fill
 * indices 0 to 9 through setters. getAllAttributes returns them in the same order, followed by
 * nine values from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBUILDINGSTOREY extends IFCSPATIALSTRUCTUREELEMENT
{
	/**
	 * Tenth positional attribute (index 9). It stays null until setElevation or setAllAttributes
	 * assigns it.
	 */
	protected IFCLENGTHMEASURE elevation;

	public IFCBUILDINGSTOREY()
	{
	}

	/**
	 * Parameter order is the same as the index order used by setAllAttributes and
	 * getAllAttributes.
	 */
	public IFCBUILDINGSTOREY(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation,
		IFCLABEL longName,
		IFCELEMENTCOMPOSITIONENUM compositionType,
		IFCLENGTHMEASURE elevation)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setLongName(longName);
		this.setCompositionType(compositionType);
		this.setElevation(elevation);
	}	
	
	/**
	 * Needs at least ten entries of the cast types. An IndexOutOfBoundsException or
	 * ClassCastException stops it partway, with the earlier attributes already set. Entries past
	 * index 9 are ignored.
	 */
	@Override
	public void setAllAttributes(List attrs)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
		this.setName((IFCLABEL) attrs.get(2));
		this.setDescription((IFCTEXT) attrs.get(3));
		this.setObjectType((IFCLABEL) attrs.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
		this.setLongName((IFCLABEL) attrs.get(7));
		this.setCompositionType((IFCELEMENTCOMPOSITIONENUM) attrs.get(8));
		this.setElevation((IFCLENGTHMEASURE) attrs.get(9));
	}

	/**
	 * Returns a new list of 19 entries. Indices 0 to 9 round-trip, with the elevation at 9.
	 * Indices 10 to 18 come from inherited getters that setAllAttributes never writes back. Null
	 * values keep their slots.
	 */
	@Override
	public List getAllAttributes()
	{
		List lst = new ArrayList();		
		lst.add(this.getGlobalId());
		lst.add(this.getOwnerHistory());
		lst.add(this.getName());
		lst.add(this.getDescription());
		lst.add(this.getObjectType());
		lst.add(this.getObjectPlacement());
		lst.add(this.getRepresentation());
		lst.add(this.getLongName());
		lst.add(this.getCompositionType());
		lst.add(this.getElevation());
		lst.add(this.getHasAssignments());
		lst.add(this.getIsDecomposedBy());
		lst.add(this.getDecomposes());
		lst.add(this.getHasAssociations());
		lst.add(this.getIsDefinedBy());
		lst.add(this.getReferencedBy());
		lst.add(this.getReferencesElements());
		lst.add(this.getServicedBySystems());
		lst.add(this.getContainsElements());
		return lst;
	}

	public void setElevation(IFCLENGTHMEASURE elevation)
	{
		this.elevation = elevation;
	}

	public IFCLENGTHMEASURE getElevation()
	{
		return elevation;
	}
}
