/*
 * Subtype of IFCREPRESENTATION that adds no fields. Its constructor and setAllAttributes fill the
 * four inherited attributes, and getAllAttributes reports them plus three more inherited ones.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTYLEMODEL extends IFCREPRESENTATION
{
	public IFCSTYLEMODEL()
	{

	}

	public IFCSTYLEMODEL(IFCREPRESENTATIONCONTEXT aContextOfItems,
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
		// Positions 0 to 3 must hold a context, two labels and an item vector in that order, or
		// the casts fail.
		setContextOfItems((IFCREPRESENTATIONCONTEXT) aAttributeList.get(0));
		setRepresentationIdentifier((IFCLABEL) aAttributeList.get(1));
		setRepresentationType((IFCLABEL) aAttributeList.get(2));
		setItems((IFCREPRESENTATIONITEM_VECTOR) aAttributeList.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		// Indexes 0 to 3 match what setAllAttributes reads, while indexes 4 to 6 hold values that
		// are only read here.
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
