/*
 * Holds a relationship record with seven positional attributes: the six inherited from
 * IFCRELASSIGNS plus a relating control at index 6. The constructor and setAllAttributes fill the
 * same setters in the same order, and getAllAttributes reads them back in that order. This keeps
 * the list form and the field form of the record interchangeable. Any reordering must be made in
 * both list methods at once.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOCONTROL extends IFCRELASSIGNS {

    protected IFCCONTROL relatingControl;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTOCONTROL() {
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
     * @param relatingControl
     **/
    public IFCRELASSIGNSTOCONTROL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCCONTROL relatingControl) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatedObjectsType(relatedObjectsType);
        // The relatingControl field is the only field this class adds; every earlier call sets an
        // inherited field.
        setRelatingControl(relatingControl);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // Positions 0 to 6 are read without a size check, so a list of fewer than seven entries
        // throws IndexOutOfBoundsException. Index 5 must be null or an IFCSTRIPPEDOPTIONAL, and in
        // both cases the stored type ends up null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingControl((IFCCONTROL) attributes.get(6));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        // Goes through the getter, so a null related-objects field appears here as an empty list.
        attributes.add(getRelatedObjects());
        attributes.add(getRelatedObjectsType());
        attributes.add(getRelatingControl());
        return attributes;
    }


    /**
     * Set the RelatingControl attribute
     * @param relatingControl
     **/
    public void setRelatingControl(IFCCONTROL relatingControl) {
        // No validation: null is accepted and is returned as null at index 6 of getAllAttributes.
        this.relatingControl = relatingControl;
    }


    /**
     * Get the RelatingControl attribute
     **/
    public IFCCONTROL getRelatingControl() {
        return this.relatingControl;
    }
}
