/*
 * Represents a product shape as a product representation with two inverse lists: the products
 * using it and its shape aspects. Name, description and representations go through inherited
 * setters, and getAllAttributes appends the two inverse lists after those three.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPRODUCTDEFINITIONSHAPE extends IFCPRODUCTREPRESENTATION implements IFCPRODUCTREPRESENTATIONSELECT
{
	// INV INVERSE attributes
	protected List<IFCPRODUCT> shapeOfProduct = null;
	protected List<IFCSHAPEASPECT> hasShapeAspects = null;
	
	// Constructors
	public IFCPRODUCTDEFINITIONSHAPE() {}
	
	public IFCPRODUCTDEFINITIONSHAPE(
		IFCLABEL name,
		IFCTEXT description,
		List<IFCREPRESENTATION> representations)
	{
		setName(name);
		setDescription(description);
		setRepresentations(representations);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setName((IFCLABEL) attributes.get(0));
		setDescription((IFCTEXT) attributes.get(1));
		// The raw List cast does not check element types, so a list holding other objects is
		// accepted here and fails only when an element is read as IFCREPRESENTATION.
		setRepresentations((List) attributes.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		// Five entries: indexes 0 to 2 match setAllAttributes, and 3 and 4 are the inverse lists,
		// which never come back as null.
		ArrayList attributes = new ArrayList();
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getRepresentations());
		attributes.add(getShapeOfProduct());
		attributes.add(getHasShapeAspects());
		return attributes;
	}

	public void setShapeOfProduct(List<IFCPRODUCT> shapeOfProduct) { this.shapeOfProduct = shapeOfProduct; }
	public List<IFCPRODUCT> getShapeOfProduct() 
	{
		if (shapeOfProduct == null)
			return Collections.<IFCPRODUCT>emptyList();
		else
			return this.shapeOfProduct; 
	}

	public void setHasShapeAspects(List<IFCSHAPEASPECT> hasShapeAspects) { this.hasShapeAspects = hasShapeAspects; }
	public List<IFCSHAPEASPECT> getHasShapeAspects() 
	{
		if (hasShapeAspects == null)
			return Collections.<IFCSHAPEASPECT>emptyList();
		else
			return this.hasShapeAspects; 
	}

}
