/*
 * Represents a structural connection along a surface. It adds no fields of its own; the
 * constructor and setAllAttributes both fill eight inherited attributes through their setters.
 * getAllAttributes returns those eight first, followed by eight more values that only have getters
 * here.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>IFCSTRUCTURALSURFACECONNECTION</strong>
 * <p>
 * 
 * 
 */
public class IFCSTRUCTURALSURFACECONNECTION extends IFCSTRUCTURALCONNECTION	// SUPERTYPE
																																	// =
																																	// IfcStr
																																	// uctural
																																	// Connection;
																																	// (ENTI
																																	// TY.)
{
	/**
	 * constructor
	 */
	public IFCSTRUCTURALSURFACECONNECTION()
	{
	} // public IFCSTRUCTURALSURFACECONNECTION

	/**
	 * The argument order equals list indices 0 to 7 in setAllAttributes. For example,
	 * appliedCondition is index 7.
	 */
	public IFCSTRUCTURALSURFACECONNECTION(IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
		IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation, IFCBOUNDARYCONDITION appliedCondition)
	{

		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setAppliedCondition(appliedCondition);
	} // public IFCSTRUCTURALSURFACECONNECTION

	/**
	 * setAllAttributes
	 */
	@Override
	public void setAllAttributes(List list)
	{

		// Only indices 0 to 7 are read, so a list needs at least eight entries. A 16-entry list
		// from getAllAttributes is accepted and its last eight entries are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setAppliedCondition((IFCBOUNDARYCONDITION) list.get(7));
	} // public void setAllAttributes(List list)

	/**
	 * getAllAttributes
	 */
	@Override
	public List getAllAttributes()
	{

		List list = new ArrayList();

		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getAppliedCondition());
		// The entries from here on, at indices 8 to 15, are not read back by setAllAttributes.
		list.add(getHasAssignments());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getAssignedStructuralActivity());
		list.add(getConnectsStructuralMembers());

		return list;

	} // public List getAllAttributes()

} // public class IFCSTRUCTURALSURFACECONNECTION extends IFCSTRUCTURALCONNECTION
