/*
 * Stores an actor object's attributes on top of IFCOBJECT, set through the constructor or
 * positionally via setAllAttributes. getAllAttributes returns the six own attributes in
 * constructor order, then eleven inherited relationship lists, and finally isActingUpon, eighteen
 * entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCACTOR extends IFCOBJECT {

    protected IFCACTORSELECT theActor;
    /**
     * Null until setIsActingUpon is called; getIsActingUpon hides that null from callers.
     */
    protected List<IFCRELASSIGNSTOACTOR> isActingUpon = null;


    public IFCACTOR() {
    }

    public IFCACTOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCACTORSELECT theActor) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setTheActor(theActor);
    }


    /**
     * Reads indices 0 to 5 only, so a list from getAllAttributes can be passed back; index 5 must
     * be an IFCACTORSELECT or the cast throws ClassCastException.
     */
    public void setAllAttributes(List list) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setObjectType((IFCLABEL) list.get(4));
        this.setTheActor((IFCACTORSELECT) list.get(5));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getTheActor());
        list.add(this.getHasAssignments());
        list.add(this.getNests());
        list.add(this.getIsNestedBy());
        list.add(this.getHasContext());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDeclaredBy());
        list.add(this.getDeclares());
        list.add(this.getIsTypedBy());
        list.add(this.getIsDefinedBy());
        list.add(this.getIsActingUpon());
        return list;
    }


    public void setTheActor(IFCACTORSELECT theActor) {
        this.theActor = theActor;
    }

    public IFCACTORSELECT getTheActor() {
        return this.theActor;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up through
     * getIsActingUpon.
     */
    public void setIsActingUpon(List<IFCRELASSIGNSTOACTOR> isActingUpon) {
        this.isActingUpon = isActingUpon;
    }

    /**
     * Returns an immutable empty list while nothing has been set, so callers can iterate without a
     * null check but cannot add to the result; to record relationships, pass a mutable list to
     * setIsActingUpon first.
     */
    public List<IFCRELASSIGNSTOACTOR> getIsActingUpon() {
        if (isActingUpon == null) {
            return Collections.emptyList();
        } else {
            return this.isActingUpon;
        }
    }


}
