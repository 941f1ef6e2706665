/*
 * Geotechnical assembly whose import, constructor and export match its parent element's exactly:
 * eight positional attributes in, and those eight plus twenty-six inverse entries out. The model
 * and slice classes shown repeat the same three members, so a change to the index layout here does
 * not carry over to them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOTECHNICALASSEMBLY extends IFCGEOTECHNICALELEMENT {

	public IFCGEOTECHNICALASSEMBLY() {
	}

	/**
	 * Reads positions 0 to 7 only; the list must hold at least eight entries, and each entry is
	 * cast to its setter's type.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setAllAttributes(List attributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
		setObjectType((IFCLABEL) attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
		setTag((IFCIDENTIFIER) attributes.get(7));
	}

	public IFCGEOTECHNICALASSEMBLY(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name,
			IFCTEXT _Description, IFCLABEL _ObjectType, IFCOBJECTPLACEMENT _ObjectPlacement,
			IFCPRODUCTREPRESENTATION _Representation, IFCIDENTIFIER _Tag) {
		// Argument order matches list indexes 0 to 7 of setAllAttributes.
		setGlobalId(_GlobalId);
		setOwnerHistory(_OwnerHistory);
		setName(_Name);
		setDescription(_Description);
		setObjectType(_ObjectType);
		setObjectPlacement(_ObjectPlacement);
		setRepresentation(_Representation);
		setTag(_Tag);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List getAllAttributes() {
		// The first eight entries are the ones setAllAttributes reads back; the rest are only
		// exported.
		List attributes = new ArrayList();
		attributes.add(getGlobalId());
		attributes.add(getOwnerHistory());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getObjectType());
		attributes.add(getObjectPlacement());
		attributes.add(getRepresentation());
		attributes.add(getTag());
		// Index 8 starts the inverse relations, each read through an inherited getter.
		attributes.add(getHasAssignments()); // inverse
		attributes.add(getNests()); // inverse
		attributes.add(getIsNestedBy()); // inverse
		attributes.add(getHasContext()); // inverse
		attributes.add(getIsDecomposedBy()); // inverse
		attributes.add(getDecomposes()); // inverse
		attributes.add(getHasAssociations()); // inverse
		attributes.add(getIsDeclaredBy()); // inverse
		attributes.add(getDeclares()); // inverse
		attributes.add(getIsTypedBy()); // inverse
		attributes.add(getIsDefinedBy()); // inverse
		attributes.add(getReferencedBy()); // inverse
		attributes.add(getPositionedRelativeTo()); // inverse
		attributes.add(getReferencedInStructures()); // inverse
		attributes.add(getFillsVoids()); // inverse
		attributes.add(getConnectedTo()); // inverse
		attributes.add(getIsInterferedByElements()); // inverse
		attributes.add(getInterferesElements()); // inverse
		attributes.add(getHasProjections()); // inverse
		attributes.add(getHasOpenings()); // inverse
		attributes.add(getIsConnectionRealization()); // inverse
		attributes.add(getProvidesBoundaries()); // inverse
		attributes.add(getConnectedFrom()); // inverse
		attributes.add(getContainedInStructure()); // inverse
		attributes.add(getHasCoverings()); // inverse
		// Index 33; the list has 34 entries.
		attributes.add(getHasSurfaceFeatures()); // inverse

		return attributes;
	}

}
