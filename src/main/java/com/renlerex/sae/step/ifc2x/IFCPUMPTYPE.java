/*
 * Describes a pump type, adding a predefined type enumeration to the attributes inherited from
 * IFCFLOWMOVINGDEVICETYPE. It follows the same layout as IFCPROTECTIVEDEVICETYPE: ten explicit
 * attributes in one order across the full constructor, setAllAttributes and getAllAttributes. The
 * getter then appends five inherited attributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPUMPTYPE extends IFCFLOWMOVINGDEVICETYPE {

    /**
     * Stays null under the no-arg constructor until setPredefinedType is called.
     */
    protected IFCPUMPTYPEENUM predefinedType;

    public IFCPUMPTYPE() { }

    public IFCPUMPTYPE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps,
            IFCLABEL tag,
            IFCLABEL elementType,
            IFCPUMPTYPEENUM predefinedType
    ) {
        // The nine inherited attributes are assigned first through their setters, then
        // predefinedType, matching positions 0-9 of the list methods.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);

        // From IFCPUMPTYPE
        setPredefinedType(predefinedType);
    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // A list of at least ten entries is required; output from getAllAttributes qualifies, and
        // its entries 10-14 are ignored here.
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
        // Index 5 must be an IFCPROPERTYSETDEFINITION_VECTOR and index 6 an
        // IFCREPRESENTATIONMAP_VECTOR; a null element passes the cast and is assigned as null.
        this.setHasPropertySets(
                (IFCPROPERTYSETDEFINITION_VECTOR) attributes.get(5));
        this.setRepresentationMaps(
                (IFCREPRESENTATIONMAP_VECTOR) attributes.get(6));
        this.setTag(
                (IFCLABEL) attributes.get(7));
        this.setElementType(
                (IFCLABEL) attributes.get(8));

        // From IFCPUMPTYPE
        this.setPredefinedType(
                (IFCPUMPTYPEENUM) attributes.get(9));
    }

    /**
     * Fifteen entries: indices 0-9 as read by setAllAttributes, then hasAssignments,
     * isDecomposedBy, decomposes, hasAssociations and objectTypeOf.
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
     * Stores the given IFCPUMPTYPEENUM reference, null included.
     */
    public void setPredefinedType(
            IFCPUMPTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPUMPTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
