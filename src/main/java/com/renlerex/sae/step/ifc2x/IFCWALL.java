/*
 * Represents a wall as a building element whose eight settable attributes pass through the
 * constructor and setAllAttributes in the same order, indices 0 to 7. getAllAttributes returns
 * those eight followed by eighteen inherited relationship values, 26 in total, and
 * setAllAttributes never reads the later ones.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCWALL extends  IFCBUILDINGELEMENT 
{ 
		
	public IFCWALL (){super();}
	
		/**
		 * There is no explicit super call, so the no-argument parent constructor runs before the
		 * eight setters.
		 */
		public IFCWALL (IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag) {	
		setGlobalId(globalId);
				setOwnerHistory(ownerHistory);
				setName(name);
				setDescription(description);
				setObjectType(objectType);
				setObjectPlacement(objectPlacement);
				setRepresentation(representation);
				setTag(tag);
		}
	
		@Override
		public void setAllAttributes(List attrib) {
		// A list shorter than eight, or with a wrong type at an index, fails partway and leaves
		// the attributes before that index already replaced.
		setGlobalId(	(IFCGLOBALLYUNIQUEID) attrib.get(0));
				setOwnerHistory(	(IFCOWNERHISTORY) attrib.get(1));
				setName(	(IFCLABEL) attrib.get(2));
				setDescription(	(IFCTEXT) attrib.get(3));
				setObjectType(	(IFCLABEL) attrib.get(4));
				setObjectPlacement(	(IFCOBJECTPLACEMENT) attrib.get(5));
				setRepresentation(	(IFCPRODUCTREPRESENTATION) attrib.get(6));
				setTag(	(IFCIDENTIFIER) attrib.get(7));
		}
		
		
		@Override
		public List getAllAttributes() {
		ArrayList list = new ArrayList();
		list.add(getGlobalId());
				list.add(getOwnerHistory());
				list.add(getName());
				list.add(getDescription());
				list.add(getObjectType());
				list.add(getObjectPlacement());
				list.add(getRepresentation());
				list.add(getTag());
						// Indices 8 to 25 are read-only here; reordering them changes the position
						// every caller sees.
						list.add(getHasAssignments());
				list.add(getIsDecomposedBy());
				list.add(getDecomposes());
				list.add(getHasAssociations());
				list.add(getIsDefinedBy());
				list.add(getReferencedBy());
				list.add(getFillsVoids());
				list.add(getConnectedTo());
				list.add(getHasCoverings());
				list.add(getHasProjections());
				list.add(getHasStructuralMember());
				list.add(getReferencedInStructures());
				list.add(getHasPorts());
				list.add(getHasOpenings());
				list.add(getIsConnectionRealization());
				list.add(getProvidesBoundaries());
				list.add(getConnectedFrom());
				list.add(getContainedInStructure());
		return list;
		}
	
}
