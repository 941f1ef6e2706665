/*
 * Holds a chamfer edge feature's width and height on top of the attributes it gets from
 * IFCEDGEFEATURE and that class's parents. The eleven-argument constructor and setAllAttributes
 * fill the same eleven attributes through setters in the same order, ending with feature length,
 * width and height. getAllAttributes returns those eleven and then nineteen inverse-relationship
 * values from inherited getters, so its list of thirty entries is longer than the list
 * setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCHAMFEREDGEFEATURE
	extends IFCEDGEFEATURE {

	protected	IFCPOSITIVELENGTHMEASURE 			width;
	protected	IFCPOSITIVELENGTHMEASURE 			height;

	/**
	 * Width and height stay null until a setter or setAllAttributes assigns them.
	 */
	public	IFCCHAMFEREDGEFEATURE(
			) {

		super();

	}

	public	IFCCHAMFEREDGEFEATURE(
			IFCGLOBALLYUNIQUEID 							ifcgloballyuniqueid,
			IFCOWNERHISTORY 								ifcownerhistory,
			IFCLABEL 										ifclabel,
			IFCTEXT 										ifctext,
			IFCLABEL 										objectType,
			IFCOBJECTPLACEMENT 								ifcobjectplacement,
			IFCPRODUCTREPRESENTATION 						ifcproductrepresentation,
			IFCIDENTIFIER 									ifcidentifier,
			IFCPOSITIVELENGTHMEASURE 						ifcpositivelengthmeasure,
			IFCPOSITIVELENGTHMEASURE 						width,
			IFCPOSITIVELENGTHMEASURE 						height
			) {

		setGlobalId(ifcgloballyuniqueid);
		setOwnerHistory(ifcownerhistory);
		setName(ifclabel);
		setDescription(ifctext);
		setObjectType(objectType);
		setObjectPlacement(ifcobjectplacement);
		setRepresentation(ifcproductrepresentation);
		setTag(ifcidentifier);
		// The unnamed ifcpositivelengthmeasure argument is the feature length; width and height
		// come after it in the argument order.
		setFeatureLength(ifcpositivelengthmeasure);
		setWidth(width);
		setHeight(height);

	}

	/**
	 * Reads positions 0 to 10 and casts each element. A list with fewer than eleven elements
	 * throws IndexOutOfBoundsException, and an element of the wrong type throws
	 * ClassCastException, with the earlier setters already applied. A null element passes the cast
	 * and clears that attribute.
	 */
	public void	setAllAttributes(
			List list
			) {

		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setObjectType((IFCLABEL) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		setTag((IFCIDENTIFIER) list.get(7));
		setFeatureLength((IFCPOSITIVELENGTHMEASURE) list.get(8));
		setWidth((IFCPOSITIVELENGTHMEASURE) list.get(9));
		setHeight((IFCPOSITIVELENGTHMEASURE) list.get(10));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getFeatureLength());
		list.add(getWidth());
		list.add(getHeight());
		// From index 11 on, the entries are inverse relations that setAllAttributes never reads.
		// Passing this list back to setAllAttributes therefore restores only the first eleven.
		list.add(getHasAssignments());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getHasCoverings());
		list.add(getHasProjections());
		list.add(getHasStructuralMember());
		list.add(getReferencedInStructures());
		list.add(getHasPorts());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		list.add(getVoidsElements());
		return list;

	}

	public void	setWidth(
			IFCPOSITIVELENGTHMEASURE 			ifcpositivelengthmeasure
			) {

		width = ifcpositivelengthmeasure;

	}

	public IFCPOSITIVELENGTHMEASURE	getWidth() {

		return width;

	}

	public void	setHeight(
			IFCPOSITIVELENGTHMEASURE 			ifcpositivelengthmeasure
			) {

		height = ifcpositivelengthmeasure;

	}

	public IFCPOSITIVELENGTHMEASURE	getHeight() {

		return height;

	}

}
