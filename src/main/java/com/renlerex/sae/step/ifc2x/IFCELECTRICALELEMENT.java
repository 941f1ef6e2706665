/*
 * Holds an electrical element's attribute values and converts them to and from a flat list in a
 * fixed order. The eight-argument constructor and setAllAttributes fill the same eight attributes,
 * in the same order, through inherited setters. getAllAttributes returns those eight first and
 * then eighteen more inherited getters, so the list it builds is longer than the list
 * setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICALELEMENT extends IFCELEMENT
{
    public IFCELECTRICALELEMENT()
    {
    }

    /**
     * Each argument matches a position read by setAllAttributes, from globalId at index 0 to tag
     * at index 7. Values go to the setters as passed, nulls included.
     */
    public IFCELECTRICALELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
    }

    /**
     * Reads only indices 0 to 7. A list shorter than eight elements throws
     * IndexOutOfBoundsException, an element of the wrong type throws ClassCastException, and
     * anything after index 7 is ignored.
     */
    @Override
    public void setAllAttributes(List allAttributes)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setObjectType((IFCLABEL) allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
        this.setTag((IFCIDENTIFIER) allAttributes.get(7));
    }

    @Override
    public List getAllAttributes()
    {
        // Builds a raw list of 26 entries. Indices 0 to 7 line up with setAllAttributes, so
        // passing this list back restores those eight values; for example, index 7 holds the tag
        // and is cast back to IFCIDENTIFIER. Entries 8 to 25 are never read back.
        List allAttr = new ArrayList();
        allAttr.add(getGlobalId());
        allAttr.add(getOwnerHistory());
        allAttr.add(getName());
        allAttr.add(getDescription());
        allAttr.add(getObjectType());
        allAttr.add(getObjectPlacement());
        allAttr.add(getRepresentation());
        allAttr.add(getTag());
        allAttr.add(getHasAssignments());
        allAttr.add(getIsDecomposedBy());
        allAttr.add(getDecomposes());
        allAttr.add(getHasAssociations());
        allAttr.add(getIsDefinedBy());
        allAttr.add(getReferencedBy());
        allAttr.add(getFillsVoids());
        allAttr.add(getConnectedTo());
        allAttr.add(getHasCoverings());
        allAttr.add(getHasProjections());
        allAttr.add(getHasStructuralMember());
        allAttr.add(getReferencedInStructures());
        allAttr.add(getHasPorts());
        allAttr.add(getHasOpenings());
        allAttr.add(getIsConnectionRealization());
        allAttr.add(getProvidesBoundaries());
        allAttr.add(getConnectedFrom());
        allAttr.add(getContainedInStructure());
        return allAttr;
    }
}
