/*
 * Holds one flow-segment occurrence with no attributes beyond those of IFCDISTRIBUTIONFLOWELEMENT
 * and its superclasses. The full constructor and setAllAttributes assign eight values in one fixed
 * order. getAllAttributes emits them in that order before the inherited relationship values, so a
 * list produced by one method fits the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWSEGMENT extends IFCDISTRIBUTIONFLOWELEMENT
{

    /**
     * Constructs an object with null values.
     */
    public IFCFLOWSEGMENT()
    {
    }

    /**
     * Constructs an object with given values.
     */
    public IFCFLOWSEGMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                          IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                          IFCOBJECTPLACEMENT objectPlacement,
                          IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag)
    {
        // Mirrors setAllAttributes index for index; inherited relationship attributes are left
        // untouched.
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
     * Only indices 0 to 7 are read, so extra entries such as the relationship values from
     * getAllAttributes are ignored. A missing index or wrong element class throws midway, and the
     * setters before it have already taken effect; null elements are stored.
     */
    @Override
    public void setAllAttributes(List all)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)all.get(0));
        setOwnerHistory((IFCOWNERHISTORY)all.get(1));
        setName((IFCLABEL)all.get(2));
        setDescription((IFCTEXT)all.get(3));
        setObjectType((IFCLABEL)all.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)all.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)all.get(6));
        setTag((IFCIDENTIFIER)all.get(7));
    }

    /**
     * Returns a new 36-entry list: indices 0 to 7 are the values that setAllAttributes reads, and
     * 8 to 35 run from getHasAssignments to getHasControlElements.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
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
        attributes.add(getHasPorts());
        attributes.add(getHasControlElements());
        return attributes;
    }
}
