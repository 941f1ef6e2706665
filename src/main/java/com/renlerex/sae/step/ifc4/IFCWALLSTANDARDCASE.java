/*
 * Wall occurrence that declares no fields: all nine attributes it handles, predefinedType
 * included, live behind inherited setters and getters. The constructor or setAllAttributes fills
 * them, the latter by list position. getAllAttributes writes the same nine back at positions 0 to
 * 8 before appending inherited relationship values, so those positions are the contract between
 * the two list methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWALLSTANDARDCASE extends IFCWALL
{
    /**
     * Sets nothing here; attribute values come later from the setters or from setAllAttributes.
     */
    public IFCWALLSTANDARDCASE()
    {
    }

    public IFCWALLSTANDARDCASE(
            final IFCGLOBALLYUNIQUEID globalId,
            final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name,
            final IFCTEXT description,
            final IFCLABEL objectType,
            final IFCOBJECTPLACEMENT objectPlacement,
            final IFCPRODUCTREPRESENTATION representation,
            final IFCIDENTIFIER tag,
            final IFCWALLTYPEENUM predefinedType)
    {
        // No checks run here; each argument, null included, goes to its setter as given.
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
        // Reads positions 0 to 8 in constructor order. A list with fewer than nine entries makes
        // get throw IndexOutOfBoundsException, and an entry of the wrong class throws
        // ClassCastException at its cast. Either failure comes after the earlier setters have run,
        // leaving the object partly updated. Null entries pass the casts and are stored as null.
        setGlobalId((IFCGLOBALLYUNIQUEID) allTypedAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allTypedAttributes.get(1));
        setName((IFCLABEL) allTypedAttributes.get(2));
        setDescription((IFCTEXT) allTypedAttributes.get(3));
        setObjectType((IFCLABEL) allTypedAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) allTypedAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) allTypedAttributes.get(6));
        setTag((IFCIDENTIFIER) allTypedAttributes.get(7));
        setPredefinedType((IFCWALLTYPEENUM) allTypedAttributes.get(8));
    }

    @Override()
    public List getAllAttributes()
    {
        // Nulls keep their slots, so the list always has 35 entries: the nine explicit attributes
        // at 0 to 8, then 26 relationship values.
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
        return allTypedAttributes;
    }
}
