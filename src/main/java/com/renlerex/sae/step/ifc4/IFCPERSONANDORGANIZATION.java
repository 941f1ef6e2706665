/*
 * Links one person to one organization with an optional list of roles, and exposes the three
 * values as a positional list in the fixed order person, organization, roles. setAllAttributes and
 * getAllAttributes use the same three slots, so a list from one can be passed to the other
 * unchanged.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

public class IFCPERSONANDORGANIZATION extends SuperRoot
    implements IFCACTORSELECT,
               IFCOBJECTREFERENCESELECT,
               IFCRESOURCEOBJECTSELECT
    {
	protected IFCPERSON thePerson;
	protected IFCORGANIZATION theOrganization;
	protected java.util.List<IFCACTORROLE> roles = null;

    public IFCPERSONANDORGANIZATION()
    {
    }

    public IFCPERSONANDORGANIZATION( IFCPERSON thePerson, IFCORGANIZATION theOrganization,
                                     List<IFCACTORROLE> roles )
    {
        setThePerson( thePerson );
        setTheOrganization( theOrganization );
        setRoles( roles );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        // Needs at least three slots. A wrong type in slot 0 or 1 throws ClassCastException, while
        // the raw List cast on slot 2 does not check element types.
        setThePerson( (IFCPERSON) attrs.get( 0 ) );
        setTheOrganization( (IFCORGANIZATION) attrs.get( 1 ) );
        setRoles( (List) attrs.get( 2 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getThePerson() );
        attrs.add( getTheOrganization() );
        attrs.add( getRoles() );
        return attrs;
    }

    public void setThePerson( IFCPERSON thePerson ) {
    	this.thePerson = thePerson;
	}

    public IFCPERSON getThePerson() {
        return this.thePerson;
	}

    public void setTheOrganization( IFCORGANIZATION theOrganization ) {
    	this.theOrganization = theOrganization;
	}

    public IFCORGANIZATION getTheOrganization() {
        return this.theOrganization;
	}

    public void setRoles( java.util.List<IFCACTORROLE> roles ) {
    	this.roles = roles;
	}

    /**
     * Returns an immutable empty list when the field is null, so callers can iterate without a
     * null check but cannot add to the result.
     */
    public java.util.List<IFCACTORROLE> getRoles() {
        if( this.roles == null ) {
        	return java.util.Collections.<IFCACTORROLE>emptyList();
        }

        return this.roles;
	}

}
