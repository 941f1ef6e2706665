/*
 * Holds an address record with a purpose code, a free-text description and a user-defined purpose
 * label, plus lists of persons and organizations linked to it. The three scalar values come in
 * through the constructor, their setters or setAllAttributes. The two lists come in only through
 * their own setters. getAllAttributes flattens all five into one list, with the two lists after
 * the scalars.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("serial")
public class IFCADDRESS extends SuperRoot implements IFCOBJECTREFERENCESELECT {

    protected IFCADDRESSTYPEENUM purpose;

    protected IFCTEXT description;

    protected IFCLABEL userDefinedPurpose;

    /**
     * Stays null until setOfPerson is called; getOfPerson then returns an empty list in place of
     * the null.
     */
    protected List<IFCPERSON> ofPerson = null;

    protected List<IFCORGANIZATION> ofOrganization = null;

    public IFCADDRESS() {
    }

    public IFCADDRESS(IFCADDRESSTYPEENUM purpose, IFCTEXT description, IFCLABEL userDefinedPurpose) {
        setPurpose(purpose);
        setDescription(description);
        setUserDefinedPurpose(userDefinedPurpose);
    }

    /**
     * Reads positions 0 to 2 only, so any further entries are ignored. A list shorter than three
     * fails on get. A value of the wrong type fails its cast with ClassCastException.
     */
    public void setAllAttributes(List allAttributes) {
        this.setPurpose((IFCADDRESSTYPEENUM) allAttributes.get(0));
        this.setDescription((IFCTEXT) allAttributes.get(1));
        this.setUserDefinedPurpose((IFCLABEL) allAttributes.get(2));
    }

    /**
     * Returns five entries: purpose, description, userDefinedPurpose, then the person list and the
     * organization list. Only the first three line up with what setAllAttributes reads.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getPurpose());
        returnList.add(this.getDescription());
        returnList.add(this.getUserDefinedPurpose());
        returnList.add(this.getOfPerson());
        returnList.add(this.getOfOrganization());
        return returnList;
    }

    public void setPurpose(IFCADDRESSTYPEENUM purpose) {
        this.purpose = purpose;
    }

    public IFCADDRESSTYPEENUM getPurpose() {
        return this.purpose;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return this.description;
    }

    public void setUserDefinedPurpose(IFCLABEL userDefinedPurpose) {
        this.userDefinedPurpose = userDefinedPurpose;
    }

    public IFCLABEL getUserDefinedPurpose() {
        return this.userDefinedPurpose;
    }

    public void setOfPerson(List<IFCPERSON> ofPerson) {
        this.ofPerson = ofPerson;
    }

    public List<IFCPERSON> getOfPerson() {
        if(this.ofPerson == null)
        {
            // This is an immutable shared empty list, so a caller that adds to it gets
            // UnsupportedOperationException rather than a list stored on this object.
            return Collections.emptyList();
        }
        return this.ofPerson;
    }

    public void setOfOrganization(List<IFCORGANIZATION> ofOrganization) {
        this.ofOrganization = ofOrganization;
    }

    public List<IFCORGANIZATION> getOfOrganization() {
        if(this.ofOrganization == null)
        {
            return Collections.emptyList();
        }
        return this.ofOrganization;
    }

}
