/*
 * Holds the fields of a postal address on top of the purpose, description and user-defined purpose
 * it inherits. The constructor and setAllAttributes fill the same ten attributes in the same
 * order, purpose first and country last, so index n of the parameter list matches the n-th
 * constructor argument. getAllAttributes returns those ten followed by the inherited person and
 * organization links, twelve values in all. Every single label may be null, while the address
 * lines read as an empty list when unset.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//= ENTITY
/**
* The postal address is a representation of an address used to define postal coordinates for collecting or delivering mail.
*/
public class IFCPOSTALADDRESS
    extends IFCADDRESS
{

    //= ATTRIBUTES

    protected IFCLABEL internalLocation = null;    
    /**
     * The only list attribute here; its getter never returns null, unlike the label getters.
     */
    protected List<IFCLABEL> addressLines = null;
    protected IFCLABEL postalBox = null;    
    protected IFCLABEL town = null;    
    protected IFCLABEL region = null;    
    protected IFCLABEL postalCode = null;    
    protected IFCLABEL country = null;    

    //= CONSTRUCTORS

    public IFCPOSTALADDRESS() {
    }
    
    /**
     * Setters run in parameter order and each only stores its argument.
     */
    public IFCPOSTALADDRESS(IFCADDRESSTYPEENUM inPurpose, IFCTEXT inDescription, IFCLABEL inUserDefinedPurpose, IFCLABEL inInternalLocation, List<IFCLABEL> inAddressLines, IFCLABEL inPostalBox, IFCLABEL inTown, IFCLABEL inRegion, IFCLABEL inPostalCode, IFCLABEL inCountry) {
        setPurpose(inPurpose);
        setDescription(inDescription);
        setUserDefinedPurpose(inUserDefinedPurpose);
        setInternalLocation(inInternalLocation);
        setAddressLines(inAddressLines);
        setPostalBox(inPostalBox);
        setTown(inTown);
        setRegion(inRegion);
        setPostalCode(inPostalCode);
        setCountry(inCountry);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        setPurpose((IFCADDRESSTYPEENUM)inParameters.get(0));
        setDescription((IFCTEXT)inParameters.get(1));
        setUserDefinedPurpose((IFCLABEL)inParameters.get(2));
        setInternalLocation((IFCLABEL)inParameters.get(3));
        // Index 4 must be a list; this unchecked cast does not check its element types.
        setAddressLines((List<IFCLABEL>)inParameters.get(4));
        setPostalBox((IFCLABEL)inParameters.get(5));
        setTown((IFCLABEL)inParameters.get(6));
        setRegion((IFCLABEL)inParameters.get(7));
        setPostalCode((IFCLABEL)inParameters.get(8));
        setCountry((IFCLABEL)inParameters.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // Indices 0 to 9 mirror setAllAttributes, so the first ten entries of this list can be
        // passed back unchanged.
        List<Object> attributes = new ArrayList<Object>();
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
        // The two inherited links come last, at indices 10 and 11.
        attributes.add(getOfPerson());
        attributes.add(getOfOrganization());
        return attributes;
    }

    public void setInternalLocation(IFCLABEL inInternalLocation) {
        internalLocation = inInternalLocation;
    }
    
    public IFCLABEL getInternalLocation() {
        return internalLocation;
    }
    
    public void setAddressLines(List<IFCLABEL> inAddressLines) {
        addressLines = inAddressLines;
    }
    
    /**
     * Unset lines read as an immutable empty list; a set list is the stored object, so changing it
     * changes this address.
     */
    public List<IFCLABEL> getAddressLines() {
        if (addressLines == null) {
            return Collections.emptyList();
        }
        else {
            return addressLines;
        }
    }
    
    public void setPostalBox(IFCLABEL inPostalBox) {
        postalBox = inPostalBox;
    }
    
    /**
     * Returns null while no postal box is set, as the other label getters do for their fields.
     */
    public IFCLABEL getPostalBox() {
        return postalBox;
    }
    
    public void setTown(IFCLABEL inTown) {
        town = inTown;
    }
    
    public IFCLABEL getTown() {
        return town;
    }
    
    public void setRegion(IFCLABEL inRegion) {
        region = inRegion;
    }
    
    public IFCLABEL getRegion() {
        return region;
    }
    
    public void setPostalCode(IFCLABEL inPostalCode) {
        postalCode = inPostalCode;
    }
    
    public IFCLABEL getPostalCode() {
        return postalCode;
    }
    
    public void setCountry(IFCLABEL inCountry) {
        country = inCountry;
    }
    
    public IFCLABEL getCountry() {
        return country;
    }



}
