/*
 * Holds a postal address as typed label fields on top of the inherited purpose, description and
 * user-defined purpose. Values arrive either through the ten-argument constructor or through
 * setAllAttributes, which reads a positional list. getAllAttributes writes the values back out in
 * that same order and then appends the inherited person and organization values. The setters only
 * assign references, so a caller that keeps an IFCLABEL_VECTOR it passed in shares it with this
 * object.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPOSTALADDRESS extends IFCADDRESS {
    
    protected IFCLABEL internalLocation;
    /**
     * Starts as an empty vector rather than null. setAddressLines and both ways of filling the
     * object replace it with whatever they are given, including null.
     */
    protected IFCLABEL_VECTOR addressLines = new IFCLABEL_VECTOR();
    protected IFCLABEL postalBox;
    protected IFCLABEL town;
    protected IFCLABEL region;
    protected IFCLABEL postalCode;
    protected IFCLABEL country;

    /** Creates a new instance of IFCPOSTALADDRESS */
    public IFCPOSTALADDRESS() {
    }
    
    /**
     * Arguments map one-to-one onto positions 0 to 9 of the list read by setAllAttributes, so the
     * two ways of building an address fill the same fields.
     */
    public IFCPOSTALADDRESS( IFCADDRESSTYPEENUM purpose, IFCTEXT description, IFCLABEL userDefinedPurpose, IFCLABEL internal_location, IFCLABEL_VECTOR address_lines, IFCLABEL postal_box, IFCLABEL town, IFCLABEL region, IFCLABEL postal_code, IFCLABEL country ) {
        setPurpose(purpose);
        setDescription(description);
        setUserDefinedPurpose(userDefinedPurpose);
        setInternalLocation(internal_location);
        setAddressLines(address_lines);
        setPostalBox(postal_box);
        setTown(town);
        setRegion(region);
        setPostalCode(postal_code);
        setCountry(country);
    }
    
    @Override
    public void setAllAttributes(List attributes) {
       // Expects at least ten entries. A shorter list throws IndexOutOfBoundsException, and an
       // entry of the wrong type throws ClassCastException partway through; in both cases the
       // fields set before the failure keep their new values.
       setPurpose((IFCADDRESSTYPEENUM)attributes.get(0));
       setDescription((IFCTEXT)attributes.get(1));
       setUserDefinedPurpose((IFCLABEL)attributes.get(2));
       setInternalLocation((IFCLABEL)attributes.get(3));
       setAddressLines((IFCLABEL_VECTOR)attributes.get(4));
       setPostalBox((IFCLABEL)attributes.get(5));
       setTown((IFCLABEL)attributes.get(6));
       setRegion((IFCLABEL)attributes.get(7));
       setPostalCode((IFCLABEL)attributes.get(8));
       setCountry((IFCLABEL)attributes.get(9));
    }
    
    @Override
    public List getAllAttributes() {
       // Positions 0 to 9 mirror setAllAttributes. Positions 10 and 11 carry getOfPerson and
       // getOfOrganization, which setAllAttributes does not read back.
       ArrayList attributes = new ArrayList();
       attributes.add(getPurpose());
       attributes.add(getDescription());
       attributes.add(getUserDefinedPurpose());
       attributes.add(getInternalLocation());
       attributes.add(getAddressLines());
       attributes.add(getPostalBox());
       attributes.add(getTown());
       attributes.add(getRegion());
       attributes.add(getPostalCode());
       attributes.add(getCountry());
       attributes.add(getOfPerson());
       attributes.add(getOfOrganization());
       return attributes;
    }
    
    
    public void setInternalLocation(IFCLABEL internal_location) {
        this.internalLocation = internal_location;
    }
    
    public IFCLABEL getInternalLocation() {
        return internalLocation;
    }
    
    public void setAddressLines(IFCLABEL_VECTOR address_lines) {
        this.addressLines = address_lines;
    }
    
    public IFCLABEL_VECTOR getAddressLines() {
        return addressLines;
    }
    
    public void setPostalBox(IFCLABEL postal_box) {
        this.postalBox = postal_box;
    }
    
    public IFCLABEL getPostalBox() {
        return postalBox;
    }
    
    public void setTown(IFCLABEL t) {
        this.town = t;
    }
    
    public IFCLABEL getTown() {
        return town;
    }
    
    public void setRegion(IFCLABEL r) {
        this.region = r;
    }
    
    public IFCLABEL getRegion() {
        return region;
    }
    
    public void setPostalCode(IFCLABEL postal_code) {
        this.postalCode = postal_code;
    }
    
    public IFCLABEL getPostalCode() {
        return postalCode;
    }
    
    public void setCountry(IFCLABEL c) {
        this.country = c;
    }
    
    public IFCLABEL getCountry() {
        return country;
    }
}
