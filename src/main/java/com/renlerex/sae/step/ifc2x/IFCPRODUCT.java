/*
 * Represents a product object with a placement, a shape representation and an inverse list of
 * product assignment relationships, and maps it to and from positional attribute lists.
 * setAllAttributes reads seven explicit values. getAllAttributes returns thirteen: those seven,
 * the five inverse vectors inherited through IFCOBJECT, and referencedBy last.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcProduct   
 *
 * ATTRIBUTES:     
 * ATTRIBUTE: ObjectPlacement :	The local placement of this product with respect to the placement of 
 *                              another product, or the absolute placement within the world coordinate system.
 * ATTRIBUTE: Representation  :	The shape representation of this product. It builds the geometric 
 *                              representation of the product.
 * ATTRIBUTE: ReferencedBy   :  Relationships with IfcRelAssignsToProduct.
 */
public class IFCPRODUCT extends IFCOBJECT {
	protected IFCOBJECTPLACEMENT objectPlacement;
	protected IFCPRODUCTREPRESENTATION representation;
	/**
	 * Null by default. It is never filled by the constructors or by setAllAttributes, only by
	 * setReferencedBy.
	 */
	protected IFCRELASSIGNSTOPRODUCT_VECTOR referencedBy = null;

	public IFCPRODUCT() {}

	public IFCPRODUCT(IFCGLOBALLYUNIQUEID globalID, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCLABEL objectType, 
			IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation) {
		// Arguments go through the setters in the same order in which setAllAttributes reads its
		// list, so index n of that list matches the n-th constructor argument, counting from zero.
		setGlobalId(globalID);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
		setGlobalId((IFCGLOBALLYUNIQUEID) reflectionList.get(0));
		setOwnerHistory((IFCOWNERHISTORY) reflectionList.get(1));
		setName((IFCLABEL) reflectionList.get(2));
		setDescription((IFCTEXT) reflectionList.get(3));
		setObjectType((IFCLABEL) reflectionList.get(4));
		// A list shorter than seven throws IndexOutOfBoundsException. Entries beyond index 6, such
		// as the inverse vectors from getAllAttributes, are ignored.
		setObjectPlacement((IFCOBJECTPLACEMENT) reflectionList.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) reflectionList.get(6));
	}

	@Override
	public List getAllAttributes() {
		ArrayList reflectionList = new ArrayList();

		reflectionList.add(getGlobalId());
		reflectionList.add(getOwnerHistory());
		reflectionList.add(getName());
		reflectionList.add(getDescription());
		reflectionList.add(getObjectType());
		reflectionList.add(getObjectPlacement());
		reflectionList.add(getRepresentation());

		reflectionList.add(getHasAssignments());
		reflectionList.add(getIsDecomposedBy());
		reflectionList.add(getDecomposes());
		reflectionList.add(getHasAssociations());
		reflectionList.add(getIsDefinedBy());
		// Always the last entry, at index 12.
		reflectionList.add(getReferencedBy());

		return reflectionList;
	}

	public void setObjectPlacement(IFCOBJECTPLACEMENT objectPlacement) {
		this.objectPlacement = objectPlacement;
	}

	public IFCOBJECTPLACEMENT getObjectPlacement() {
		return objectPlacement;
	}

	public void setRepresentation(IFCPRODUCTREPRESENTATION representation) {
		this.representation = representation;
	}

	public IFCPRODUCTREPRESENTATION getRepresentation() {
		return representation;
	}

	public void setReferencedBy(IFCRELASSIGNSTOPRODUCT_VECTOR referencedBy) {
		this.referencedBy = referencedBy;
	}

	public IFCRELASSIGNSTOPRODUCT_VECTOR getReferencedBy() {
		return referencedBy;
	}
}
