/*
 * Links one positioning element to a list of products, after the four common attributes that are
 * set through inherited setters. The full constructor, setAllAttributes and getAllAttributes all
 * use one fixed order: global id, owner history, name, description, positioning element, products.
 * A list from getAllAttributes can therefore be fed straight back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELPOSITIONS
extends IFCRELCONNECTS
{
	protected IFCPOSITIONINGELEMENT relatingPositioningElement;
	/**
	 * Null until set; the getter turns null into an empty list.
	 */
	protected List<IFCPRODUCT> relatedProducts = null;


	public IFCRELPOSITIONS(
			IFCGLOBALLYUNIQUEID identifier,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCPOSITIONINGELEMENT relatingPositioningElement,
			List<IFCPRODUCT> relatedProducts)
	{
		setGlobalId(identifier);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingPositioningElement(relatingPositioningElement);
		setRelatedProducts(relatedProducts);
	}


	public IFCRELPOSITIONS()
	{
	}


	/**
	 * Reads indices 0 to 5 and casts each one, so a short or mistyped list fails with an
	 * exception. The list at index 5 is stored by reference, unchecked.
	 */
	@Override public void setAllAttributes(List attrlist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attrlist.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attrlist.get(1));
		setName((IFCLABEL)attrlist.get(2));
		setDescription((IFCTEXT)attrlist.get(3));
		setRelatingPositioningElement((IFCPOSITIONINGELEMENT)attrlist.get(4));
		setRelatedProducts((List<IFCPRODUCT>)attrlist.get(5));
	}


	@Override public List getAllAttributes()
	{
		List attrlist = new ArrayList();
		attrlist.add(getGlobalId());
		attrlist.add(getOwnerHistory());
		attrlist.add(getName());
		attrlist.add(getDescription());
		attrlist.add(getRelatingPositioningElement());
		attrlist.add(getRelatedProducts());
		return attrlist;
	}


	public void setRelatingPositioningElement(IFCPOSITIONINGELEMENT relatingPositioningElement)
	{
		this.relatingPositioningElement = relatingPositioningElement;
	}


	public IFCPOSITIONINGELEMENT getRelatingPositioningElement()
	{
		return relatingPositioningElement;
	}


	public void setRelatedProducts(List<IFCPRODUCT> relatedProducts)
	{
		this.relatedProducts = relatedProducts;
	}


	/**
	 * With nothing set, this returns Collections.emptyList(), which is immutable, so adding to the
	 * result throws UnsupportedOperationException. Otherwise it is the caller's own list, and
	 * changes to it show through.
	 */
	public List<IFCPRODUCT> getRelatedProducts()
	{
		if (this.relatedProducts == null) {
			return Collections.emptyList();
		}
		return this.relatedProducts;
	}

}
