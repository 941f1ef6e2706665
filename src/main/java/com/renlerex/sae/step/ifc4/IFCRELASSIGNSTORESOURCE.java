/*
 * Holds a relationship record with seven positional attributes: the six inherited from
 * IFCRELASSIGNS plus a relating resource at index 6. setAllAttributes reads a list into fields
 * through the setters, and getAllAttributes builds a new list from the getters in the same order.
 * The constructor is the typed equivalent of setAllAttributes. A new ArrayList is returned on each
 * call, so changing that list does not change the object.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTORESOURCE extends IFCRELASSIGNS {

    protected IFCRESOURCESELECT relatingResource;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTORESOURCE() {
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
     * @param relatingResource
     **/
    public IFCRELASSIGNSTORESOURCE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCRESOURCESELECT relatingResource) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatedObjectsType(relatedObjectsType);
        // Last step; the other steps set inherited fields and can be reordered without effect.
        setRelatingResource(relatingResource);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Fixed-position reads: at least seven entries are needed, each entry must be null or of
        // the cast type, and index 5 always ends up as a null type.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingResource((IFCRESOURCESELECT) attributes.get(6));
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
        // The resource appears at index 6. Index 4 is never null here because the getter
        // substitutes an empty list.
        attributes.add(getRelatingResource());
        return attributes;
    }


    /**
     * Set the RelatingResource attribute
     * @param relatingResource
     **/
    public void setRelatingResource(IFCRESOURCESELECT relatingResource) {
        // Assigns the reference directly, with no copy or null check.
        this.relatingResource = relatingResource;
    }


    /**
     * Get the RelatingResource attribute
     **/
    public IFCRESOURCESELECT getRelatingResource() {
        return this.relatingResource;
    }
}
