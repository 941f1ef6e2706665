/*
 * Holds a relationship record with five positional attributes: four general ones and a list of
 * related objects typed IFCDEFINITIONSELECT. Unlike IFCRELASSIGNS, it has no related-objects type.
 * setAllAttributes and getAllAttributes convert between this list form and the fields using
 * matching indices 0 to 4. The getter replaces a null list with an empty one.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELASSOCIATES extends IFCRELATIONSHIP {

    /**
     * Starts null and stays null until a list is set; the getter hides that null.
     */
    protected List<IFCDEFINITIONSELECT> relatedObjects = null;


    /**
     * Constructor
     **/
    public IFCRELASSOCIATES() {
        //BLANK
    }


    /**
     * Constructor with all attributes
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param relatedObjects
     **/
    public IFCRELASSOCIATES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCDEFINITIONSELECT> relatedObjects) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
    }


    @Override
    public void setAllAttributes(List attributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        // The raw List cast checks only that the value is a List; its elements are not checked
        // against IFCDEFINITIONSELECT.
        setRelatedObjects((List) attributes.get(4));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        return attributes;
    }


    /**
     * Set the RelatedObjects attribute
     * @param relatedObjects
     **/
    public void setRelatedObjects(List<IFCDEFINITIONSELECT> relatedObjects) {
        this.relatedObjects = relatedObjects;
    }


    /**
     * Get the RelatedObjects attribute
     **/
    public List<IFCDEFINITIONSELECT> getRelatedObjects() {
        // A null field yields an immutable empty list, so callers can iterate without a null
        // check, but calling add on the result throws UnsupportedOperationException.
        if (this.relatedObjects == null) {
            return Collections.emptyList();
        }

        // Returns the stored list itself, so changes made through it by a caller are seen by this
        // object.
        return this.relatedObjects;
    }
}
