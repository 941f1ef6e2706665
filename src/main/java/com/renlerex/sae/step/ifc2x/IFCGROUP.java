/*
 * Represents a group entity that keeps the five IFCOBJECT attributes and adds one isGroupedBy
 * link. The constructor and setAllAttributes assign the same five values in the same order.
 * isGroupedBy is set only through its own setter. getAllAttributes returns eleven entries: the
 * five explicit values, five inherited relation getters, and isGroupedBy last, at index 10.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGROUP extends IFCOBJECT {
    protected IFCRELASSIGNSTOGROUP isGroupedBy;

    public IFCGROUP() {
        super();
    }

    public IFCGROUP(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY OwnerHistory,
            IFCLABEL name, IFCTEXT description, IFCLABEL objectType) {
        super();
        this.setGlobalId(globalid);
        this.setOwnerHistory(OwnerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
    }

    public void setAllAttributes(List atts) {
        // Indexes 0 to 4 match the order that getAllAttributes produces, so passing its list back
        // here restores the five explicit values. Entries after index 4, including isGroupedBy,
        // are ignored.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) atts.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) atts.get(1));
        this.setName((IFCLABEL) atts.get(2));
        this.setDescription((IFCTEXT) atts.get(3));
        this.setObjectType((IFCLABEL) atts.get(4));
    }

    public List getAllAttributes() {
        List atts = new ArrayList();
        atts.add(this.getGlobalId());
        atts.add(this.getOwnerHistory());
        atts.add(this.getName());
        atts.add(this.getDescription());
        atts.add(this.getObjectType());
        atts.add(this.getHasAssignments());
        atts.add(this.getIsDecomposedBy());
        atts.add(this.getDecomposes());
        atts.add(this.getHasAssociations());
        atts.add(this.getIsDefinedBy());
        atts.add(this.getIsGroupedBy());
        return atts;
    }

    /**
     * Only this setter assigns isGroupedBy. Neither the constructor nor setAllAttributes touches
     * it.
     */
    public void setIsGroupedBy(IFCRELASSIGNSTOGROUP isGroupedBy) {
        this.isGroupedBy = isGroupedBy;
    }

    public IFCRELASSIGNSTOGROUP getIsGroupedBy() {
        return this.isGroupedBy;
    }
}
