/*
 * Holds telecom contact attributes on top of the purpose and description attributes it inherits,
 * and moves all of them to and from an ordered attribute list. The full constructor and
 * setAllAttributes fill the same eight attributes in the same order. getAllAttributes returns
 * those eight followed by two more read-only values, so positions 0 to 7 must stay aligned in both
 * list methods.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTELECOMADDRESS extends IFCADDRESS
{
    /**
     * The three vector fields start as empty vectors, but the full constructor and
     * setAllAttributes replace them with whatever they are given, null included.
     */
    protected IFCLABEL_VECTOR         telephoneNumbers       = new IFCLABEL_VECTOR();
    protected IFCLABEL_VECTOR         facsimileNumbers       = new IFCLABEL_VECTOR();
    protected IFCLABEL                pagerNumber;
    protected IFCLABEL_VECTOR         electronicMailAddresses = new IFCLABEL_VECTOR();
    protected IFCLABEL                wWWHomePageURL;

    public IFCTELECOMADDRESS()
    {
    }

    public IFCTELECOMADDRESS(IFCADDRESSTYPEENUM _purpose, IFCTEXT _description,
            IFCLABEL _userDefinedPurpose, IFCLABEL_VECTOR _telephoneNumbers,
            IFCLABEL_VECTOR _facsimileNumbers, IFCLABEL _pagerNumber,
            IFCLABEL_VECTOR _electronicMailAddresses, IFCLABEL _wWWHomePageURL)
    {
        setPurpose(_purpose);
        setDescription(_description);
        setUserDefinedPurpose(_userDefinedPurpose);
        setTelephoneNumbers(_telephoneNumbers);
        setFacsimileNumbers(_facsimileNumbers);
        setPagerNumber(_pagerNumber);
        setElectronicMailAddresses(_electronicMailAddresses);
        setWWWHomePageURL(_wWWHomePageURL);
    }

    @Override
    public void setAllAttributes(java.util.List _attributes)
    {
        // Reads only positions 0 to 7. A shorter list makes get throw IndexOutOfBoundsException,
        // and an element of the wrong type throws ClassCastException, in either case after the
        // earlier setters have already run.
        setPurpose((IFCADDRESSTYPEENUM) _attributes.get(0));
        setDescription((IFCTEXT) _attributes.get(1));
        setUserDefinedPurpose((IFCLABEL) _attributes.get(2));
        setTelephoneNumbers((IFCLABEL_VECTOR) _attributes.get(3));
        setFacsimileNumbers((IFCLABEL_VECTOR) _attributes.get(4));
        setPagerNumber((IFCLABEL) _attributes.get(5));
        setElectronicMailAddresses((IFCLABEL_VECTOR) _attributes.get(6));
        setWWWHomePageURL((IFCLABEL) _attributes.get(7));
    }

    @Override
    public java.util.List getAllAttributes()
    {
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getPurpose());
        attributes.add(getDescription());
        attributes.add(getUserDefinedPurpose());
        attributes.add(getTelephoneNumbers());
        attributes.add(getFacsimileNumbers());
        attributes.add(getPagerNumber());
        attributes.add(getElectronicMailAddresses());
        attributes.add(getWWWHomePageURL());
        // Positions 8 and 9 hold the values of getOfPerson and getOfOrganization. setAllAttributes
        // never reads them, so feeding this list straight back to it restores only the first eight
        // attributes.
        attributes.add(getOfPerson());
        attributes.add(getOfOrganization());
        return attributes;
    }

    public void setTelephoneNumbers(IFCLABEL_VECTOR _telephoneNumbers)
    {
        telephoneNumbers = _telephoneNumbers;
    }

    public IFCLABEL_VECTOR getTelephoneNumbers()
    {
        return telephoneNumbers;
    }

    public void setFacsimileNumbers(IFCLABEL_VECTOR _facsimileNumbers)
    {
        facsimileNumbers = _facsimileNumbers;
    }

    public IFCLABEL_VECTOR getFacsimileNumbers()
    {
        return facsimileNumbers;
    }

    public void setPagerNumber(IFCLABEL _pagerNumber)
    {
        pagerNumber = _pagerNumber;
    }

    public IFCLABEL getPagerNumber()
    {
        return pagerNumber;
    }

    public void setElectronicMailAddresses(IFCLABEL_VECTOR _electronicMailAddresses)
    {
        electronicMailAddresses = _electronicMailAddresses;
    }

    public IFCLABEL_VECTOR getElectronicMailAddresses()
    {
        return electronicMailAddresses;
    }

    public void setWWWHomePageURL(IFCLABEL _wWWHomePageURL)
    {
        wWWHomePageURL = _wWWHomePageURL;
    }

    public IFCLABEL getWWWHomePageURL()
    {
        return wWWHomePageURL;
    }
}
