package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a product's shape within a specific representation context.
 * <p>
 * EXPRESS specification:
 * <pre>
 * ENTITY IfcShapeRepresentation
 *   SUBTYPE OF (IfcShapeModel);
 * END_ENTITY;
 * </pre>
 */
public class IFCSHAPEREPRESENTATION extends IFCSHAPEMODEL {
	/**
	 * Constructor
	 */
	public IFCSHAPEREPRESENTATION() {
		super();
	}
	
	/**
	 * Constructor
	 * @param contextofitems
	 * @param representationidentifier
	 * @param representationtype
	 * @param items
	 */
	public IFCSHAPEREPRESENTATION(IFCREPRESENTATIONCONTEXT contextofitems, IFCLABEL representationidentifier,
		IFCLABEL representationtype, List<IFCREPRESENTATIONITEM> items) {
		super();
		setContextOfItems(contextofitems);
		setRepresentationIdentifier(representationidentifier);
		setRepresentationType(representationtype);
		setItems(items);
	}
	
	@Override
	public void setAllAttributes(List attributes) {
		// Reads positions 0 to 3 in the order of the constructor's parameters, so the list must
		// hold at least four entries; an entry of the wrong type throws ClassCastException.
		setContextOfItems((IFCREPRESENTATIONCONTEXT) attributes.get(0));
		setRepresentationIdentifier((IFCLABEL) attributes.get(1));
		setRepresentationType((IFCLABEL) attributes.get(2));
		setItems((List<IFCREPRESENTATIONITEM>) attributes.get(3));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attributes = new ArrayList();
		attributes.add(getContextOfItems());
		attributes.add(getRepresentationIdentifier());
		attributes.add(getRepresentationType());
		attributes.add(getItems());
		// The last four entries come from getters that setAllAttributes never writes, so the
		// returned list has eight entries while only the first four can be read back.
		attributes.add(getRepresentationMap());
		attributes.add(getLayerAssignments());
		attributes.add(getOfProductRepresentation());
		attributes.add(getOfShapeAspect());
		return attributes;
	}
	
}
