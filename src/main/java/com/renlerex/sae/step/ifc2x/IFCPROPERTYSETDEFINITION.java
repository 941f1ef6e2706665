/*
 * Base for property set definitions, adding two inverse relationship vectors to the identity
 * attributes globalId, ownerHistory, name and description set through inherited setters.
 * Subclasses such as IFCPROPERTYSET extend both the positional setter and the getter by placing
 * their own attributes before the inverse ones.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYSETDEFINITION extends IFCPROPERTYDEFINITION {

    // INVERSE attributes
    protected IFCRELDEFINESBYPROPERTIES_VECTOR propertyDefinitionOf =
            null;
    /**
     * Both inverse vectors start null rather than empty, unlike explicit vector attributes such as
     * hasProperties in IFCPROPERTYSET, so callers must check for null before iterating.
     */
    protected IFCTYPEOBJECT_VECTOR definesType =
            null;


    /**
     * Leaves all attributes unset; the inverse vectors stay null until their setters are called.
     */
    public IFCPROPERTYSETDEFINITION() { }

    public IFCPROPERTYSETDEFINITION(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description
    ) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // Reads exactly indices 0-3 and restores no inverse attribute, so a list from
        // getAllAttributes round-trips only its first four entries.
        this.setGlobalId(
                (IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory(
                (IFCOWNERHISTORY) attributes.get(1));
        this.setName(
                (IFCLABEL) attributes.get(2));
        this.setDescription(
                (IFCTEXT) attributes.get(3));
    }

    /**
     * Seven entries: the four explicit attributes, then hasAssociations from the parent class,
     * then the two inverse vectors declared here, any of which may be null.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getPropertyDefinitionOf());
        attributes.add(this.getDefinesType());
        return attributes;
    }

    /**
     * Stores the given vector by reference; passing null returns the field to its initial state.
     */
    public void setPropertyDefinitionOf(
            IFCRELDEFINESBYPROPERTIES_VECTOR propertyDefinitionOf) {
        this.propertyDefinitionOf = propertyDefinitionOf;
    }

    public IFCRELDEFINESBYPROPERTIES_VECTOR getPropertyDefinitionOf() {
        return propertyDefinitionOf;
    }

    public void setDefinesType(
            IFCTYPEOBJECT_VECTOR definesType) {
        this.definesType = definesType;
    }

    public IFCTYPEOBJECT_VECTOR getDefinesType() {
        return definesType;
    }
}
