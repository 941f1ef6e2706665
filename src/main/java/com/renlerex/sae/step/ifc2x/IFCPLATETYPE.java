/*
 * Holds a plate type entity and moves its attributes in and out as positional lists: the ten
 * explicit attributes, nine of them inherited through IFCBUILDINGELEMENTTYPE, plus its own
 * predefined type. setAllAttributes reads indices 0 to 9 in attribute order, and getAllAttributes
 * returns the same ten in the same order followed by five inherited relation lists. Anyone adding
 * an attribute must keep the two methods and the ten-argument constructor in the same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPLATETYPE extends IFCBUILDINGELEMENTTYPE {

    /**
     * Null until set, whether the empty constructor is used or null is passed in.
     */
    protected IFCPLATETYPEENUM predefinedType;


    public IFCPLATETYPE() {
    }

    public IFCPLATETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCPLATETYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * Expects at least ten entries. A shorter list throws IndexOutOfBoundsException partway
     * through, after the earlier setters have already run. A wrong type at any index throws
     * ClassCastException, and entries past index 9 are ignored.
     */
    @Override
    public void setAllAttributes(List values) {
        setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
        setOwnerHistory((IFCOWNERHISTORY) values.get(1));
        setName((IFCLABEL) values.get(2));
        setDescription((IFCTEXT) values.get(3));
        setApplicableOccurrence((IFCLABEL) values.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) values.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) values.get(6));
        setTag((IFCLABEL) values.get(7));
        setElementType((IFCLABEL) values.get(8));
        setPredefinedType((IFCPLATETYPEENUM) values.get(9));
    }

    /**
     * Returns 15 entries. Indices 0-9 mirror setAllAttributes; after them come hasAssignments,
     * isDecomposedBy, decomposes, hasAssociations and objectTypeOf, which setAllAttributes never
     * reads.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getGlobalId());
        all.add(getOwnerHistory());
        all.add(getName());
        all.add(getDescription());
        all.add(getApplicableOccurrence());
        all.add(getHasPropertySets());
        all.add(getRepresentationMaps());
        all.add(getTag());
        all.add(getElementType());
        all.add(getPredefinedType());
        all.add(getHasAssignments());
        all.add(getIsDecomposedBy());
        all.add(getDecomposes());
        all.add(getHasAssociations());
        all.add(getObjectTypeOf());
        return all;
    }

    public void setPredefinedType(IFCPLATETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPLATETYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
