/*
 * Links one relating classification item to a vector of related items. The constructor and
 * setAllAttributes both take the relating item at index 0 and the related items at index 1.
 * getAllAttributes returns the same two entries in the same order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCLASSIFICATIONITEMRELATIONSHIP
	extends		SuperRoot {

	protected	IFCCLASSIFICATIONITEM 	relatingItem;
	/**
	 * Starts as an empty vector, so an instance built with the no-argument constructor returns an
	 * empty vector instead of null. setRelatedItems replaces the reference, so passing null makes
	 * it null.
	 */
	protected	IFCCLASSIFICATIONITEM_VECTOR 	relatedItems = new IFCCLASSIFICATIONITEM_VECTOR();

	public	IFCCLASSIFICATIONITEMRELATIONSHIP(
			) {

		super();

	}

	public	IFCCLASSIFICATIONITEMRELATIONSHIP(
			IFCCLASSIFICATIONITEM RelatingItem,
			IFCCLASSIFICATIONITEM_VECTOR RelatedItems
			) {

		setRelatingItem(RelatingItem);
		setRelatedItems(RelatedItems);

	}

	public void	setAllAttributes(
			List list
			) {

		setRelatingItem((IFCCLASSIFICATIONITEM) list.get(0));
		setRelatedItems((IFCCLASSIFICATIONITEM_VECTOR) list.get(1));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getRelatingItem());
		list.add(getRelatedItems());
		return list;

	}

	public void	setRelatingItem(
			IFCCLASSIFICATIONITEM 			ifcclassificationitem
			) {

		relatingItem = ifcclassificationitem;

	}

	public IFCCLASSIFICATIONITEM	getRelatingItem() {

		return relatingItem;

	}

	public void	setRelatedItems(
			IFCCLASSIFICATIONITEM_VECTOR ifcclassificationitemVector
			) {

		relatedItems = ifcclassificationitemVector;

	}

	public IFCCLASSIFICATIONITEM_VECTOR	getRelatedItems() {

		return relatedItems;

	}

}
