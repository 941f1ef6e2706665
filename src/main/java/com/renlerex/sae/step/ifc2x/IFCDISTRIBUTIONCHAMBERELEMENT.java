/*
 * Holds an element entity with eight explicit attributes, set in one fixed order by the full
 * constructor and by setAllAttributes through inherited setters. getAllAttributes lists those
 * eight first, then nineteen inherited relationship values ending with HasControlElements, for 27
 * entries in all. Its layout matches IFCDISCRETEACCESSORY except for that final entry.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONCHAMBERELEMENT extends IFCDISTRIBUTIONFLOWELEMENT {
    public IFCDISTRIBUTIONCHAMBERELEMENT() {
        super();
    }

    public IFCDISTRIBUTIONCHAMBERELEMENT(final IFCGLOBALLYUNIQUEID GlobalId_, final IFCOWNERHISTORY OwnerHistory_, final IFCLABEL Name_,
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
     * Reads only indexes 0 to 7. A list shorter than eight entries, or an entry of the wrong type
     * at any index, throws, and the setters before the failing index will already have applied.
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
     * Index 26, the last, holds HasControlElements, a value that neither the full constructor nor
     * setAllAttributes sets. Positions 0 to 7 must stay aligned with setAllAttributes.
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
        retList.add(getHasControlElements());
        return retList;
    }
}
