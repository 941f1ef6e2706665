/*
 * Represents a distribution circuit that adds no attributes of its own and only fixes how the
 * system attributes it inherits map to list positions. setAllAttributes reads seven entries,
 * indexes 0 to 6. getAllAttributes returns those seven in the same order, followed by fifteen
 * back-reference lists, 22 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONCIRCUIT extends IFCDISTRIBUTIONSYSTEM {



    public IFCDISTRIBUTIONCIRCUIT() {
    }

    /**
     * Fills the same seven attributes, in the same order as setAllAttributes, going through the
     * setters.
     */
    public IFCDISTRIBUTIONCIRCUIT(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL objectType,
            IFCLABEL longName,
            IFCDISTRIBUTIONSYSTEMENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setLongName(longName);
        this.setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Needs at least seven entries, and a wrong entry class fails with ClassCastException;
        // extra entries, such as the fifteen back-references returned by getAllAttributes, are
        // ignored.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setObjectType((IFCLABEL) attributes.get(4));
        this.setLongName((IFCLABEL) attributes.get(5));
        // predefinedType is held by the inherited system code; index 6 must carry a distribution
        // system enumeration value or null.
        this.setPredefinedType((IFCDISTRIBUTIONSYSTEMENUM) attributes.get(6));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getLongName());
        attributes.add(this.getPredefinedType());
        //The upward references
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getIsGroupedBy());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getServicesBuildings());
        attributes.add(this.getServicesFacilities());
        return attributes;
    }
}
