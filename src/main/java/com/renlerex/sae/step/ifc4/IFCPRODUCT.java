/*
 * Models a product entity that adds a placement and a representation to what IFCOBJECT holds, plus
 * three inverse relationship lists. The constructor and setAllAttributes both pass every value
 * through the setters, so either way of filling an instance ends in the same fields.
 * getAllAttributes returns the explicit attributes first, in the order setAllAttributes reads
 * them, and then the inverse lists. Inverse lists start null, and their getters turn null into an
 * empty list, so callers never receive null from them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPRODUCT extends IFCOBJECT implements IFCPRODUCTSELECT, IFCSPATIALREFERENCESELECT
{
	// INV INVERSE attributes
	protected List<IFCRELASSIGNSTOPRODUCT> referencedBy = null;
	/**
	 * Inverse lists stay null until a setter stores one. Null means no relationships were
	 * recorded, and the getters below report it as an empty list.
	 */
	protected List<IFCRELPOSITIONS> positionedRelativeTo = null;
	protected List<IFCRELREFERENCEDINSPATIALSTRUCTURE> referencedInStructures = null;
	
	// Constructors
	public IFCPRODUCT() {}
	
	public IFCPRODUCT(
		IFCGLOBALLYUNIQUEID globalId,
		IFCOWNERHISTORY ownerHistory,
		IFCLABEL name,
		IFCTEXT description,
		IFCLABEL objectType,
		IFCOBJECTPLACEMENT objectPlacement,
		IFCPRODUCTREPRESENTATION representation)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		// Only positions 0 to 6 are read. A shorter list makes get throw
		// IndexOutOfBoundsException, and an element of another type makes the cast throw
		// ClassCastException. Null elements pass the cast and clear the field.
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
	}

	@Override
	public List getAllAttributes()
	{
		// The result has 21 entries: indexes 0 to 6 match what setAllAttributes reads, and 7 to 20
		// are inverse lists, so passing this list back to setAllAttributes restores only the first
		// seven.
		ArrayList attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		// Inverse lists from the superclass come first; the three declared in this class fill the
		// last slots, 18 to 20.
		attributes.add(getHasAssignments());
		attributes.add(getNests());
		attributes.add(getIsNestedBy());
		attributes.add(getHasContext());
		attributes.add(getIsDecomposedBy());
		attributes.add(getDecomposes());
		attributes.add(getHasAssociations());
		attributes.add(getIsDeclaredBy());
		attributes.add(getDeclares());
		attributes.add(getIsTypedBy());
		attributes.add(getIsDefinedBy());
		attributes.add(getReferencedBy());
		attributes.add(getPositionedRelativeTo());
		attributes.add(getReferencedInStructures());
		return attributes;
	}
	
	// ATTR attributes
	protected IFCOBJECTPLACEMENT objectPlacement;
	public void setObjectPlacement(IFCOBJECTPLACEMENT objectPlacement) { this.objectPlacement = objectPlacement; }
	public IFCOBJECTPLACEMENT getObjectPlacement() { return this.objectPlacement; }

	protected IFCPRODUCTREPRESENTATION representation;
	public void setRepresentation(IFCPRODUCTREPRESENTATION representation) { this.representation = representation; }
	public IFCPRODUCTREPRESENTATION getRepresentation() { return this.representation; }

	public void setReferencedBy(List<IFCRELASSIGNSTOPRODUCT> referencedBy) { this.referencedBy = referencedBy; }
	public List<IFCRELASSIGNSTOPRODUCT> getReferencedBy() 
	{
		// Collections.emptyList is immutable, so adding to the result only works once a list has
		// been stored with the setter. A stored list is returned as the same object, so changes
		// made through it change this entity.
		if (referencedBy == null)
			return Collections.<IFCRELASSIGNSTOPRODUCT>emptyList();
		else
			return this.referencedBy; 
	}

	public void setPositionedRelativeTo(List<IFCRELPOSITIONS> positionedRelativeTo) { this.positionedRelativeTo = positionedRelativeTo; }
	public List<IFCRELPOSITIONS> getPositionedRelativeTo() 
	{
		if (positionedRelativeTo == null)
			return Collections.<IFCRELPOSITIONS>emptyList();
		else
			return this.positionedRelativeTo; 
	}

	public void setReferencedInStructures(List<IFCRELREFERENCEDINSPATIALSTRUCTURE> referencedInStructures) { this.referencedInStructures = referencedInStructures; }
	public List<IFCRELREFERENCEDINSPATIALSTRUCTURE> getReferencedInStructures() 
	{
		if (referencedInStructures == null)
			return Collections.<IFCRELREFERENCEDINSPATIALSTRUCTURE>emptyList();
		else
			return this.referencedInStructures; 
	}

}
