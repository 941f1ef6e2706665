/*
 * Represents a shape representation as a shape model with no fields of its own. Both list methods
 * override the inherited ones with the same bodies. The setter reads four positions, while the
 * getter returns eight, adding the three inherited link attributes and the shape aspect vector,
 * none of which the setter restores.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSHAPEREPRESENTATION extends IFCSHAPEMODEL
{

	public IFCSHAPEREPRESENTATION () {}

	public IFCSHAPEREPRESENTATION (IFCREPRESENTATIONCONTEXT aContextOfItems, IFCLABEL aRepresentationIdentifier, IFCLABEL aRepresentationType, IFCREPRESENTATIONITEM_VECTOR aItems)
	{
		setContextOfItems(aContextOfItems);
		setRepresentationIdentifier(aRepresentationIdentifier);
		setRepresentationType(aRepresentationType);
		setItems(aItems);
	}

	public void setAllAttributes (List list) {
		setContextOfItems((IFCREPRESENTATIONCONTEXT )list.get(0));
		setRepresentationIdentifier((IFCLABEL )list.get(1));
		setRepresentationType((IFCLABEL )list.get(2));
		setItems((IFCREPRESENTATIONITEM_VECTOR )list.get(3));
	}
	public List getAllAttributes () {
		List list = new ArrayList();
		list.add(getContextOfItems());
		list.add(getRepresentationIdentifier());
		list.add(getRepresentationType());
		list.add(getItems());
		list.add(getRepresentationMap());
		list.add(getLayerAssignments());
		list.add(getOfProductRepresentation());
		list.add(getOfShapeAspect());
		return list;
	}
}
