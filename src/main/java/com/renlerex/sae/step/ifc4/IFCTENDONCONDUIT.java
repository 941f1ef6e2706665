/*
 * Holds one tendon conduit entity. Ten attributes can build it, but only the predefined type is
 * stored here; the other nine go through setters inherited from the reinforcing element base. The
 * full constructor and setAllAttributes fill the same ten slots in the same order.
 * getAllAttributes reports those ten first, at indexes 0 to 9, followed by twenty-six inherited
 * getters that nothing here sets. So the first ten entries of one object's list can be passed to
 * another object's setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IFCTENDONCONDUIT.
 */
public class IFCTENDONCONDUIT extends IFCREINFORCINGELEMENT {

	/**
	 * Null until the full constructor, setAllAttributes or the setter supplies it; the no-argument
	 * constructor leaves it null.
	 */
	protected IFCTENDONCONDUITTYPEENUM predefinedType;


	/**
	 * Leaves every attribute unset, for callers that fill the object afterwards through
	 * setAllAttributes or the setters.
	 */
	public IFCTENDONCONDUIT() {}


	public IFCTENDONCONDUIT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCLABEL steelGrade,
			IFCTENDONCONDUITTYPEENUM predefinedType) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setSteelGrade(steelGrade);
		this.setPredefinedType(predefinedType);
	}


	/**
	 * Expects at least ten entries in the constructor's order. A shorter list makes list.get throw
	 * IndexOutOfBoundsException, and an entry of the wrong type makes its cast throw
	 * ClassCastException; in both cases the attributes before it are already set. A null entry
	 * passes every cast and clears that attribute.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
		this.setObjectType((IFCLABEL) list.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
		this.setTag((IFCIDENTIFIER) list.get(7));
		this.setSteelGrade((IFCLABEL) list.get(8));
		this.setPredefinedType((IFCTENDONCONDUITTYPEENUM) list.get(9));
	}


	/**
	 * Builds a new list of 36 entries on each call: the ten settable attributes at indexes 0 to 9,
	 * then inherited values from index 10 on, which setAllAttributes never reads.
	 */
	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getGlobalId());
		result.add(this.getOwnerHistory());
		result.add(this.getName());
		result.add(this.getDescription());
		result.add(this.getObjectType());
		result.add(this.getObjectPlacement());
		result.add(this.getRepresentation());
		result.add(this.getTag());
		result.add(this.getSteelGrade());
		result.add(this.getPredefinedType());
		result.add(this.getHasAssignments());
		result.add(this.getNests());
		result.add(this.getIsNestedBy());
		result.add(this.getHasContext());
		result.add(this.getIsDecomposedBy());
		result.add(this.getDecomposes());
		result.add(this.getHasAssociations());
		result.add(this.getIsDeclaredBy());
		result.add(this.getDeclares());
		result.add(this.getIsTypedBy());
		result.add(this.getIsDefinedBy());
		result.add(this.getReferencedBy());
		result.add(this.getPositionedRelativeTo());
		result.add(this.getReferencedInStructures());
		result.add(this.getFillsVoids());
		result.add(this.getConnectedTo());
		result.add(this.getIsInterferedByElements());
		result.add(this.getInterferesElements());
		result.add(this.getHasProjections());
		result.add(this.getHasOpenings());
		result.add(this.getIsConnectionRealization());
		result.add(this.getProvidesBoundaries());
		result.add(this.getConnectedFrom());
		result.add(this.getContainedInStructure());
		result.add(this.getHasCoverings());
		result.add(this.getHasSurfaceFeatures());
		return result;
	}


	public void setPredefinedType(IFCTENDONCONDUITTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}


	public IFCTENDONCONDUITTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}

}
