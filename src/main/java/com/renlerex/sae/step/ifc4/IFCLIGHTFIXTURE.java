/*
 * A placed light fixture occurrence, built on IFCFLOWTERMINAL, that adds one attribute of its own:
 * a predefined fixture type. The constructor and setAllAttributes set eight inherited attributes
 * through inherited setters and then the predefined type, in the same fixed order.
 * getAllAttributes returns those nine values followed by 28 inherited back-reference collections.
 * The extra 28 are read-only in the sense that setAllAttributes never touches them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTFIXTURE extends IFCFLOWTERMINAL {

    /**
     * Holds one of the IFCLIGHTFIXTURETYPEENUM constants, or null if never set.
     */
    protected IFCLIGHTFIXTURETYPEENUM predefinedType;

    public IFCLIGHTFIXTURE() {
    }

    public IFCLIGHTFIXTURE(IFCGLOBALLYUNIQUEID globalId,
                           IFCOWNERHISTORY ownerHistory,
                           IFCLABEL name,
                           IFCTEXT description,
                           IFCLABEL objectType,
                           IFCOBJECTPLACEMENT objectPlacement,
                           IFCPRODUCTREPRESENTATION representation,
                           IFCIDENTIFIER tag,
                           IFCLIGHTFIXTURETYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    /**
     * Needs at least nine entries. The predefined type is read from index 8, after the eight
     * inherited attributes in constructor order. A shorter list throws IndexOutOfBoundsException,
     * and a mismatched type throws ClassCastException.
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
        setPredefinedType((IFCLIGHTFIXTURETYPEENUM) attributes.get(8));
    }

    /**
     * The first nine entries line up with setAllAttributes. The rest come only from inherited
     * getters.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getTag());
        attributes.add(this.getPredefinedType());
        
        // From here on, the 28 entries (indices 9 to 36) are inherited relationship collections.
        // Their emptiness or null handling depends on the superclass getters.
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        attributes.add(this.getPositionedRelativeTo());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getFillsVoids());
        attributes.add(this.getConnectedTo());
        attributes.add(this.getIsInterferedByElements());
        attributes.add(this.getInterferesElements());
        attributes.add(this.getHasProjections());
        attributes.add(this.getHasOpenings());
        attributes.add(this.getIsConnectionRealization());
        attributes.add(this.getProvidesBoundaries());
        attributes.add(this.getConnectedFrom());
        attributes.add(this.getContainedInStructure());
        attributes.add(this.getHasCoverings());
        attributes.add(this.getHasSurfaceFeatures());
        attributes.add(this.getHasPorts());
        attributes.add(this.getHasControlElements());
        return attributes;
    }

    public void setPredefinedType(IFCLIGHTFIXTURETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCLIGHTFIXTURETYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
