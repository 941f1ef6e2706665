/*
 * Holds one chamber element type record as typed attribute objects and converts it to and from a
 * positional attribute list. The constructors and setAllAttributes fill the same ten attributes
 * through the setters, in the same order. getAllAttributes writes them back at the same indexes
 * and then adds nine back-reference lists. So positions 0 to 9 of its result can be passed
 * straight to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONCHAMBERELEMENTTYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE {

    /**
     * This is the only attribute the class adds; it sits at index 9 in both attribute lists and
     * stays null until it is set.
     */
    protected IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM predefinedType;

    public IFCDISTRIBUTIONCHAMBERELEMENTTYPE() {
    }

    /**
     * Assigns through the setters rather than the fields, so any setter override in a subclass
     * also runs during construction.
     */
    public IFCDISTRIBUTIONCHAMBERELEMENTTYPE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCIDENTIFIER applicableOccurrence,
            List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            List<IFCREPRESENTATIONMAP> representationMaps,
            IFCLABEL tag,
            IFCLABEL elementType,
            IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads by fixed position: a list shorter than ten entries throws
        // IndexOutOfBoundsException, and an entry of the wrong class throws ClassCastException,
        // while null entries pass the casts and leave that attribute null.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        // The raw List cast does not check element types, so a list holding other objects is
        // accepted here and fails only where an element is later used.
        this.setHasPropertySets((List) attributes.get(5));
        this.setRepresentationMaps((List) attributes.get(6));
        this.setTag((IFCLABEL) attributes.get(7));
        this.setElementType((IFCLABEL) attributes.get(8));
        this.setPredefinedType((IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM) attributes.get(9));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getApplicableOccurrence());
        attributes.add(this.getHasPropertySets());
        attributes.add(this.getRepresentationMaps());
        attributes.add(this.getTag());
        attributes.add(this.getElementType());
        attributes.add(this.getPredefinedType());
        //The upward references
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getTypes());
        attributes.add(this.getReferencedBy());
        return attributes;
    }

    public void setPredefinedType(IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
