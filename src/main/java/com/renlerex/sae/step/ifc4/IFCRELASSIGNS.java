package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for the assigns relationships. It adds a related object list at position 4 and an optional
 * object type at position 5 after the four inherited attributes, so every subclass's attribute
 * list starts with these six in this order.
 */
public class IFCRELASSIGNS extends IFCRELATIONSHIP {

    /**
     * Null until set; getRelatedObjects reports null as an empty list.
     */
    protected List<IFCOBJECTDEFINITION> relatedObjects = null;
    protected IFCOBJECTTYPEENUM relatedObjectsType;


    /**
     * Constructor
     **/
    public IFCRELASSIGNS() {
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
     **/
    public IFCRELASSIGNS(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
        List<IFCOBJECTDEFINITION> relatedObjects, IFCSTRIPPEDOPTIONAL relatedObjectsType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        // The parameter type selects the clearing overload, so an object built here always has a
        // null relatedObjectsType.
        setRelatedObjectsType(relatedObjectsType);
    }


    /**
     * Reads by position, so the list needs at least six entries in getAllAttributes order. Index 5
     * must be null or a stripped optional, or the cast throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List attributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        // Raw cast, so element types are not checked here.
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
    }


    /**
     * A null related object list comes back here as an empty list, so a get/set round trip never
     * restores null.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        attributes.add(getRelatedObjectsType());
        return attributes;
    }


    /**
     * Set the RelatedObjects attribute
     * @param relatedObjects
     **/
    public void setRelatedObjects(List<IFCOBJECTDEFINITION> relatedObjects) {
        // Keeps the caller's list itself, so later changes to that list show through the getter.
        this.relatedObjects = relatedObjects;
    }


    /**
     * Get the RelatedObjects attribute
     **/
    public List<IFCOBJECTDEFINITION> getRelatedObjects() {
        if (this.relatedObjects == null) {
            // Immutable shared empty list; callers must not add to it.
            return Collections.emptyList();
        }

        return this.relatedObjects;
    }


    /**
     * Set the RelatedObjectsType attribute with IFCOBJECTTYPEENUM
     * @param relatedObjectsType
     * @see #getRelatedObjectsType
     **/
    public void setRelatedObjectsType(IFCOBJECTTYPEENUM relatedObjectsType) {
        this.relatedObjectsType = relatedObjectsType;
    }


    /**
     * Clear the RelatedObjectsType attribute; a stripped optional value means it is absent
     * @param relatedObjectsType
     * @see #getRelatedObjectsType
     **/
    public void setRelatedObjectsType(IFCSTRIPPEDOPTIONAL relatedObjectsType) {
        // The argument is ignored, so any call leaves the type absent.
        this.relatedObjectsType = null;
    }


    /**
     * Get the RelatedObjectsType attribute
     **/
    public IFCOBJECTTYPEENUM getRelatedObjectsType() {
        return this.relatedObjectsType;
    }
}
