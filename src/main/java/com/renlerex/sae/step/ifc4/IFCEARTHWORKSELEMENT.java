/*
 * Models an earthworks element as a built element that adds no attributes of its own. The
 * constructor and setAllAttributes assign the same eight explicit attributes in the same order.
 * getAllAttributes lists those eight first and then the inherited inverse attributes, so the
 * leading positions of its output are exactly what setAllAttributes reads. The earthworks fill
 * class extends this one and inserts one more attribute after these eight.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEARTHWORKSELEMENT extends IFCBUILTELEMENT {

    public IFCEARTHWORKSELEMENT() {
    }

    /**
     * Goes through the setters, so overridden setters in a subclass take effect during
     * construction.
     */
    public IFCEARTHWORKSELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                                IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
                                IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
    }

    /**
     * Reads indices 0 to 7 only and ignores any later entries, which is why a full
     * getAllAttributes list is accepted. A list with fewer than eight entries throws
     * IndexOutOfBoundsException.
     */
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

    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        // From here on the entries come from inherited getters. The list has 34 entries in all,
        // with getHasAssignments at index 8.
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
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        return attributes;
    }
}
