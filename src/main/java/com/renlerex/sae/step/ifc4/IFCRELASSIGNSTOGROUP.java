/*
 * Holds a relationship record with seven positional attributes: the six inherited from
 * IFCRELASSIGNS plus a relating group at index 6. setAllAttributes and getAllAttributes mirror
 * each other position by position, and the constructor calls the same setters.
 * IFCRELASSIGNSTOGROUPBYFACTOR extends this class and appends one more position after the group.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOGROUP extends IFCRELASSIGNS {

    protected IFCGROUP relatingGroup;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTOGROUP() {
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
     **/
    public IFCRELASSIGNSTOGROUP(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCGROUP relatingGroup) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatedObjectsType(relatedObjectsType);
        // The group is stored last, after the inherited attributes. Setting it earlier would not
        // change the outcome, because the setters are independent.
        setRelatingGroup(relatingGroup);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Expects at least seven entries in this exact order. A list built for
        // IFCRELASSIGNSTOGROUPBYFACTOR also works here because its extra eighth entry is ignored,
        // but a six-entry list fails on get(6).
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingGroup((IFCGROUP) attributes.get(6));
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
        // Returns null at index 6 when no group was set; it is never replaced by a default.
        attributes.add(getRelatingGroup());
        return attributes;
    }


    /**
     * Set the RelatingGroup attribute
     * @param relatingGroup
     **/
    public void setRelatingGroup(IFCGROUP relatingGroup) {
        // Plain reference assignment, with no copy and no null check. The subclass reuses this
        // setter unchanged.
        this.relatingGroup = relatingGroup;
    }


    /**
     * Get the RelatingGroup attribute
     **/
    public IFCGROUP getRelatingGroup() {
        return this.relatingGroup;
    }
}
