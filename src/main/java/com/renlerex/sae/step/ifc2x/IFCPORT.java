/*
 * Connection point of a product. The seven product attributes are set through the constructor or
 * setAllAttributes, while the containing relation and the two connection lists are filled only
 * through their own setters. getAllAttributes returns all of them, so the three port relations
 * appear in its output even though no list input ever sets them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPORT extends IFCPRODUCT {

    protected IFCRELCONNECTSPORTTOELEMENT containedIn;
    /**
     * Both connection lists start as null, not empty, so callers of the getters must check for
     * null before iterating.
     */
    protected IFCRELCONNECTSPORTS_VECTOR connectedFrom = null;
    protected IFCRELCONNECTSPORTS_VECTOR connectedTo = null;


    public IFCPORT() {
    }

    public IFCPORT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
    }

    /**
     * Reads indices 0-6 only. Entries past 6 are ignored, and fewer than seven throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List values) {
        setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
        setOwnerHistory((IFCOWNERHISTORY) values.get(1));
        setName((IFCLABEL) values.get(2));
        setDescription((IFCTEXT) values.get(3));
        setObjectType((IFCLABEL) values.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) values.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) values.get(6));
    }

    /**
     * Sixteen entries: the seven product attributes at indices 0-6, six inherited relation lists
     * at 7-12, then containedIn, connectedFrom and connectedTo at 13-15.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getGlobalId());
        all.add(getOwnerHistory());
        all.add(getName());
        all.add(getDescription());
        all.add(getObjectType());
        all.add(getObjectPlacement());
        all.add(getRepresentation());
        all.add(getHasAssignments());
        all.add(getIsDecomposedBy());
        all.add(getDecomposes());
        all.add(getHasAssociations());
        all.add(getIsDefinedBy());
        all.add(getReferencedBy());

        all.add(getContainedIn());
        all.add(getConnectedFrom());
        all.add(getConnectedTo());

        return all;
    }

    public void setContainedIn(IFCRELCONNECTSPORTTOELEMENT containedIn) {
        this.containedIn = containedIn;
    }

    public IFCRELCONNECTSPORTTOELEMENT getContainedIn() {
        return containedIn;
    }

    public void setConnectedFrom(IFCRELCONNECTSPORTS_VECTOR connectedFrom) {
        this.connectedFrom = connectedFrom;
    }

    public IFCRELCONNECTSPORTS_VECTOR getConnectedFrom() {
        return connectedFrom;
    }

    public void setConnectedTo(IFCRELCONNECTSPORTS_VECTOR connectedTo) {
        this.connectedTo = connectedTo;
    }

    public IFCRELCONNECTSPORTS_VECTOR getConnectedTo() {
        return connectedTo;
    }
}
