/*
 * Holds a voiding feature as an ordered attribute list of nine explicit values: eight inherited
 * ones plus the predefined type kept here. The full constructor and setAllAttributes write the
 * same slots through the inherited setters. getAllAttributes returns those values at indexes 0 to
 * 8, followed by 27 inverse-relationship values, 36 entries in all. setAllAttributes reads only
 * the first nine entries, so a list produced by getAllAttributes can be given back to it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCVOIDINGFEATURE extends IFCFEATUREELEMENTSUBTRACTION {

    /**
     * Holds the one attribute this class adds; it stays null under the no-argument constructor
     * until setPredefinedType is called.
     */
    protected IFCVOIDINGFEATURETYPEENUM predefinedType;

    public IFCVOIDINGFEATURE() {}

    /**
     * Sets each value through its setter in the same order setAllAttributes uses, ending with the
     * predefined type at index 8.
     */
    public IFCVOIDINGFEATURE(IFCGLOBALLYUNIQUEID globalId,
                             IFCOWNERHISTORY ownerHistory,
                             IFCLABEL name,
                             IFCTEXT description,
                             IFCLABEL objectType,
                             IFCOBJECTPLACEMENT objectPlacement,
                             IFCPRODUCTREPRESENTATION representation,
                             IFCIDENTIFIER tag,
                             IFCVOIDINGFEATURETYPEENUM predefinedType) {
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
        // Requires at least nine entries, or get throws IndexOutOfBoundsException; null entries
        // are accepted and stored, and a value of the wrong class throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setObjectType((IFCLABEL)allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        setTag((IFCIDENTIFIER)allAttributes.get(7));
        setPredefinedType((IFCVOIDINGFEATURETYPEENUM)allAttributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Creates a new list per call, so callers can change the result without touching this
        // object's state.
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
        // Appends 27 inverse values at indexes 9 to 35; the last, VoidsElements, follows the 26
        // values shared with other elements, so it lands at index 35.
        allAttributes.add(getHasAssignments());        allAttributes.add(getNests());        allAttributes.add(getIsNestedBy());        allAttributes.add(getHasContext());        allAttributes.add(getIsDecomposedBy());        allAttributes.add(getDecomposes());        allAttributes.add(getHasAssociations());        allAttributes.add(getIsDeclaredBy());        allAttributes.add(getDeclares());        allAttributes.add(getIsTypedBy());        allAttributes.add(getIsDefinedBy());        allAttributes.add(getReferencedBy());        allAttributes.add(getPositionedRelativeTo());        allAttributes.add(getReferencedInStructures());        allAttributes.add(getFillsVoids());        allAttributes.add(getConnectedTo());        allAttributes.add(getIsInterferedByElements());        allAttributes.add(getInterferesElements());        allAttributes.add(getHasProjections());        allAttributes.add(getHasOpenings());        allAttributes.add(getIsConnectionRealization());        allAttributes.add(getProvidesBoundaries());        allAttributes.add(getConnectedFrom());        allAttributes.add(getContainedInStructure());        allAttributes.add(getHasCoverings());        allAttributes.add(getHasSurfaceFeatures());        allAttributes.add(getVoidsElements());
        return allAttributes;
    }

    public void setPredefinedType(IFCVOIDINGFEATURETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCVOIDINGFEATURETYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
