/*
 * Holds a named, described list of representations for a product and converts it to and from a
 * three-entry positional list of name, description and representations, in that order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcProductRepresentation 
 *
 * ATTRIBUTES:    
 * ATTRIBUTE: Name    	Label by which this product representation is known. 
 * ATTRIBUTE: Description	Detailed description of this product representation. 
 * ATTRIBUTE: Representations	List of representations for presentation used for this product. 
 */
public class IFCPRODUCTREPRESENTATION extends SuperRoot {
	protected IFCLABEL name;
	protected IFCTEXT description;
	/**
	 * Starts as an empty vector, but setRepresentations stores whatever it is given, so only the
	 * no-argument constructor guarantees a non-null list.
	 */
	protected IFCREPRESENTATION_VECTOR representations =
			new IFCREPRESENTATION_VECTOR();

	public IFCPRODUCTREPRESENTATION() {}

	public IFCPRODUCTREPRESENTATION(IFCLABEL name, IFCTEXT description, 
			IFCREPRESENTATION_VECTOR representations) {
		setName(name);
		setDescription(description);
		setRepresentations(representations);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
		// Casts each entry by position. A list with fewer than three entries throws
		// IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException.
		setName((IFCLABEL) reflectionList.get(0));
		setDescription((IFCTEXT) reflectionList.get(1));
		setRepresentations((IFCREPRESENTATION_VECTOR) reflectionList.get(2));
	}

	@Override
	public List getAllAttributes() {
		ArrayList reflectionList = new ArrayList();

		reflectionList.add(getName());
		reflectionList.add(getDescription());
		reflectionList.add(getRepresentations());

		return reflectionList;
	}
	public void setName(IFCLABEL name) {
		this.name = name;
	}
	public IFCLABEL getName() {
		return name;
	}

	public void setDescription(IFCTEXT description) {
		this.description = description;
	}
	public IFCTEXT getDescription() {
		return description;
	}
	
	public void setRepresentations(IFCREPRESENTATION_VECTOR representations) {
		// The vector is stored by reference, so later changes made through the caller's reference
		// show up here.
		this.representations = representations;
	}
	
	public IFCREPRESENTATION_VECTOR getRepresentations() {
		return representations;
	}
}
