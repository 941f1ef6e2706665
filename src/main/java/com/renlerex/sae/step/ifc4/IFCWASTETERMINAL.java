/*
 * Waste terminal occurrence that stores one field of its own, predefinedType, and reaches every
 * other attribute through inherited setters and getters. A nine-argument constructor or
 * setAllAttributes fills the attributes, the latter by list position. getAllAttributes writes
 * those nine back at the same positions before appending inherited relationship values, so indices
 * 0 to 8 form the contract between the two list methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWASTETERMINAL extends IFCFLOWTERMINAL
{
    /**
     * Null until set by the full constructor, setAllAttributes or setPredefinedType.
     */
    protected IFCWASTETERMINALTYPEENUM predefinedType;

    public IFCWASTETERMINAL()
    {
    }

    public IFCWASTETERMINAL(
            final IFCGLOBALLYUNIQUEID globalId,
            final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name,
            final IFCTEXT description,
            final IFCLABEL objectType,
            final IFCOBJECTPLACEMENT objectPlacement,
            final IFCPRODUCTREPRESENTATION representation,
            final IFCIDENTIFIER tag,
            final IFCWASTETERMINALTYPEENUM predefinedType)
    {
        // No checks run here; each argument, null included, is handed to its setter as given.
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

    @Override()
    public void setAllAttributes(
            final List allTypedAttributes)
    {
        // Reads positions 0 to 8 in constructor order. A list with fewer than nine entries throws
        // IndexOutOfBoundsException, and an entry of the wrong class throws ClassCastException at
        // its cast. Either failure comes after earlier setters have run, leaving the object partly
        // updated. Null entries pass the casts and are stored as null.
        setGlobalId((IFCGLOBALLYUNIQUEID) allTypedAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allTypedAttributes.get(1));
        setName((IFCLABEL) allTypedAttributes.get(2));
        setDescription((IFCTEXT) allTypedAttributes.get(3));
        setObjectType((IFCLABEL) allTypedAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) allTypedAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) allTypedAttributes.get(6));
        setTag((IFCIDENTIFIER) allTypedAttributes.get(7));
        setPredefinedType((IFCWASTETERMINALTYPEENUM) allTypedAttributes.get(8));
    }

    @Override()
    public List getAllAttributes()
    {
        // Always 37 entries, nulls included: the nine explicit attributes at 0 to 8, the same 26
        // relationship values a wall standard case lists, then the port and control-element values
        // at 35 and 36.
        List allTypedAttributes = new ArrayList();

        allTypedAttributes.add(getGlobalId());
        allTypedAttributes.add(getOwnerHistory());
        allTypedAttributes.add(getName());
        allTypedAttributes.add(getDescription());
        allTypedAttributes.add(getObjectType());
        allTypedAttributes.add(getObjectPlacement());
        allTypedAttributes.add(getRepresentation());
        allTypedAttributes.add(getTag());
        allTypedAttributes.add(getPredefinedType());
        allTypedAttributes.add(getHasAssignments());
        allTypedAttributes.add(getNests());
        allTypedAttributes.add(getIsNestedBy());
        allTypedAttributes.add(getHasContext());
        allTypedAttributes.add(getIsDecomposedBy());
        allTypedAttributes.add(getDecomposes());
        allTypedAttributes.add(getHasAssociations());
        allTypedAttributes.add(getIsDeclaredBy());
        allTypedAttributes.add(getDeclares());
        allTypedAttributes.add(getIsTypedBy());
        allTypedAttributes.add(getIsDefinedBy());
        allTypedAttributes.add(getReferencedBy());
        allTypedAttributes.add(getPositionedRelativeTo());
        allTypedAttributes.add(getReferencedInStructures());
        allTypedAttributes.add(getFillsVoids());
        allTypedAttributes.add(getConnectedTo());
        allTypedAttributes.add(getIsInterferedByElements());
        allTypedAttributes.add(getInterferesElements());
        allTypedAttributes.add(getHasProjections());
        allTypedAttributes.add(getHasOpenings());
        allTypedAttributes.add(getIsConnectionRealization());
        allTypedAttributes.add(getProvidesBoundaries());
        allTypedAttributes.add(getConnectedFrom());
        allTypedAttributes.add(getContainedInStructure());
        allTypedAttributes.add(getHasCoverings());
        allTypedAttributes.add(getHasSurfaceFeatures());
        allTypedAttributes.add(getHasPorts());
        allTypedAttributes.add(getHasControlElements());
        return allTypedAttributes;
    }

    public void setPredefinedType(
            final IFCWASTETERMINALTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCWASTETERMINALTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
