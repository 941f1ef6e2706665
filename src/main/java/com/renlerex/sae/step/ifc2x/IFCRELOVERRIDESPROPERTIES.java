/*
 * Represents an IFCRELOVERRIDESPROPERTIES relation: six inherited values plus a vector of
 * overriding properties. The constructor, setAllAttributes and getAllAttributes all use one order,
 * with the new vector last at index 6.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY IfcRelOverridesProperties

public class IFCRELOVERRIDESPROPERTIES extends IFCRELDEFINESBYPROPERTIES {
    /**
     * Starts as an empty vector, so getOverridingProperties is non-null on a fresh no-argument
     * instance.
     */
    protected IFCPROPERTY_VECTOR overridingProperties = new IFCPROPERTY_VECTOR();

    // Constructor
    public IFCRELOVERRIDESPROPERTIES() {
    }

    // Constructor with arguments
    public IFCRELOVERRIDESPROPERTIES(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCOBJECT_VECTOR aRelatedObjects, IFCPROPERTYSETDEFINITION aRelatingPropertyDefinition, IFCPROPERTY_VECTOR aOverridingProperties) {
        setGlobalId(aGlobalId);
        setOwnerHistory(aOwnerHistory);
        setName(aName);
        setDescription(aDescription);
        setRelatedObjects(aRelatedObjects);
        setRelatingPropertyDefinition(aRelatingPropertyDefinition);
        setOverridingProperties(aOverridingProperties);
    }


    @Override
    public void setAllAttributes(List attribs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
        setName((IFCLABEL) attribs.get(2));
        setDescription((IFCTEXT) attribs.get(3));
        // Related objects are cast to IFCOBJECT_VECTOR here, so a list item of another vector type
        // fails with ClassCastException.
        setRelatedObjects((IFCOBJECT_VECTOR) attribs.get(4));
        setRelatingPropertyDefinition((IFCPROPERTYSETDEFINITION) attribs.get(5));
        setOverridingProperties((IFCPROPERTY_VECTOR) attribs.get(6));
    }

    @Override
    public List getAllAttributes() {
        // A new list is built on each call.
        List attribs = new ArrayList();
        attribs.add(getGlobalId());
        attribs.add(getOwnerHistory());
        attribs.add(getName());
        attribs.add(getDescription());
        attribs.add(getRelatedObjects());
        attribs.add(getRelatingPropertyDefinition());
        attribs.add(getOverridingProperties());
        return attribs;
    }

    // Set OverridingProperties
    public void setOverridingProperties(IFCPROPERTY_VECTOR pVal) {
        // Keeps the given vector itself rather than copying it, dropping the empty default; null
        // is stored as is.
        overridingProperties = pVal;
    }

    // Get OverridingProperties
    public IFCPROPERTY_VECTOR getOverridingProperties() {
        return overridingProperties;
    }

}
