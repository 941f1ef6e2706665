/*
 * Representation type whose four explicit attributes (context, identifier, type and items) are set
 * through inherited setters, either from the constructor or from a positional list. Its attribute
 * list appends three inherited values after those four.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTYLEDREPRESENTATION extends IFCSTYLEMODEL
{
	public IFCSTYLEDREPRESENTATION()
	{

	}

	public IFCSTYLEDREPRESENTATION(IFCREPRESENTATIONCONTEXT aContextOfItems,
	                               IFCLABEL aRepresentationIdentifier,
	                               IFCLABEL aRepresentationType,
	                               IFCREPRESENTATIONITEM_VECTOR aItems)
	{
		setContextOfItems(aContextOfItems);
		setRepresentationIdentifier(aRepresentationIdentifier);
		setRepresentationType(aRepresentationType);
		setItems(aItems);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Reads positions 0 to 3 in the constructor's order. A shorter list throws
		// IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException.
		setContextOfItems((IFCREPRESENTATIONCONTEXT) aAttributeList.get(0));
		setRepresentationIdentifier((IFCLABEL) aAttributeList.get(1));
		setRepresentationType((IFCLABEL) aAttributeList.get(2));
		setItems((IFCREPRESENTATIONITEM_VECTOR) aAttributeList.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		// Returns seven entries: the four written by setAllAttributes, then the representation
		// map, layer assignments and product representation, which setAllAttributes never sets, so
		// only the first four round-trip.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getContextOfItems());
		theAttributeList.add(getRepresentationIdentifier());
		theAttributeList.add(getRepresentationType());
		theAttributeList.add(getItems());
		theAttributeList.add(getRepresentationMap());
		theAttributeList.add(getLayerAssignments());
		theAttributeList.add(getOfProductRepresentation());
		return theAttributeList;
	}
}
