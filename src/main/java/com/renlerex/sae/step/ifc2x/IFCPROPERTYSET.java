/*
 * Holds a named set of properties: the four attributes inherited from the property set definition
 * plus a vector of properties. The fields can be filled in three ways: one setter at a time,
 * through the full constructor, or by position through setAllAttributes. getAllAttributes returns
 * the same leading order, followed by three inverse attributes from the parent classes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYSET extends IFCPROPERTYSETDEFINITION {

    /**
     * Starts as an empty vector, so a set built with the no-arg constructor has no properties
     * rather than null; the full constructor and setHasProperties replace it by reference.
     */
    protected IFCPROPERTY_VECTOR hasProperties =
            new IFCPROPERTY_VECTOR();

    public IFCPROPERTYSET() { }

    public IFCPROPERTYSET(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCPROPERTY_VECTOR hasProperties
    ) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);

        // From IFCPROPERTYSET
        setHasProperties(hasProperties);
    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // Positional contract: indices 0-3 are the inherited attributes and index 4 is the
        // property vector. A shorter list throws IndexOutOfBoundsException, and a wrong type at
        // any index throws ClassCastException, with the setters before it already applied.
        this.setGlobalId(
                (IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory(
                (IFCOWNERHISTORY) attributes.get(1));
        this.setName(
                (IFCLABEL) attributes.get(2));
        this.setDescription(
                (IFCTEXT) attributes.get(3));

        // IFCPROPERTYSET
        this.setHasProperties(
                (IFCPROPERTY_VECTOR) attributes.get(4));

    }

    /**
     * Returns eight entries: the five explicit ones in setAllAttributes order, then
     * hasAssociations, propertyDefinitionOf and definesType; setAllAttributes does not read those
     * last three back.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getHasProperties());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getPropertyDefinitionOf());
        attributes.add(this.getDefinesType());
        return attributes;
    }

    public void setHasProperties(
            IFCPROPERTY_VECTOR hasProperties) {
        this.hasProperties = hasProperties;
    }

    public IFCPROPERTY_VECTOR getHasProperties() {
        return hasProperties;
    }

}
