/*
 * Represents an IFCRELNESTS relation with no fields of its own: all six values are stored through
 * inherited setters, and this class only fixes their constructor and list order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY IfcRelNests

public class IFCRELNESTS extends IFCRELDECOMPOSES {
    // Constructor
    public IFCRELNESTS() {
    }

    // Constructor with arguments
    public IFCRELNESTS(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCOBJECTDEFINITION aRelatingObject, IFCOBJECTDEFINITION_VECTOR aRelatedObjects) {
        // The relating object is set before the related objects, the same order as list indices 4
        // and 5.
        setGlobalId(aGlobalId);
        setOwnerHistory(aOwnerHistory);
        setName(aName);
        setDescription(aDescription);
        setRelatingObject(aRelatingObject);
        setRelatedObjects(aRelatedObjects);
    }

    // SET all attributes together
    @Override
    public void setAllAttributes(List attribs) {
        // A list shorter than six throws IndexOutOfBoundsException and a mistyped item throws
        // ClassCastException, after the preceding items are already applied.
        setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
        setName((IFCLABEL) attribs.get(2));
        setDescription((IFCTEXT) attribs.get(3));
        setRelatingObject((IFCOBJECTDEFINITION) attribs.get(4));
        setRelatedObjects((IFCOBJECTDEFINITION_VECTOR) attribs.get(5));
    }

    @Override
    public List getAllAttributes() {
        // Returns a new list on each call, in the order setAllAttributes reads.
        List attribs = new ArrayList();
        attribs.add(getGlobalId());
        attribs.add(getOwnerHistory());
        attribs.add(getName());
        attribs.add(getDescription());
        attribs.add(getRelatingObject());
        attribs.add(getRelatedObjects());
        return attribs;
    }

    // RelatingObject
    // inherited from IFCRELDECOMPOSES
    // setter and getter
    // RelatedObjects
    // inherited from IFCRELDECOMPOSES
    // setter and getter
}
