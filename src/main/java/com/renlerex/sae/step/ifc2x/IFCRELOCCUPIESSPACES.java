/*
 * Represents an IFCRELOCCUPIESSPACES relation that adds no fields to IFCRELASSIGNSTOACTOR. Its
 * eight values are stored through inherited setters, and the class only fixes their order for the
 * constructor and for the attribute list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY IfcRelOccupiesSpaces

public class IFCRELOCCUPIESSPACES extends IFCRELASSIGNSTOACTOR {
    // Constructor
    public IFCRELOCCUPIESSPACES() {
    }

    // Constructor with arguments
    public IFCRELOCCUPIESSPACES(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCOBJECTDEFINITION_VECTOR aRelatedObjects, IFCOBJECTTYPEENUM aRelatedObjectsType, IFCACTOR aRelatingActor, IFCACTORROLE aActingRole) {
        // Each argument goes through its setter in list order.
        setGlobalId(aGlobalId);
        setOwnerHistory(aOwnerHistory);
        setName(aName);
        setDescription(aDescription);
        setRelatedObjects(aRelatedObjects);
        setRelatedObjectsType(aRelatedObjectsType);
        setRelatingActor(aRelatingActor);
        setActingRole(aActingRole);
    }

    // SET all attributes together
    @Override
    public void setAllAttributes(List attribs) {
        // Index 4 is the related objects vector, 5 its type enum, 6 the relating actor and 7 the
        // acting role. At least eight items are needed, or IndexOutOfBoundsException is thrown
        // partway through.
        setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
        setName((IFCLABEL) attribs.get(2));
        setDescription((IFCTEXT) attribs.get(3));
        setRelatedObjects((IFCOBJECTDEFINITION_VECTOR) attribs.get(4));
        setRelatedObjectsType((IFCOBJECTTYPEENUM) attribs.get(5));
        setRelatingActor((IFCACTOR) attribs.get(6));
        setActingRole((IFCACTORROLE) attribs.get(7));
    }

    @Override
    public List getAllAttributes() {
        // Built fresh on every call, in the exact order setAllAttributes expects.
        List attribs = new ArrayList();
        attribs.add(getGlobalId());
        attribs.add(getOwnerHistory());
        attribs.add(getName());
        attribs.add(getDescription());
        attribs.add(getRelatedObjects());
        attribs.add(getRelatedObjectsType());
        attribs.add(getRelatingActor());
        attribs.add(getActingRole());
        return attribs;
    }
}
