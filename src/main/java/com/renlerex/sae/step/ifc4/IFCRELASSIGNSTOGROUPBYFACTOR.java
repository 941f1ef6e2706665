/*
 * Extends the group assignment with a ratio factor, giving eight positional attributes. The factor
 * sits at index 7, after the inherited relating group at index 6. The two list methods override
 * the parent versions completely rather than delegating to them. Because of this, a change to the
 * parent's attribute order has to be repeated here by hand. The constructor sets every attribute,
 * including the inherited group, through the same setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOGROUPBYFACTOR extends IFCRELASSIGNSTOGROUP {

    /**
     * Attribute at index 7; null until set.
     */
    protected IFCRATIOMEASURE factor;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTOGROUPBYFACTOR() {
        //BLANK
    }


    /**
     * Constructor with all attributes
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param relatedObjects
     * @param relatedObjectsType
     * @param relatingGroup
     * @param factor
     **/
    public IFCRELASSIGNSTOGROUPBYFACTOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCGROUP relatingGroup, IFCRATIOMEASURE factor) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatedObjectsType(relatedObjectsType);
        // Writes the relatingGroup field declared in IFCRELASSIGNSTOGROUP.
        setRelatingGroup(relatingGroup);
        setFactor(factor);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Requires at least eight entries. Entries 0 to 6 are read exactly as the parent does, and
        // entry 7 must be null or an IFCRATIOMEASURE, otherwise the cast throws
        // ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingGroup((IFCGROUP) attributes.get(6));
        setFactor((IFCRATIOMEASURE) attributes.get(7));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        attributes.add(getRelatedObjectsType());
        attributes.add(getRelatingGroup());
        // Appended last, so a consumer that reads only the first seven entries sees the same shape
        // as the parent's list.
        attributes.add(getFactor());
        return attributes;
    }


    /**
     * Set the Factor attribute
     * @param factor
     **/
    public void setFactor(IFCRATIOMEASURE factor) {
        // Stores the measure object as given; no range check is applied to the ratio.
        this.factor = factor;
    }


    /**
     * Get the Factor attribute
     **/
    public IFCRATIOMEASURE getFactor() {
        return this.factor;
    }
}
