/*
 * Represents a building element proxy as a holder of attributes that move in and out as positional
 * lists. The full constructor and setAllAttributes both send every value through setters:
 * inherited ones for the first eight and setCompositionType for the ninth. getAllAttributes
 * returns the same nine values in the same order, then appends eighteen more read from inherited
 * getters. So only the first nine positions of its result can be fed back through
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBUILDINGELEMENTPROXY extends IFCBUILDINGELEMENT
{
	/**
	 * Ninth positional attribute (index 8). It stays null after the no-argument constructor until
	 * setCompositionType or setAllAttributes assigns it.
	 */
	protected IFCELEMENTCOMPOSITIONENUM compositionType;
	
	public IFCBUILDINGELEMENTPROXY()
	{
	}

	/**
	 * Parameter order matches the positional order used by setAllAttributes, so entry i of a
	 * parsed list corresponds to the i-th parameter here.
	 */
	public IFCBUILDINGELEMENTPROXY(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation,
		IFCIDENTIFIER tag,
		IFCELEMENTCOMPOSITIONENUM compositionType)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setCompositionType(compositionType);
	}	
	
	/**
	 * Expects at least nine entries of the cast types. A shorter list throws
	 * IndexOutOfBoundsException and a mismatched entry throws ClassCastException; either way, the
	 * setters before the failing index have already run. Entries beyond index 8 are ignored.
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
		this.setTag((IFCIDENTIFIER) attrs.get(7));
		this.setCompositionType((IFCELEMENTCOMPOSITIONENUM) attrs.get(8));
	}

	/**
	 * Builds a new list with 27 entries on each call. Indices 0 to 8 mirror setAllAttributes, with
	 * the composition type at 8, and indices 9 to 26 hold values that no setter here accepts. Null
	 * attributes are added as null, so every index stays in place.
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
		lst.add(this.getTag());
		lst.add(this.getCompositionType());
		lst.add(this.getHasAssignments());
		lst.add(this.getIsDecomposedBy());
		lst.add(this.getDecomposes());
		lst.add(this.getHasAssociations());
		lst.add(this.getIsDefinedBy());
		lst.add(this.getReferencedBy());
		lst.add(this.getFillsVoids());
		lst.add(this.getConnectedTo());
		lst.add(this.getHasCoverings());
		lst.add(this.getHasProjections());
		lst.add(this.getHasStructuralMember());
		lst.add(this.getReferencedInStructures());
		lst.add(this.getHasPorts());
		lst.add(this.getHasOpenings());
		lst.add(this.getIsConnectionRealization());
		lst.add(this.getProvidesBoundaries());
		lst.add(this.getConnectedFrom());
		lst.add(this.getContainedInStructure());
		return lst;
	}

	public void setCompositionType(IFCELEMENTCOMPOSITIONENUM compositionType)
	{
		this.compositionType = compositionType;
	}

	public IFCELEMENTCOMPOSITIONENUM getCompositionType()
	{
		return compositionType;
	}
}
