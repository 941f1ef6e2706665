/*
 * Keeps a telecom address record: three address values handled by the parent class plus six
 * contact values of its own, four of them lists. Values come in through the constructor, the
 * single setters or setAllAttributes, and go out through the getters or getAllAttributes, all
 * using one fixed positional order. Unset list fields are stored as null but never read back as
 * null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTELECOMADDRESS extends IFCADDRESS {
    /**
     * Null means not set. Each list field holds the very list the caller passed, not a copy, so
     * later changes the caller makes to that list show through here.
     */
    protected List<IFCLABEL>                 telephoneNumbers        = null;
    protected List<IFCLABEL>                 facsimileNumbers        = null;
    protected IFCLABEL                       pagerNumber;
    protected List<IFCLABEL>                 electronicMailAddresses = null;
    protected IFCURIREFERENCE                wWWHomePageURL;
    protected List<IFCURIREFERENCE>          messagingIDs            = null;

    public IFCTELECOMADDRESS() {}

    public IFCTELECOMADDRESS(
            IFCADDRESSTYPEENUM purpose, IFCTEXT description, IFCLABEL userDefinedPurpose,
            List<IFCLABEL> telephoneNumbers, List<IFCLABEL> facsimileNumbers, IFCLABEL pagerNumber,
            List<IFCLABEL> electronicMailAddresses, IFCURIREFERENCE wWWHomePageURL, List<IFCURIREFERENCE> messagingIDs) {
        this.setPurpose(purpose);
        this.setDescription(description);
        this.setUserDefinedPurpose(userDefinedPurpose);
        this.setTelephoneNumbers(telephoneNumbers);
        this.setFacsimileNumbers(facsimileNumbers);
        this.setPagerNumber(pagerNumber);
        this.setElectronicMailAddresses(electronicMailAddresses);
        this.setWWWHomePageURL(wWWHomePageURL);
        this.setMessagingIDs(messagingIDs);
    }

    /**
     * Reads positions 0 to 8 only, in constructor order; entries past 8 are ignored. Positions 3,
     * 4, 6 and 8 are cast to a raw List, so their element types go unchecked. A list shorter than
     * nine entries throws on get, and an entry of the wrong type throws ClassCastException after
     * the earlier setters have run. A null entry stores null, which for the list fields reads back
     * as empty.
     */
    @Override
    public void setAllAttributes(List attributes) {
        this.setPurpose((IFCADDRESSTYPEENUM) attributes.get(0));
        this.setDescription((IFCTEXT) attributes.get(1));
        this.setUserDefinedPurpose((IFCLABEL) attributes.get(2));
        this.setTelephoneNumbers((List) attributes.get(3));
        this.setFacsimileNumbers((List) attributes.get(4));
        this.setPagerNumber((IFCLABEL) attributes.get(5));
        this.setElectronicMailAddresses((List) attributes.get(6));
        this.setWWWHomePageURL((IFCURIREFERENCE) attributes.get(7));
        this.setMessagingIDs((List) attributes.get(8));
    }

    /**
     * Returns a new list of eleven entries: positions 0 to 8 match setAllAttributes, and
     * getOfPerson and getOfOrganization sit at 9 and 10. Passing this list back to
     * setAllAttributes therefore restores only the first nine.
     */
    @Override
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getPurpose());
        attributes.add(this.getDescription());
        attributes.add(this.getUserDefinedPurpose());
        attributes.add(this.getTelephoneNumbers());
        attributes.add(this.getFacsimileNumbers());
        attributes.add(this.getPagerNumber());
        attributes.add(this.getElectronicMailAddresses());
        attributes.add(this.getWWWHomePageURL());
        attributes.add(this.getMessagingIDs());
        attributes.add(this.getOfPerson());
        attributes.add(this.getOfOrganization());
        return attributes;
    }

    public void setTelephoneNumbers(List<IFCLABEL> telephoneNumbers) {
        this.telephoneNumbers = telephoneNumbers;
    }
    
    /**
     * Collections.emptyList() cannot be modified, so adding to the result for an unset field
     * throws UnsupportedOperationException. Once a list is set, that stored list is returned and
     * edits to it change this object.
     */
    public List<IFCLABEL> getTelephoneNumbers() {
        if(this.telephoneNumbers == null) 
            return Collections.emptyList();
        else 
            return this.telephoneNumbers;
    }
    
    public void setFacsimileNumbers(List<IFCLABEL> facsimileNumbers) {
        this.facsimileNumbers = facsimileNumbers;
    }
    
    public List<IFCLABEL> getFacsimileNumbers() {
        if(this.facsimileNumbers == null) 
            return Collections.emptyList();
        else 
            return this.facsimileNumbers;
    }
    
    public void setPagerNumber(IFCLABEL pagerNumber) {
        this.pagerNumber = pagerNumber;
    }
    
    public IFCLABEL getPagerNumber() {
        return this.pagerNumber;
    }
    
    public void setElectronicMailAddresses(List<IFCLABEL> electronicMailAddresses) {
        this.electronicMailAddresses = electronicMailAddresses;
    }
    
    public List<IFCLABEL> getElectronicMailAddresses() {
        if(this.electronicMailAddresses == null) 
            return Collections.emptyList();
        else 
            return this.electronicMailAddresses;
    }
    
    public void setWWWHomePageURL(IFCURIREFERENCE wWWHomePageURL) {
        this.wWWHomePageURL = wWWHomePageURL;
    }
    
    public IFCURIREFERENCE getWWWHomePageURL() {
        return this.wWWHomePageURL;
    }
    
    public void setMessagingIDs(List<IFCURIREFERENCE> messagingIDs) {
        this.messagingIDs = messagingIDs;
    }
    
    public List<IFCURIREFERENCE> getMessagingIDs() {
        if(this.messagingIDs == null) 
            return Collections.emptyList();
        else 
            return this.messagingIDs;
    }
    
}
