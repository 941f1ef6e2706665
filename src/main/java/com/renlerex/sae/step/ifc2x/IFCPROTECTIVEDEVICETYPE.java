/*
 * Describes a protective device type by adding a predefined type enumeration to the attributes
 * inherited from IFCFLOWCONTROLLERTYPE. The full constructor sets the nine inherited attributes
 * through their setters and then predefinedType. setAllAttributes reads the same ten attributes by
 * position, and getAllAttributes returns them followed by five further attributes from the parent
 * classes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROTECTIVEDEVICETYPE extends IFCFLOWCONTROLLERTYPE {

    /**
     * Stays null under the no-arg constructor until setPredefinedType is called.
     */
    protected IFCPROTECTIVEDEVICETYPEENUM predefinedType;

    public IFCPROTECTIVEDEVICETYPE() { }

    /**
     * The argument order matches the list positions 0 to 9 used by setAllAttributes and
     * getAllAttributes.
     */
    public IFCPROTECTIVEDEVICETYPE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps,
            IFCLABEL tag,
            IFCLABEL elementType,
            IFCPROTECTIVEDEVICETYPEENUM predefinedType
    ) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);

        // From IFCPROTECTIVEDEVICETYPE
        setPredefinedType(predefinedType);
    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // Indices 0-8 go to inherited setters and index 9 to predefinedType. Each element is cast
        // to its attribute type, so an entry of the wrong type throws ClassCastException, with the
        // attributes before it already set.
        this.setGlobalId(
                (IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory(
                (IFCOWNERHISTORY) attributes.get(1));
        this.setName(
                (IFCLABEL) attributes.get(2));
        this.setDescription(
                (IFCTEXT) attributes.get(3));
        this.setApplicableOccurrence(
                (IFCLABEL) attributes.get(4));
        // Index 5 must be an IFCPROPERTYSETDEFINITION_VECTOR, such as one built by parsing a
        // bracketed reference list; a null element passes the cast and is assigned as null.
        this.setHasPropertySets(
                (IFCPROPERTYSETDEFINITION_VECTOR) attributes.get(5));
        this.setRepresentationMaps(
                (IFCREPRESENTATIONMAP_VECTOR) attributes.get(6));
        this.setTag(
                (IFCLABEL) attributes.get(7));
        this.setElementType(
                (IFCLABEL) attributes.get(8));

        // From IFCPROTECTIVEDEVICETYPE
        this.setPredefinedType(
                (IFCPROTECTIVEDEVICETYPEENUM) attributes.get(9));
    }

    /**
     * Fifteen entries: indices 0-9 match setAllAttributes, then hasAssignments, isDecomposedBy,
     * decomposes, hasAssociations and objectTypeOf at 10-14, which setAllAttributes does not read
     * back.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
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
        attributes.add(this.getHasAssignments());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getObjectTypeOf());
        return attributes;
    }

    /**
     * Stores the constant as given, null included.
     */
    public void setPredefinedType(
            IFCPROTECTIVEDEVICETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPROTECTIVEDEVICETYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
