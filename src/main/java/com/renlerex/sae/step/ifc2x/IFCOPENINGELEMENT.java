/*
 * Opening element that adds a single fillings collection to the attributes of its
 * subtraction-feature parent. The eight-argument constructor and setAllAttributes fill the same
 * eight inherited fields in the same order. getAllAttributes lists those eight first, then
 * nineteen values from inherited getters, then hasFillings last.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOPENINGELEMENT extends IFCFEATUREELEMENTSUBTRACTION
{
	public IFCOPENINGELEMENT()
	{
	}

	/**
	 * Sets only the eight basic attributes; hasFillings stays null.
	 */
	public IFCOPENINGELEMENT(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCLABEL aObjectType, IFCOBJECTPLACEMENT aObjectPlacement, IFCPRODUCTREPRESENTATION aRepresentation, IFCIDENTIFIER aTag)
	{
		setGlobalId(aGlobalId);
		setOwnerHistory(aOwnerHistory);
		setName(aName);
		setDescription(aDescription);
		setObjectType(aObjectType);
		setObjectPlacement(aObjectPlacement);
		setRepresentation(aRepresentation);
		setTag(aTag);
	}

	/**
	 * Needs at least eight entries. Index 5 must be an IFCOBJECTPLACEMENT and index 6 an
	 * IFCPRODUCTREPRESENTATION or null, otherwise the cast throws ClassCastException.
	 */
	public void setAllAttributes(List attvalues)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) (attvalues.get(0)));
		setOwnerHistory((IFCOWNERHISTORY) (attvalues.get(1)));
		setName((IFCLABEL) (attvalues.get(2)));
		setDescription((IFCTEXT) (attvalues.get(3)));
		setObjectType((IFCLABEL) (attvalues.get(4)));
		setObjectPlacement((IFCOBJECTPLACEMENT) (attvalues.get(5)));
		setRepresentation((IFCPRODUCTREPRESENTATION) (attvalues.get(6)));
		setTag((IFCIDENTIFIER) (attvalues.get(7)));
	}

	/**
	 * Twenty-eight entries: indices 0 to 7 match setAllAttributes, so the list can be passed back,
	 * and hasFillings is always at index 27.
	 */
	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getGlobalId());
		retlist.add(getOwnerHistory());
		retlist.add(getName());
		retlist.add(getDescription());
		retlist.add(getObjectType());
		retlist.add(getObjectPlacement());
		retlist.add(getRepresentation());
		retlist.add(getTag());
		retlist.add(getHasAssignments());
		retlist.add(getIsDecomposedBy());
		retlist.add(getDecomposes());
		retlist.add(getHasAssociations());
		retlist.add(getIsDefinedBy());
		retlist.add(getReferencedBy());
		retlist.add(getFillsVoids());
		retlist.add(getConnectedTo());
		retlist.add(getHasCoverings());
		retlist.add(getHasProjections());
		retlist.add(getHasStructuralMember());
		retlist.add(getReferencedInStructures());
		retlist.add(getHasPorts());
		retlist.add(getHasOpenings());
		retlist.add(getIsConnectionRealization());
		retlist.add(getProvidesBoundaries());
		retlist.add(getConnectedFrom());
		retlist.add(getContainedInStructure());
		retlist.add(getVoidsElements());
		retlist.add(getHasFillings());
		return retlist;
	}


	/**
	 * The only attribute declared in this class; it is null until setHasFillings is called, so
	 * readers of getAllAttributes must allow a null in the last slot.
	 */
	protected IFCRELFILLSELEMENT_VECTOR hasFillings = null;

	public void setHasFillings(IFCRELFILLSELEMENT_VECTOR aHasFillings)
	{this.hasFillings = aHasFillings;}
	public IFCRELFILLSELEMENT_VECTOR getHasFillings()
	{return this.hasFillings;
	}
}
