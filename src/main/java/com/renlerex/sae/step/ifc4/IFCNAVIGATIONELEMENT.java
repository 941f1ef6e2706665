/*
 * Represents a navigation element occurrence as a built element with one extra field, a predefined
 * type from IFCNAVIGATIONELEMENTTYPEENUM. The constructor and setAllAttributes assign the same
 * nine attributes in the same order. getAllAttributes emits those nine and then the inverse
 * relationship collections inherited from the element hierarchy. Any change to one of these three
 * positional sequences must be made in all three, or values land in the wrong attribute.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCNAVIGATIONELEMENT extends
        IFCBUILTELEMENT {
    /**
     * Null until the main constructor or setPredefinedType assigns it.
     */
    protected IFCNAVIGATIONELEMENTTYPEENUM predefinedType;

    /**
     * Default constructor.
     */
    public IFCNAVIGATIONELEMENT() {
    }

    /**
     * Main constructor.
     */
    public IFCNAVIGATIONELEMENT(final IFCGLOBALLYUNIQUEID globalId,
                                final IFCOWNERHISTORY ownerHistory,
                                final IFCLABEL name,
                                final IFCTEXT description,
                                final IFCLABEL objectType,
                                final IFCOBJECTPLACEMENT objectPlacement,
                                final IFCPRODUCTREPRESENTATION representation,
                                final IFCIDENTIFIER tag,
                                final IFCNAVIGATIONELEMENTTYPEENUM predefinedType) {
        // Each value goes through its setter in parameter order, so overridden setters also run
        // during construction; null arguments are stored unchanged.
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
    public void setAllAttributes(final List varList) {
        // Index 0 is the global id and index 8 the predefined type; entries past index 8 are
        // ignored. A shorter list throws IndexOutOfBoundsException, and a mistyped entry throws
        // ClassCastException, after the preceding attributes have been set.
        setGlobalId((IFCGLOBALLYUNIQUEID) varList.get(0));
        setOwnerHistory((IFCOWNERHISTORY) varList.get(1));
        setName((IFCLABEL) varList.get(2));
        setDescription((IFCTEXT) varList.get(3));
        setObjectType((IFCLABEL) varList.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) varList.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) varList.get(6));
        setTag((IFCIDENTIFIER) varList.get(7));
        setPredefinedType((IFCNAVIGATIONELEMENTTYPEENUM) varList.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Entries 0 to 8 can be fed straight back to setAllAttributes. Nulls for unset values are
        // kept, so no later entry shifts position.
        List varList = new ArrayList();
        varList.add(getGlobalId());
        varList.add(getOwnerHistory());
        varList.add(getName());
        varList.add(getDescription());
        varList.add(getObjectType());
        varList.add(getObjectPlacement());
        varList.add(getRepresentation());
        varList.add(getTag());
        // After the predefined type at entry 8, the list carries only relationship collections,
        // which are produced here but never restored from a list.
        varList.add(getPredefinedType());
        // Relationships
        varList.add(getHasAssignments());
        varList.add(getNests());
        varList.add(getIsNestedBy());
        varList.add(getHasContext());
        varList.add(getIsDecomposedBy());
        varList.add(getDecomposes());
        varList.add(getHasAssociations());
        varList.add(getIsDeclaredBy());
        varList.add(getDeclares());
        varList.add(getIsTypedBy());
        varList.add(getIsDefinedBy());
        varList.add(getReferencedBy());
        varList.add(getPositionedRelativeTo());
        varList.add(getReferencedInStructures());
        varList.add(getFillsVoids());
        varList.add(getConnectedTo());
        varList.add(getIsInterferedByElements());
        varList.add(getInterferesElements());
        varList.add(getHasProjections());
        varList.add(getHasOpenings());
        varList.add(getIsConnectionRealization());
        varList.add(getProvidesBoundaries());
        varList.add(getConnectedFrom());
        varList.add(getContainedInStructure());
        varList.add(getHasCoverings());
        varList.add(getHasSurfaceFeatures());
        return varList;
    }

    public void setPredefinedType(final IFCNAVIGATIONELEMENTTYPEENUM attrValue) {
        this.predefinedType = attrValue;
    }

    public IFCNAVIGATIONELEMENTTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
