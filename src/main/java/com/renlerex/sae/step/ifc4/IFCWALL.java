/*
 * Holds a wall as an ordered attribute list of nine explicit values: eight inherited ones plus the
 * predefined type kept here. The full constructor and setAllAttributes fill the same slots through
 * the inherited setters. getAllAttributes gives those nine at indexes 0 to 8, then 26
 * inverse-relationship values, 35 entries in total. setAllAttributes ignores everything past index
 * 8, so a list from getAllAttributes can be passed back in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWALL extends IFCBUILTELEMENT {

    /**
     * Holds the one attribute this class adds; IFCWALLELEMENTEDCASE also sets it through
     * setPredefinedType.
     */
    protected IFCWALLTYPEENUM predefinedType;

    public IFCWALL() {}

    /**
     * Assigns arguments in the order setAllAttributes reads them, so both creation paths give the
     * same state for the same values.
     */
    public IFCWALL(IFCGLOBALLYUNIQUEID globalId,
                   IFCOWNERHISTORY ownerHistory,
                   IFCLABEL name,
                   IFCTEXT description,
                   IFCLABEL objectType,
                   IFCOBJECTPLACEMENT objectPlacement,
                   IFCPRODUCTREPRESENTATION representation,
                   IFCIDENTIFIER tag,
                   IFCWALLTYPEENUM predefinedType) {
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
    public void setAllAttributes(List allAttributes) {
        // Needs nine or more entries, or get throws IndexOutOfBoundsException; null entries pass
        // their casts and are stored, and a value of the wrong class throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setObjectType((IFCLABEL)allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        setTag((IFCIDENTIFIER)allAttributes.get(7));
        setPredefinedType((IFCWALLTYPEENUM)allAttributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Builds a fresh list on every call, so callers can change it without changing the wall.
        List allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());
        allAttributes.add(getPredefinedType());
        // Appends 26 inverse values at indexes 9 to 34, from HasAssignments through
        // HasSurfaceFeatures.
        allAttributes.add(getHasAssignments());        allAttributes.add(getNests());        allAttributes.add(getIsNestedBy());        allAttributes.add(getHasContext());        allAttributes.add(getIsDecomposedBy());        allAttributes.add(getDecomposes());        allAttributes.add(getHasAssociations());        allAttributes.add(getIsDeclaredBy());        allAttributes.add(getDeclares());        allAttributes.add(getIsTypedBy());        allAttributes.add(getIsDefinedBy());        allAttributes.add(getReferencedBy());        allAttributes.add(getPositionedRelativeTo());        allAttributes.add(getReferencedInStructures());        allAttributes.add(getFillsVoids());        allAttributes.add(getConnectedTo());        allAttributes.add(getIsInterferedByElements());        allAttributes.add(getInterferesElements());        allAttributes.add(getHasProjections());        allAttributes.add(getHasOpenings());        allAttributes.add(getIsConnectionRealization());        allAttributes.add(getProvidesBoundaries());        allAttributes.add(getConnectedFrom());        allAttributes.add(getContainedInStructure());        allAttributes.add(getHasCoverings());        allAttributes.add(getHasSurfaceFeatures());
        return allAttributes;
    }

    public void setPredefinedType(IFCWALLTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCWALLTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
