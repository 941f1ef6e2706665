/*
 * Holds one relationship record with eight positional attributes: the six inherited from
 * IFCRELASSIGNS, then a relating actor and an acting role. Values come in through the full
 * constructor or through setAllAttributes, and go out through getAllAttributes in the same order,
 * so whatever is written at index i is read back at index i. Both entry paths pass the
 * related-objects type through the IFCSTRIPPEDOPTIONAL overload, which leaves that field null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOACTOR extends IFCRELASSIGNS {

    /**
     * Attribute at index 6; stays null until set by either entry path.
     */
    protected IFCACTOR relatingActor;
    /**
     * Attribute at index 7, the last position read and written.
     */
    protected IFCACTORROLE actingRole;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTOACTOR() {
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
     * @param relatingActor
     * @param actingRole
     **/
    public IFCRELASSIGNSTOACTOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCACTOR relatingActor, IFCACTORROLE actingRole) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        // The parameter is typed IFCSTRIPPEDOPTIONAL, so this call binds to the overload that sets
        // relatedObjectsType to null, whatever value is passed.
        setRelatedObjectsType(relatedObjectsType);
        setRelatingActor(relatingActor);
        setActingRole(actingRole);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Reads by fixed position, so the list must hold at least eight entries. A shorter list
        // makes get throw IndexOutOfBoundsException, and an entry of the wrong type makes its cast
        // throw ClassCastException. A null entry passes the cast and stores null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingActor((IFCACTOR) attributes.get(6));
        setActingRole((IFCACTORROLE) attributes.get(7));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        // Round trip example: after setAllAttributes with null at index 4, index 4 here is an
        // empty list rather than null, and index 5 is null.
        attributes.add(getRelatedObjectsType());
        attributes.add(getRelatingActor());
        attributes.add(getActingRole());
        return attributes;
    }


    /**
     * Set the RelatingActor attribute
     * @param relatingActor
     **/
    public void setRelatingActor(IFCACTOR relatingActor) {
        // Stores the reference as given, with no copy and no null check.
        this.relatingActor = relatingActor;
    }


    /**
     * Get the RelatingActor attribute
     **/
    public IFCACTOR getRelatingActor() {
        return this.relatingActor;
    }


    /**
     * Set the ActingRole attribute
     * @param actingRole
     **/
    public void setActingRole(IFCACTORROLE actingRole) {
        this.actingRole = actingRole;
    }


    /**
     * Get the ActingRole attribute
     **/
    public IFCACTORROLE getActingRole() {
        return this.actingRole;
    }
}
