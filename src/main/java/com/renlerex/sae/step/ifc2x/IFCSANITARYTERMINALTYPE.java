/*
 * Holds a sanitary terminal type: the inherited type attributes plus a predefined kind taken from
 * IFCSANITARYTERMINALTYPEENUM. Values arrive through the full constructor or through a positional
 * list in setAllAttributes, and both assign through the setters. getAllAttributes returns the ten
 * explicit values at indices 0 to 9, in the order setAllAttributes expects. Five inverse
 * relationship values follow at indices 10 to 14.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSANITARYTERMINALTYPE extends IFCFLOWTERMINALTYPE{

    /**
     * Sits at index 9 in both lists. Because the enumeration's constructor is private, any
     * non-null value here is one of its shared constants.
     */
    protected IFCSANITARYTERMINALTYPEENUM predefinedType;

    public IFCSANITARYTERMINALTYPE() {
    }

    public IFCSANITARYTERMINALTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType,
            IFCSANITARYTERMINALTYPEENUM predefinedType) {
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

    @Override
    public void setAllAttributes(List attributes) {
        // Needs at least ten entries in this fixed order, and indices 5 and 6 must hold the vector
        // types. A mismatch throws ClassCastException after the earlier fields have already been
        // overwritten.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCLABEL) attributes.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attributes.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCSANITARYTERMINALTYPEENUM) attributes.get(9));
    }

    @Override
    public List getAllAttributes() {
        // Builds a new list on each call. Passing it back to setAllAttributes restores indices 0
        // to 9 and ignores the five inverse values at 10 to 14.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getObjectTypeOf());
        return attributes;
    }

    public void setPredefinedType(IFCSANITARYTERMINALTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCSANITARYTERMINALTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
