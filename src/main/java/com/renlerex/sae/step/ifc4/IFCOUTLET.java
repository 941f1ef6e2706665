/*
 * Represents an outlet occurrence, adding only a predefined type to the inherited product
 * attributes. The constructor and setAllAttributes assign the same nine values in the same order.
 * getAllAttributes returns those nine at positions 0 to 8, followed by relationship collections
 * from inherited getters. Position therefore matters: when the list is loaded back, index 8 must
 * hold an IFCOUTLETTYPEENUM.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOUTLET extends IFCFLOWTERMINAL
{
    /**
     * Holds one of the constants of IFCOUTLETTYPEENUM, or null while unset.
     */
    protected IFCOUTLETTYPEENUM predefinedType;

    public IFCOUTLET()
    {
    }

    public IFCOUTLET(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
        IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
        IFCOUTLETTYPEENUM predefinedType)
    {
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

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Reads positions 0 to 8 with unchecked casts. A list with fewer than nine entries throws
        // IndexOutOfBoundsException. Extra entries, such as the relationship collections that
        // getAllAttributes appends, are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setObjectType((IFCLABEL)allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        setTag((IFCIDENTIFIER)allAttributes.get(7));
        setPredefinedType((IFCOUTLETTYPEENUM)allAttributes.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        // From here on the entries come from inherited getters and are not restored by
        // setAllAttributes. The list holds 37 entries in total, and only the first nine
        // round-trip.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        list.add(getHasPorts());
        list.add(getHasControlElements());
        return list;
    }

    public void setPredefinedType(IFCOUTLETTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCOUTLETTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
