/*
 * Represents a proxy product that carries a proxy type enumeration and a tag on top of the seven
 * attributes inherited from IFCPRODUCT. The constructor, setAllAttributes and getAllAttributes
 * share one positional order of nine explicit attributes. getAllAttributes then appends six
 * further attributes from the parent classes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROXY extends IFCPRODUCT {

    /**
     * proxyType and tag both start null under the no-arg constructor; tag is declared here, not
     * inherited.
     */
    protected IFCOBJECTTYPEENUM proxyType;
    protected IFCLABEL tag;

    public IFCPROXY() { }

    public IFCPROXY(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL objectType,
            IFCOBJECTPLACEMENT objectPlacement,
            IFCPRODUCTREPRESENTATION representation,
            IFCOBJECTTYPEENUM proxyType,
            IFCLABEL tag
    ) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);

        // From IFCPROXY
        setProxyType(proxyType);
        setTag(tag);
    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // Index layout: 0 globalId, 1 ownerHistory, 2 name, 3 description, 4 objectType, 5
        // objectPlacement, 6 representation, 7 proxyType, 8 tag. Indices beyond 8 are ignored, so
        // a list from getAllAttributes can be passed back in.
        this.setGlobalId(
                (IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory(
                (IFCOWNERHISTORY) attributes.get(1));
        this.setName(
                (IFCLABEL) attributes.get(2));
        this.setDescription(
                (IFCTEXT) attributes.get(3));
        this.setObjectType(
                (IFCLABEL) attributes.get(4));
        this.setObjectPlacement(
                (IFCOBJECTPLACEMENT) attributes.get(5));
        this.setRepresentation(
                (IFCPRODUCTREPRESENTATION) attributes.get(6));

        // From IFCPROXY
        this.setProxyType(
                (IFCOBJECTTYPEENUM) attributes.get(7));
        this.setTag(
                (IFCLABEL) attributes.get(8));
    }

    /**
     * Fifteen entries: the nine explicit ones at 0-8, then hasAssignments, isDecomposedBy,
     * decomposes, hasAssociations, isDefinedBy and referencedBy at 9-14.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getProxyType());
        attributes.add(this.getTag());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        return attributes;
    }

    /**
     * proxyType is typed IFCOBJECTTYPEENUM, so it takes that enumeration's constants; the value is
     * stored as given.
     */
    public void setProxyType(
            IFCOBJECTTYPEENUM proxyType) {
        this.proxyType = proxyType;
    }

    public IFCOBJECTTYPEENUM getProxyType() {
        return proxyType;
    }

    public void setTag(
            IFCLABEL tag) {
        this.tag = tag;
    }

    public IFCLABEL getTag() {
        return tag;
    }

}
