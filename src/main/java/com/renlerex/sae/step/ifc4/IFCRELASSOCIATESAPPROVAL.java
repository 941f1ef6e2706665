/*
 * Holds an association record with six positional attributes: the five inherited from
 * IFCRELASSOCIATES plus a relating approval at index 5. The full constructor and setAllAttributes
 * set the same fields through the setters, and getAllAttributes emits them in matching order. The
 * related objects are read through the inherited getter, which returns an empty list when none
 * were set.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESAPPROVAL extends IFCRELASSOCIATES {

    protected IFCAPPROVAL relatingApproval;


    /**
     * Constructor
     **/
    public IFCRELASSOCIATESAPPROVAL() {
        //BLANK
    }


    /**
     * Constructor with all attributes
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param relatedObjects
     * @param relatingApproval
     **/
    public IFCRELASSOCIATESAPPROVAL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCDEFINITIONSELECT> relatedObjects, IFCAPPROVAL relatingApproval) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        // Sets the only field this class declares.
        setRelatingApproval(relatingApproval);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Requires at least six entries. Index 5 must be null or an IFCAPPROVAL, otherwise the
        // cast throws ClassCastException after indices 0 to 4 have already been stored.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatingApproval((IFCAPPROVAL) attributes.get(5));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        // Placed at index 5, directly after the related objects; setAllAttributes reads it from
        // the same position.
        attributes.add(getRelatingApproval());
        return attributes;
    }


    /**
     * Set the RelatingApproval attribute
     * @param relatingApproval
     **/
    public void setRelatingApproval(IFCAPPROVAL relatingApproval) {
        // Stores the reference as given, with no copy or null check.
        this.relatingApproval = relatingApproval;
    }


    /**
     * Get the RelatingApproval attribute
     **/
    public IFCAPPROVAL getRelatingApproval() {
        return this.relatingApproval;
    }
}
