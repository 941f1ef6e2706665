/*
 * Represents an anchor as a reinforcing element that adds no fields of its own, so every attribute
 * it handles lives in its superclasses. The full constructor and setAllAttributes assign the same
 * nine inherited attributes in one order. getAllAttributes lists those nine followed by eighteen
 * read-only relation values.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTENDONANCHOR extends IFCREINFORCINGELEMENT
{
    public IFCTENDONANCHOR()
    {
    }

    /**
     * Calls the setters in the same order as setAllAttributes, so the constructor matches list
     * positions 0 to 8.
     */
    public IFCTENDONANCHOR(IFCGLOBALLYUNIQUEID _globalId, IFCOWNERHISTORY _ownerHistory,
            IFCLABEL _name, IFCTEXT _description, IFCLABEL _objectType,
            IFCOBJECTPLACEMENT _objectPlacement, IFCPRODUCTREPRESENTATION _representation,
            IFCIDENTIFIER _tag, IFCLABEL _steelGrade)
    {
        setGlobalId(_globalId);
        setOwnerHistory(_ownerHistory);
        setName(_name);
        setDescription(_description);
        setObjectType(_objectType);
        setObjectPlacement(_objectPlacement);
        setRepresentation(_representation);
        setTag(_tag);
        setSteelGrade(_steelGrade);
    }

    @Override
    public void setAllAttributes(java.util.List _attributes)
    {
        // Reads only positions 0 to 8. Fewer than nine entries throws IndexOutOfBoundsException
        // partway through, and a wrongly typed entry throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) _attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) _attributes.get(1));
        setName((IFCLABEL) _attributes.get(2));
        setDescription((IFCTEXT) _attributes.get(3));
        setObjectType((IFCLABEL) _attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) _attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) _attributes.get(6));
        setTag((IFCIDENTIFIER) _attributes.get(7));
        setSteelGrade((IFCLABEL) _attributes.get(8));
    }

    @Override
    public java.util.List getAllAttributes()
    {
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getSteelGrade());
        // Entries 9 to 26 come from the relation getters and setAllAttributes never reads them
        // back, so the list has 27 entries but only the first nine round-trip.
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getHasCoverings());
        attributes.add(getHasProjections());
        attributes.add(getHasStructuralMember());
        attributes.add(getReferencedInStructures());
        attributes.add(getHasPorts());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        return attributes;
    }
}
