/*
 * Holds one classification item: its notation, the IFCCLASSIFICATION it belongs to, a title, and
 * two inverse lists of relationships. The constructor and setAllAttributes fill the three direct
 * attributes in the order notation, itemOf, title. Both relationship vectors start as null and
 * change only through their setters. getAllAttributes adds them at indices 3 and 4.
 * IFCCLASSIFICATIONITEMRELATIONSHIP refers to objects of this type as its relating and related
 * items.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCLASSIFICATIONITEM
	extends		SuperRoot {

	protected	IFCCLASSIFICATIONNOTATIONFACET 	notation;
	protected	IFCCLASSIFICATION 		itemOf;
	protected	IFCLABEL 				title;
	/**
	 * Both inverse vectors stay null until set, unlike relatedItems in
	 * IFCCLASSIFICATIONITEMRELATIONSHIP, which starts as an empty vector.
	 */
	protected	IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR 	isClassifiedItemIn = null;
	protected	IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR 	isClassifyingItemIn = null;

	public	IFCCLASSIFICATIONITEM(
			) {

		super();

	}

	public	IFCCLASSIFICATIONITEM(
			IFCCLASSIFICATIONNOTATIONFACET 					ifcclassificationnotationfacet,
			IFCCLASSIFICATION 								ifcclassification,
			IFCLABEL 										ifclabel
			) {

		setNotation(ifcclassificationnotationfacet);
		setItemOf(ifcclassification);
		setTitle(ifclabel);

	}

	/**
	 * Reads indices 0 to 2 only, so the two relationship vectors in a list from getAllAttributes
	 * are ignored.
	 */
	public void	setAllAttributes(
			List list
			) {

		setNotation((IFCCLASSIFICATIONNOTATIONFACET) list.get(0));
		setItemOf((IFCCLASSIFICATION) list.get(1));
		setTitle((IFCLABEL) list.get(2));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getNotation());
		list.add(getItemOf());
		list.add(getTitle());
		list.add(getIsClassifiedItemIn());
		list.add(getIsClassifyingItemIn());
		return list;

	}

	public void	setNotation(
			IFCCLASSIFICATIONNOTATIONFACET 			ifcclassificationnotationfacet
			) {

		notation = ifcclassificationnotationfacet;

	}

	public IFCCLASSIFICATIONNOTATIONFACET	getNotation() {

		return notation;

	}

	public void	setItemOf(
			IFCCLASSIFICATION 			ifcclassification
			) {

		itemOf = ifcclassification;

	}

	public IFCCLASSIFICATION	getItemOf() {

		return itemOf;

	}

	public void	setTitle(
			IFCLABEL 			ifclabel
			) {

		title = ifclabel;

	}

	public IFCLABEL	getTitle() {

		return title;

	}

	public void	setIsClassifiedItemIn(
			IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR ifcclassificationitemrelationshipVector
			) {

		isClassifiedItemIn = ifcclassificationitemrelationshipVector;

	}

	public IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR	getIsClassifiedItemIn() {

		return isClassifiedItemIn;

	}

	public void	setIsClassifyingItemIn(
			IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR ifcclassificationitemrelationshipVector
			) {

		isClassifyingItemIn = ifcclassificationitemrelationshipVector;

	}

	public IFCCLASSIFICATIONITEMRELATIONSHIP_VECTOR	getIsClassifyingItemIn() {

		return isClassifyingItemIn;

	}

}
