/*
 * Represents a distribution element type with no fields of its own; it fixes the list layout of
 * nine type attributes and nine back-reference lists. The full constructor and setAllAttributes
 * fill the nine attributes in one order, indexes 0 to 8. getAllAttributes returns them the same
 * way, followed by the back-references, 18 entries in all. The control element type class extends
 * it with the same layout.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONELEMENTTYPE extends IFCELEMENTTYPE {



    public IFCDISTRIBUTIONELEMENTTYPE() {
    }

    public IFCDISTRIBUTIONELEMENTTYPE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCIDENTIFIER applicableOccurrence,
            List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            List<IFCREPRESENTATIONMAP> representationMaps,
            IFCLABEL tag,
            IFCLABEL elementType) {
        // Goes through the setters rather than the fields, in the same order setAllAttributes
        // uses.
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Requires at least nine entries; extra entries, including the back-references that
        // getAllAttributes appends, are not read.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        // The unchecked raw List casts accept lists of any element type, so a bad element only
        // fails where it is later used.
        this.setHasPropertySets((List) attributes.get(5));
        this.setRepresentationMaps((List) attributes.get(6));
        this.setTag((IFCLABEL) attributes.get(7));
        this.setElementType((IFCLABEL) attributes.get(8));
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
}
