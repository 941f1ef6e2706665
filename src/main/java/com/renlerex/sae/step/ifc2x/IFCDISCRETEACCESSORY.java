/*
 * Holds an entity with eight explicit attributes, which the full constructor and setAllAttributes
 * both assign through inherited setters in the same order. getAllAttributes returns those eight at
 * indexes 0 to 7, followed by eighteen inherited relationship values, for 26 entries in all.
 * Because setAllAttributes reads only indexes 0 to 7, a list from getAllAttributes can be fed back
 * in and its trailing entries are ignored.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDISCRETEACCESSORY extends IFCELEMENTCOMPONENT {
    public IFCDISCRETEACCESSORY() {
        super();
    }

    public IFCDISCRETEACCESSORY(final IFCGLOBALLYUNIQUEID GlobalId_, final IFCOWNERHISTORY OwnerHistory_, final IFCLABEL Name_,
            final IFCTEXT Description_, final IFCLABEL ObjectType_, final IFCOBJECTPLACEMENT ObjectPlacement_,
            final IFCPRODUCTREPRESENTATION Representation_, final IFCIDENTIFIER Tag_) {
        super();
        setGlobalId(GlobalId_);
        setOwnerHistory(OwnerHistory_);
        setName(Name_);
        setDescription(Description_);
        setObjectType(ObjectType_);
        setObjectPlacement(ObjectPlacement_);
        setRepresentation(Representation_);
        setTag(Tag_);
    }

    /**
     * Expects at least eight entries, each of the type cast at its index. A shorter list throws
     * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException partway
     * through, leaving the earlier attributes already changed.
     */
    @Override
    public void setAllAttributes(final List attributeList) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributeList.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributeList.get(1));
        setName((IFCLABEL) attributeList.get(2));
        setDescription((IFCTEXT) attributeList.get(3));
        setObjectType((IFCLABEL) attributeList.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributeList.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributeList.get(6));
        setTag((IFCIDENTIFIER) attributeList.get(7));
    }

    /**
     * The order is positional and must stay matched with setAllAttributes for indexes 0 to 7.
     * Entries from index 8 on are relationship values that setAllAttributes never reads.
     */
    @Override
    public List getAllAttributes() {
        final List retList = new ArrayList();
        retList.add(getGlobalId());
        retList.add(getOwnerHistory());
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getObjectType());
        retList.add(getObjectPlacement());
        retList.add(getRepresentation());
        retList.add(getTag());
        retList.add(getHasAssignments());
        retList.add(getIsDecomposedBy());
        retList.add(getDecomposes());
        retList.add(getHasAssociations());
        retList.add(getIsDefinedBy());
        retList.add(getReferencedBy());
        retList.add(getFillsVoids());
        retList.add(getConnectedTo());
        retList.add(getHasCoverings());
        retList.add(getHasProjections());
        retList.add(getHasStructuralMember());
        retList.add(getReferencedInStructures());
        retList.add(getHasPorts());
        retList.add(getHasOpenings());
        retList.add(getIsConnectionRealization());
        retList.add(getProvidesBoundaries());
        retList.add(getConnectedFrom());
        retList.add(getContainedInStructure());
        return retList;
    }
}
