/*
 * Represents a horizontal alignment as a linear element that adds no fields of its own. Both
 * constructors and setAllAttributes only fill the seven attributes declared higher in the
 * hierarchy, from global id through representation. getAllAttributes returns those seven, followed
 * by the relationship values exposed by the inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTHORIZONTAL extends IFCLINEARELEMENT
{
    public IFCALIGNMENTHORIZONTAL()
    {
    }

    public IFCALIGNMENTHORIZONTAL(
        final IFCGLOBALLYUNIQUEID globalId,
        final IFCOWNERHISTORY ownerHistory,
        final IFCLABEL name,
        final IFCTEXT description,
        final IFCLABEL objectType,
        final IFCOBJECTPLACEMENT objectPlacement,
        final IFCPRODUCTREPRESENTATION representation)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
    }

    /**
     * Consumes list indexes 0 to 6 in constructor order; a shorter list throws
     * IndexOutOfBoundsException after the earlier setters have already taken effect.
     */
    public void setAllAttributes(List attributes)
    {
        int i = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(i++));
        setOwnerHistory((IFCOWNERHISTORY)attributes.get(i++));
        setName((IFCLABEL)attributes.get(i++));
        setDescription((IFCTEXT)attributes.get(i++));
        setObjectType((IFCLABEL)attributes.get(i++));
        setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(i++));
        setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(i++));
    }

    /**
     * Returns 21 entries, of which only the first seven line up with what setAllAttributes reads.
     * The remaining fourteen, from getHasAssignments onward, are appended in a fixed order.
     */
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
        return attributes;
    }
}
