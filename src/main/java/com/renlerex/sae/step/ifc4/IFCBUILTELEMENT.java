/*
 * Holds the eight explicit attributes of a built element on top of IFCELEMENT and moves them to
 * and from positional lists. The constructor and setAllAttributes call the same setters in the
 * same order. getAllAttributes writes those values at indices 0 to 7, ahead of the relationship
 * collections, so a list it returns can be passed back to setAllAttributes, which reads only the
 * first eight entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBUILTELEMENT extends IFCELEMENT {

	public IFCBUILTELEMENT()
	{
		super();
	}


	/**
	 * The superclass no-argument constructor runs implicitly before these setters, and no argument
	 * is checked for null here.
	 */
	public IFCBUILTELEMENT(IFCGLOBALLYUNIQUEID globalid , IFCOWNERHISTORY ownerhistory , IFCLABEL name , IFCTEXT description , IFCLABEL objecttype , IFCOBJECTPLACEMENT objectplacement , IFCPRODUCTREPRESENTATION representation , IFCIDENTIFIER tag )
	{
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setObjectType(objecttype);
		setObjectPlacement(objectplacement);
		setRepresentation(representation);
		setTag(tag);


	}

	/**
	 * Reads indices 0 to 7 by position and ignores any later entries. A list shorter than eight
	 * throws IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException;
	 * in both cases the setters for the earlier indices have already run, so the object may be
	 * left partly updated.
	 */
	public void setAllAttributes(List attribs)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
		setName((IFCLABEL) attribs.get(2));
		setDescription((IFCTEXT) attribs.get(3));
		setObjectType((IFCLABEL) attribs.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attribs.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attribs.get(6));
		setTag((IFCIDENTIFIER) attribs.get(7));


	}

	/**
	 * Returns a new list of 34 entries: index 7 is the tag, and indices 8 to 33 hold the
	 * relationship getters, which setAllAttributes never reads back.
	 */
	public List getAllAttributes()
	{
		ArrayList attribs = new ArrayList();
		attribs.add(this.getGlobalId());
		attribs.add(this.getOwnerHistory());
		attribs.add(this.getName());
		attribs.add(this.getDescription());
		attribs.add(this.getObjectType());
		attribs.add(this.getObjectPlacement());
		attribs.add(this.getRepresentation());
		attribs.add(this.getTag());
		attribs.add(this.getHasAssignments());
		attribs.add(this.getNests());
		attribs.add(this.getIsNestedBy());
		attribs.add(this.getHasContext());
		attribs.add(this.getIsDecomposedBy());
		attribs.add(this.getDecomposes());
		attribs.add(this.getHasAssociations());
		attribs.add(this.getIsDeclaredBy());
		attribs.add(this.getDeclares());
		attribs.add(this.getIsTypedBy());
		attribs.add(this.getIsDefinedBy());
		attribs.add(this.getReferencedBy());
		attribs.add(this.getPositionedRelativeTo());
		attribs.add(this.getReferencedInStructures());
		attribs.add(this.getFillsVoids());
		attribs.add(this.getConnectedTo());
		attribs.add(this.getIsInterferedByElements());
		attribs.add(this.getInterferesElements());
		attribs.add(this.getHasProjections());
		attribs.add(this.getHasOpenings());
		attribs.add(this.getIsConnectionRealization());
		attribs.add(this.getProvidesBoundaries());
		attribs.add(this.getConnectedFrom());
		attribs.add(this.getContainedInStructure());
		attribs.add(this.getHasCoverings());
		attribs.add(this.getHasSurfaceFeatures());


		return attribs;
	}



}
