/*
 * Holds a deep foundation occurrence as a built element that adds no fields of its own. The
 * constructor and setAllAttributes fill the eight inherited product attributes in one fixed order.
 * getAllAttributes returns those eight in that order, followed by the inherited relationship
 * lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDEEPFOUNDATION extends IFCBUILTELEMENT
{
    public IFCDEEPFOUNDATION()
    {
    }
    
    public IFCDEEPFOUNDATION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag)
    {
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
     * Reads only indices 0 to 7, so extra entries are ignored. A list shorter than eight throws
     * IndexOutOfBoundsException after the earlier setters have already changed the object.
     */
    @Override
    public void setAllAttributes(List fields)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)fields.get(0));
        setOwnerHistory((IFCOWNERHISTORY)fields.get(1));
        setName((IFCLABEL)fields.get(2));
        setDescription((IFCTEXT)fields.get(3));
        setObjectType((IFCLABEL)fields.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)fields.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)fields.get(6));
        setTag((IFCIDENTIFIER)fields.get(7));
    }
    
    /**
     * Returns a new list of 34 entries: eight settable values, then 26 relationship getters. There
     * is no predefined type slot, so the tag at index 7 is followed directly by getHasAssignments,
     * unlike in IFCDAMPER.
     */
    @Override
    public List getAllAttributes()
    {
        List res = new ArrayList();
        res.add(getGlobalId());
        res.add(getOwnerHistory());
        res.add(getName());
        res.add(getDescription());
        res.add(getObjectType());
        res.add(getObjectPlacement());
        res.add(getRepresentation());
        res.add(getTag());
        res.add(getHasAssignments());
        res.add(getNests());
        res.add(getIsNestedBy());
        res.add(getHasContext());
        res.add(getIsDecomposedBy());
        res.add(getDecomposes());
        res.add(getHasAssociations());
        res.add(getIsDeclaredBy());
        res.add(getDeclares());
        res.add(getIsTypedBy());
        res.add(getIsDefinedBy());
        res.add(getReferencedBy());
        res.add(getPositionedRelativeTo());
        res.add(getReferencedInStructures());
        res.add(getFillsVoids());
        res.add(getConnectedTo());
        res.add(getIsInterferedByElements());
        res.add(getInterferesElements());
        res.add(getHasProjections());
        res.add(getHasOpenings());
        res.add(getIsConnectionRealization());
        res.add(getProvidesBoundaries());
        res.add(getConnectedFrom());
        res.add(getContainedInStructure());
        res.add(getHasCoverings());
        res.add(getHasSurfaceFeatures());
        return res;
    }
}
