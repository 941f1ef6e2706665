/*
 * Represents a building element that declares no fields of its own and only converts its inherited
 * attributes to and from positional lists. The constructor and setAllAttributes set the same eight
 * inherited attributes through their setters. getAllAttributes returns those eight at indexes 0 to
 * 7, matching what setAllAttributes reads, followed by twenty-four relationship values from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Element that is part of a building, described by the attributes inherited from IfcElement.
 */
public class IFCBUILDINGELEMENT extends IFCELEMENT
{

    /**
     * Sets nothing itself; this class declares no field to initialise.
     */
    public IFCBUILDINGELEMENT()
    {
    }

    public IFCBUILDINGELEMENT(
            // IfcRoot
            IFCGLOBALLYUNIQUEID globalId,
            // IfcRoot
            IFCOWNERHISTORY ownerHistory,
            // IfcRoot
            IFCLABEL name,
            // IfcRoot
            IFCTEXT description,
            // IfcObject
            IFCLABEL objectType,
            // IfcProduct
            IFCOBJECTPLACEMENT objectPlacement,
            // IfcProduct
            IFCPRODUCTREPRESENTATION representation,
            // IfcElement
            IFCIDENTIFIER tag)
    {
        // Same setter order as the indexes in setAllAttributes, 0 to 7.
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
    public void setAllAttributes(List attrVector)
    {
        // Requires at least eight entries; a missing position throws IndexOutOfBoundsException, a
        // value of another type throws ClassCastException, and a null entry stores null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrVector.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrVector.get(1));
        setName((IFCLABEL) attrVector.get(2));
        setDescription((IFCTEXT) attrVector.get(3));
        setObjectType((IFCLABEL) attrVector.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrVector.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrVector.get(6));
        setTag((IFCIDENTIFIER) attrVector.get(7));
    }

    @Override
    public List getAllAttributes()
    {
        // The 32 entries keep a fixed order that index-based readers rely on; adding an attribute
        // shifts every relationship value after it.
        ArrayList attrVector = new ArrayList();
        attrVector.add(getGlobalId());
        attrVector.add(getOwnerHistory());
        attrVector.add(getName());
        attrVector.add(getDescription());
        attrVector.add(getObjectType());
        attrVector.add(getObjectPlacement());
        attrVector.add(getRepresentation());
        attrVector.add(getTag());
        // Relationship values from index 8 on are only output; setAllAttributes reads no position
        // past 7.
        attrVector.add(getHasAssignments());
        attrVector.add(getNests());
        attrVector.add(getIsNestedBy());
        attrVector.add(getHasContext());
        attrVector.add(getIsDecomposedBy());
        attrVector.add(getDecomposes());
        attrVector.add(getHasAssociations());
        attrVector.add(getIsDeclaredBy());
        attrVector.add(getDeclares());
        attrVector.add(getIsTypedBy());
        attrVector.add(getIsDefinedBy());
        attrVector.add(getReferencedBy());
        attrVector.add(getFillsVoids());
        attrVector.add(getConnectedTo());
        attrVector.add(getIsInterferedByElements());
        attrVector.add(getInterferesElements());
        attrVector.add(getHasProjections());
        attrVector.add(getReferencedInStructures());
        attrVector.add(getHasOpenings());
        attrVector.add(getIsConnectionRealization());
        attrVector.add(getProvidesBoundaries());
        attrVector.add(getConnectedFrom());
        attrVector.add(getContainedInStructure());
        attrVector.add(getHasCoverings());
        return attrVector;
    }
}
