/*
 * Stores an address as three own attributes (purpose, description and user-defined purpose) plus
 * two inverse collections that link it to persons and organizations. The constructor and
 * setAllAttributes fill only the three own attributes; the inverse collections change only through
 * their own setters. getAllAttributes lists all five with the own attributes first, so its first
 * three positions match what setAllAttributes reads. Implementing IFCOBJECTREFERENCESELECT lets an
 * address stand wherever that type is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCADDRESS extends SuperRoot 
                        implements IFCOBJECTREFERENCESELECT {

    protected IFCADDRESSTYPEENUM purpose;
    protected IFCTEXT description;
    protected IFCLABEL userDefinedPurpose;
    /**
     * Null until setOfPerson is called. It appears at index 3 of getAllAttributes, with
     * ofOrganization at index 4, and setAllAttributes never reads either.
     */
    protected IFCPERSON_VECTOR ofPerson = null;
    protected IFCORGANIZATION_VECTOR ofOrganization = null;

    public IFCADDRESS() {
    }

    public IFCADDRESS(IFCADDRESSTYPEENUM purpose, IFCTEXT description, IFCLABEL userDefinedPurpose) {

        setPurpose(purpose);
        setDescription(description);
        setUserDefinedPurpose(userDefinedPurpose);
    }

    /**
     * Reads indices 0–2, so a five-entry list from getAllAttributes also works, because its
     * trailing inverse entries are ignored.
     */
    public void setAllAttributes(List allAttr) {

        setPurpose ((IFCADDRESSTYPEENUM) allAttr.get(0)); 
        setDescription((IFCTEXT) allAttr.get(1)); 
        setUserDefinedPurpose((IFCLABEL) allAttr.get(2));
    }

    /**
     * The last two entries may be null when no person or organization collection has been set.
     */
    public List getAllAttributes() {

        ArrayList allAttr = new ArrayList();

        allAttr.add(getPurpose());
        allAttr.add(getDescription());
        allAttr.add(getUserDefinedPurpose());
        allAttr.add(getOfPerson());
        allAttr.add(getOfOrganization());
        
        return allAttr;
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

    public void setOfPerson(IFCPERSON_VECTOR ofperson) {
        this.ofPerson = ofperson;
    }

    public IFCPERSON_VECTOR getOfPerson() {
        return this.ofPerson;
    }

    public void setOfOrganization(IFCORGANIZATION_VECTOR ofOrganization) {
        this.ofOrganization = ofOrganization;
    }

    public IFCORGANIZATION_VECTOR getOfOrganization() {
        return this.ofOrganization;
    }
}
