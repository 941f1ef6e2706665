/*
 * Represents a product shape as a product representation with two inverse vectors, which start
 * null and are set only through their setters. getAllAttributes returns five entries, the three
 * explicit ones then shapeOfProduct and hasShapeAspects. setAllAttributes reads only the first
 * three.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcProductDefinitionShape <br><br>
 * 
 *  Is a type of IfcProductRepresentation that represents the shape of a product.
 */
public class IFCPRODUCTDEFINITIONSHAPE extends IFCPRODUCTREPRESENTATION {
	protected IFCPRODUCT_VECTOR shapeOfProduct = null;
	protected IFCSHAPEASPECT_VECTOR hasShapeAspects = null;

	public IFCPRODUCTDEFINITIONSHAPE() {}

	/**
	 * The implicit parent constructor first creates an empty representations vector, which
	 * setRepresentations then replaces with the argument.
	 */
	public IFCPRODUCTDEFINITIONSHAPE(IFCLABEL name, IFCTEXT description, 
			IFCREPRESENTATION_VECTOR representations) {
		setName(name);
		setDescription(description);
		setRepresentations(representations);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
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
		
		// Indexes 3 and 4 are absent from the parent's three-entry list.
		reflectionList.add(getShapeOfProduct());
		reflectionList.add(getHasShapeAspects());

		return reflectionList;
	}

	public void setShapeOfProduct(IFCPRODUCT_VECTOR shapeOfProduct) {
		this.shapeOfProduct = shapeOfProduct;
	}

	public IFCPRODUCT_VECTOR getShapeOfProduct() {
		return shapeOfProduct;
	}

	public void setHasShapeAspects(IFCSHAPEASPECT_VECTOR hasShapeAspects) {
		this.hasShapeAspects = hasShapeAspects;
	}

	public IFCSHAPEASPECT_VECTOR getHasShapeAspects() {
		return hasShapeAspects;
	}
}
