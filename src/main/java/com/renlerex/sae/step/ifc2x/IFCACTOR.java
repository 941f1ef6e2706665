/*
 * Holds one actor entity as attribute objects: five inherited object attributes, its own theActor,
 * and an isActingUpon collection. Values come in through the full constructor, the single setters,
 * or setAllAttributes, which reads a positional list. getAllAttributes writes them back in the
 * same order and then appends the inverse relations. The first six positions of the two lists line
 * up, so a list from getAllAttributes can be passed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCACTOR extends IFCOBJECT {

    // Core Attributes
    protected IFCACTORSELECT theActor;

    // Extension Attributes
    protected IFCRELASSIGNSTOACTOR_VECTOR isActingUpon = null;

    public IFCACTOR() {

    }

    public IFCACTOR(IFCGLOBALLYUNIQUEID globallyUniqueId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                    IFCTEXT description, IFCLABEL objectType, IFCACTORSELECT theActor) {

        setGlobalId(globallyUniqueId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setTheActor(theActor);
    }

    /**
     * Needs at least six entries, index 0 global id through index 5 the actor. A shorter list
     * throws IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException; in
     * both cases the setters before it have already run.
     */
    public void setAllAttributes(List allAttr) {
        
        setGlobalId((IFCGLOBALLYUNIQUEID) allAttr.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allAttr.get(1)); 
        setName((IFCLABEL) allAttr.get(2));
        setDescription((IFCTEXT) allAttr.get(3));
        setObjectType((IFCLABEL) allAttr.get(4));
        setTheActor((IFCACTORSELECT) allAttr.get(5));
    }

    /**
     * Returns twelve entries. Indices 0–5 match what setAllAttributes reads, and indices 6–11 are
     * the inverse relations, which may be null.
     */
    public List getAllAttributes() {
        
        ArrayList allAttr = new ArrayList();
        
        allAttr.add(getGlobalId());
        allAttr.add(getOwnerHistory());
        allAttr.add(getName());
        allAttr.add(getDescription());
        allAttr.add(getObjectType());
        allAttr.add(getTheActor());
        allAttr.add(getHasAssignments());
        allAttr.add(getIsDecomposedBy());
        allAttr.add(getDecomposes());
        allAttr.add(getHasAssociations());
        allAttr.add(getIsDefinedBy());
        allAttr.add(getIsActingUpon());
        
        return allAttr;
    }

    public void setTheActor(IFCACTORSELECT theActor) {
        this.theActor = theActor;
    }

    public IFCACTORSELECT getTheActor() {
        return this.theActor;
    }

    public void setIsActingUpon(IFCRELASSIGNSTOACTOR_VECTOR isActingUpon) {
        this.isActingUpon = isActingUpon;
    }

    public IFCRELASSIGNSTOACTOR_VECTOR getIsActingUpon() {
        return this.isActingUpon;
    }
}
