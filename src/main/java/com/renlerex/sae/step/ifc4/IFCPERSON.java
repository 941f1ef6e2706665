/*
 * Holds one person record as typed values and moves them in and out of a positional list for
 * generic reading and writing. setAllAttributes fills the eight stored attributes from slots 0 to
 * 7 by casting each slot. getAllAttributes returns those eight in the same order, plus the
 * engagedIn list as a ninth slot. Because engagedIn is filled only through setEngagedIn, a list
 * from getAllAttributes can be passed back to setAllAttributes, which ignores the last slot. Every
 * list getter returns an empty list in place of null, so readers never get null for a list
 * attribute.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

public class IFCPERSON extends SuperRoot
    implements IFCACTORSELECT,
               IFCOBJECTREFERENCESELECT,
               IFCRESOURCEOBJECTSELECT
    {
	protected IFCIDENTIFIER identification;
	protected IFCLABEL familyName;
	protected IFCLABEL givenName;
	/**
	 * A null list field means the attribute was never set, and the getter reports it as an empty
	 * list, so callers cannot tell null apart from an explicitly empty list.
	 */
	protected java.util.List<IFCLABEL> middleNames = null;
	protected java.util.List<IFCLABEL> prefixTitles = null;
	protected java.util.List<IFCLABEL> suffixTitles = null;
	protected java.util.List<IFCACTORROLE> roles = null;
	protected java.util.List<IFCADDRESS> addresses = null;
	/**
	 * Only setEngagedIn writes this field; neither the constructor nor setAllAttributes touches
	 * it, so it stays null until that setter is called.
	 */
	protected java.util.List<IFCPERSONANDORGANIZATION> engagedIn = null;

    public IFCPERSON()
    {
    }

    /**
     * Takes the same eight attributes, in the same order, that setAllAttributes reads from slots 0
     * to 7; engagedIn is not a parameter.
     */
    public IFCPERSON( IFCIDENTIFIER identification, IFCLABEL familyName,
                      IFCLABEL givenName, List<IFCLABEL> middleNames, List<IFCLABEL> prefixTitles,
                      List<IFCLABEL> suffixTitles, List<IFCACTORROLE> roles, List<IFCADDRESS> addresses )
    {
        setIdentification( identification );
        setFamilyName( familyName );
        setGivenName( givenName );
        setMiddleNames( middleNames );
        setPrefixTitles( prefixTitles );
        setSuffixTitles( suffixTitles );
        setRoles( roles );
        setAddresses( addresses );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        // The slot order is fixed. A list with fewer than eight entries throws
        // IndexOutOfBoundsException. A slot of the wrong type throws ClassCastException at that
        // slot, and the setters for earlier slots have already run by then.
        setIdentification( (IFCIDENTIFIER) attrs.get( 0 ) );
        setFamilyName( (IFCLABEL) attrs.get( 1 ) );
        setGivenName( (IFCLABEL) attrs.get( 2 ) );
        // The raw List cast checks only that the slot is a list, not its element types, so a wrong
        // element type shows up later as a ClassCastException when an element is read as IFCLABEL.
        setMiddleNames( (List) attrs.get( 3 ) );
        setPrefixTitles( (List) attrs.get( 4 ) );
        setSuffixTitles( (List) attrs.get( 5 ) );
        setRoles( (List) attrs.get( 6 ) );
        setAddresses( (List) attrs.get( 7 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getIdentification() );
        attrs.add( getFamilyName() );
        attrs.add( getGivenName() );
        attrs.add( getMiddleNames() );
        attrs.add( getPrefixTitles() );
        attrs.add( getSuffixTitles() );
        attrs.add( getRoles() );
        attrs.add( getAddresses() );
        // engagedIn goes last, as slot 8, after the eight values setAllAttributes reads, so
        // positions 0 to 7 line up between the two methods.
        attrs.add( getEngagedIn() );
        return attrs;
    }

    public void setIdentification( IFCIDENTIFIER identification ) {
    	this.identification = identification;
	}

    public IFCIDENTIFIER getIdentification() {
        return this.identification;
	}

    public void setFamilyName( IFCLABEL familyName ) {
    	this.familyName = familyName;
	}

    public IFCLABEL getFamilyName() {
        return this.familyName;
	}

    public void setGivenName( IFCLABEL givenName ) {
    	this.givenName = givenName;
	}

    public IFCLABEL getGivenName() {
        return this.givenName;
	}

    public void setMiddleNames( java.util.List<IFCLABEL> middleNames ) {
    	// Stores the caller's list reference itself rather than a copy, so later changes the
    	// caller makes to that list are visible through this object.
    	this.middleNames = middleNames;
	}

    public java.util.List<IFCLABEL> getMiddleNames() {
        if( this.middleNames == null ) {
        	// Collections.emptyList is immutable, so adding to this result throws
        	// UnsupportedOperationException when the field is null; use the setter to supply a
        	// real list instead.
        	return java.util.Collections.<IFCLABEL>emptyList();
        }

        return this.middleNames;
	}

    public void setPrefixTitles( java.util.List<IFCLABEL> prefixTitles ) {
    	this.prefixTitles = prefixTitles;
	}

    public java.util.List<IFCLABEL> getPrefixTitles() {
        if( this.prefixTitles == null ) {
        	return java.util.Collections.<IFCLABEL>emptyList();
        }

        return this.prefixTitles;
	}

    public void setSuffixTitles( java.util.List<IFCLABEL> suffixTitles ) {
    	this.suffixTitles = suffixTitles;
	}

    public java.util.List<IFCLABEL> getSuffixTitles() {
        if( this.suffixTitles == null ) {
        	return java.util.Collections.<IFCLABEL>emptyList();
        }

        return this.suffixTitles;
	}

    public void setRoles( java.util.List<IFCACTORROLE> roles ) {
    	this.roles = roles;
	}

    public java.util.List<IFCACTORROLE> getRoles() {
        if( this.roles == null ) {
        	return java.util.Collections.<IFCACTORROLE>emptyList();
        }

        return this.roles;
	}

    public void setAddresses( java.util.List<IFCADDRESS> addresses ) {
    	this.addresses = addresses;
	}

    public java.util.List<IFCADDRESS> getAddresses() {
        if( this.addresses == null ) {
        	return java.util.Collections.<IFCADDRESS>emptyList();
        }

        return this.addresses;
	}

    //-------------------------------------------------------------------------
    // Inverse Attribute EngagedIn
    //-------------------------------------------------------------------------
    public void setEngagedIn( java.util.List<IFCPERSONANDORGANIZATION> engagedIn ) {
    	this.engagedIn = engagedIn;
	}

    public java.util.List<IFCPERSONANDORGANIZATION> getEngagedIn() {
        if( this.engagedIn == null ) {
        	return java.util.Collections.<IFCPERSONANDORGANIZATION>emptyList();
        }

        return this.engagedIn;
	}

}
