/*
 * Holds the five attributes of a shape aspect: a vector of shape models, a label, a text
 * description, a logical flag and a link to a product definition shape. Values arrive either
 * through the full constructor or as a positional list in setAllAttributes. getAllAttributes
 * returns them in the same order, so a list from the getter can be passed straight back to the
 * setter. Every setter stores its argument as given, with no checks or copying.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.LOGICAL;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSHAPEASPECT extends SuperRoot
{
	/**
	 * Starts as an empty vector, while the other four fields start null. Any later setter call
	 * replaces it, including one from the full constructor, even when the new value is null.
	 */
	protected IFCSHAPEMODEL_VECTOR shapeRepresentations = new IFCSHAPEMODEL_VECTOR();
	protected IFCLABEL name;
	protected IFCTEXT description;
	protected LOGICAL productDefinitional;
	protected IFCPRODUCTDEFINITIONSHAPE partOfProductDefinitionShape;

	public IFCSHAPEASPECT () {}
	public IFCSHAPEASPECT (IFCSHAPEMODEL_VECTOR aShapeRepresentations, IFCLABEL aName, IFCTEXT aDescription, LOGICAL aProductDefinitional, IFCPRODUCTDEFINITIONSHAPE aPartOfProductDefinitionShape)
	{
		setShapeRepresentations(aShapeRepresentations);
		setName(aName);
		setDescription(aDescription);
		setProductDefinitional(aProductDefinitional);
		setPartOfProductDefinitionShape(aPartOfProductDefinitionShape);
	}

	/**
	 * Reads positions 0 to 4 in field order. A list shorter than five throws
	 * IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException.
	 */
	public void setAllAttributes (List list) {
		setShapeRepresentations((IFCSHAPEMODEL_VECTOR )list.get(0));
		setName((IFCLABEL )list.get(1));
		setDescription((IFCTEXT )list.get(2));
		setProductDefinitional((LOGICAL )list.get(3));
		setPartOfProductDefinitionShape((IFCPRODUCTDEFINITIONSHAPE )list.get(4));
	}
	/**
	 * Builds a new list on each call with exactly five entries, nulls included, in the order
	 * setAllAttributes expects.
	 */
	public List getAllAttributes () {
		List list = new ArrayList();
		list.add(getShapeRepresentations());
		list.add(getName());
		list.add(getDescription());
		list.add(getProductDefinitional());
		list.add(getPartOfProductDefinitionShape());
		return list;
	}

	public void setShapeRepresentations (IFCSHAPEMODEL_VECTOR aShapeRepresentations) { this.shapeRepresentations=aShapeRepresentations; }
	public IFCSHAPEMODEL_VECTOR getShapeRepresentations () { return shapeRepresentations; }

	public void setName (IFCLABEL aName) { this.name=aName; }
	public IFCLABEL getName () { return name; }

	public void setDescription (IFCTEXT aDescription) { this.description=aDescription; }
	public IFCTEXT getDescription () { return description; }

	public void setProductDefinitional (LOGICAL aProductDefinitional) { this.productDefinitional=aProductDefinitional; }
	public LOGICAL getProductDefinitional () { return productDefinitional; }

	public void setPartOfProductDefinitionShape (IFCPRODUCTDEFINITIONSHAPE aPartOfProductDefinitionShape) { this.partOfProductDefinitionShape=aPartOfProductDefinitionShape; }
	public IFCPRODUCTDEFINITIONSHAPE getPartOfProductDefinitionShape () { return partOfProductDefinitionShape; }

	}
