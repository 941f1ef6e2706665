/*
 * Represents an organization with an identifier, name, description, and lists of roles and
 * addresses, and can be used wherever IFCACTORSELECT or IFCOBJECTREFERENCESELECT is expected. The
 * constructor and setAllAttributes set the five direct attributes in one fixed order. The three
 * relationship lists marked INVERSE are set only through their own setters. getAllAttributes
 * returns the five direct values followed by the three inverse ones.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCORGANIZATION extends SuperRoot implements IFCACTORSELECT, IFCOBJECTREFERENCESELECT {
    
    protected IFCIDENTIFIER          id;
    protected IFCLABEL               name;
    protected IFCTEXT                description;
    /**
     * Roles and addresses start as empty vectors, so a default-constructed organization returns
     * empty lists rather than null until a setter replaces them, possibly with null.
     */
    protected IFCACTORROLE_VECTOR    roles=new IFCACTORROLE_VECTOR();
    protected IFCADDRESS_VECTOR      addresses=new IFCADDRESS_VECTOR();

    /**
     * The inverse lists start null rather than empty, so readers must handle null until the
     * matching setter is called.
     */
    protected IFCORGANIZATIONRELATIONSHIP_VECTOR isRelatedBy=null; //INVERSE
    protected IFCORGANIZATIONRELATIONSHIP_VECTOR relates=null; //INVERSE
    protected IFCPERSONANDORGANIZATION_VECTOR engages=null;  //INVERSE

    public IFCORGANIZATION(){}

    public IFCORGANIZATION( 	IFCIDENTIFIER         id,
                    IFCLABEL              name,
                    IFCTEXT               description,
                    IFCACTORROLE_VECTOR   roles,
                    IFCADDRESS_VECTOR     addresses    )
	{
        setId(id);
        setName(name);
        setDescription(description);
        setRoles(roles);
        setAddresses(addresses);
	}
	
	/**
	 * Needs at least five entries: index 3 must be an IFCACTORROLE_VECTOR and index 4 an
	 * IFCADDRESS_VECTOR. The inverse lists are left untouched.
	 */
	public void setAllAttributes( List attr) {
        setId(((IFCIDENTIFIER)attr.get(0)));
        setName(((IFCLABEL)attr.get(1)));
        setDescription(((IFCTEXT)attr.get(2)));
        setRoles(((IFCACTORROLE_VECTOR)attr.get(3)));
        setAddresses(((IFCADDRESS_VECTOR)attr.get(4)));
	}

    public List getAllAttributes() 
	{
        List aList = new ArrayList();
        aList.add(getId());
        aList.add(getName());
        aList.add(getDescription());
        aList.add(getRoles());
        aList.add(getAddresses());
        // Indices 5 to 7 hold the inverse lists, which setAllAttributes does not read back.
        aList.add(getIsRelatedBy());
        aList.add(getRelates());
        aList.add(getEngages());
       return aList;
    }

    //*** ATTRIBUTEN GETTER/SETTER	***
	public void setId(IFCIDENTIFIER propValue ) 
	{	this.id=propValue;	}
	public IFCIDENTIFIER getId() 
    {	return this.id;		}
	
	public void setName(IFCLABEL propValue ) 
	{	this.name=propValue;	}
	public IFCLABEL getName() 
    {	return this.name;		}
	
	public void setDescription(IFCTEXT propValue ) 
	{	this.description=propValue;	}
	public IFCTEXT getDescription() 
    {	return this.description;		}

	public void setRoles(IFCACTORROLE_VECTOR propValue ) 
	{	this.roles=propValue;	}
	public IFCACTORROLE_VECTOR getRoles() 
    {	return this.roles;		}

	public void setAddresses(IFCADDRESS_VECTOR propValue ) 
	{	this.addresses=propValue;	}
	public IFCADDRESS_VECTOR getAddresses() 
    {	return this.addresses;		}

	public void setIsRelatedBy(IFCORGANIZATIONRELATIONSHIP_VECTOR propValue ) 
	{	this.isRelatedBy=propValue;	}
	public IFCORGANIZATIONRELATIONSHIP_VECTOR getIsRelatedBy() 
    {	return this.isRelatedBy;		}

	public void setRelates(IFCORGANIZATIONRELATIONSHIP_VECTOR propValue ) 
	{	this.relates=propValue;	}
	public IFCORGANIZATIONRELATIONSHIP_VECTOR getRelates() 
    {	return this.relates;		}

	public void setEngages(IFCPERSONANDORGANIZATION_VECTOR propValue ) 
	{	this.engages=propValue;	}
	public IFCPERSONANDORGANIZATION_VECTOR getEngages() 
    {	return this.engages;		}

}
