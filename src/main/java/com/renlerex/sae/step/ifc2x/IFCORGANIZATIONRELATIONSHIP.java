/*
 * Links one relating organization to a list of related organizations, with a name and a
 * description. Both the constructor and setAllAttributes assign name, description, relating
 * organization and related organizations in that order. getAllAttributes returns the four values
 * in the same order, so its output can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCORGANIZATIONRELATIONSHIP extends SuperRoot {
    
    protected IFCLABEL               name;
    protected IFCTEXT                description;
    protected IFCORGANIZATION        relatingOrganization;
    /**
     * Starts as an empty vector, so a default-constructed relationship reports no related
     * organizations instead of null. The setter replaces the vector itself rather than adding to
     * it.
     */
    protected IFCORGANIZATION_VECTOR relatedOrganizations=new IFCORGANIZATION_VECTOR();

    public IFCORGANIZATIONRELATIONSHIP(){}

    public IFCORGANIZATIONRELATIONSHIP( 	IFCLABEL               name,
                    IFCTEXT                description,
                    IFCORGANIZATION        relatingOrganization,
                    IFCORGANIZATION_VECTOR relatedOrganizations    )
	{
        setName(name);
        setDescription(description);
        setRelatingOrganization(relatingOrganization);
        setRelatedOrganizations(relatedOrganizations);
	}
	
	/**
	 * Index 2 is cast to a single IFCORGANIZATION and index 3 to the vector, so swapping them
	 * raises ClassCastException.
	 */
	public void setAllAttributes( List attr) {
        setName(((IFCLABEL)attr.get(0)));
        setDescription(((IFCTEXT)attr.get(1)));
        setRelatingOrganization(((IFCORGANIZATION)attr.get(2)));
        setRelatedOrganizations(((IFCORGANIZATION_VECTOR)attr.get(3)));
	}

    public List getAllAttributes() 
	{
        List aList = new ArrayList();
        aList.add(getName());
        aList.add(getDescription());
        aList.add(getRelatingOrganization());
        aList.add(getRelatedOrganizations());
       return aList;
    }

    //*** ATTRIBUTEN GETTER/SETTER	***
	public void setName(IFCLABEL propValue ) 
	{	this.name=propValue;	}
	public IFCLABEL getName() 
    {	return this.name;		}
	
	public void setDescription(IFCTEXT propValue ) 
	{	this.description=propValue;	}
	public IFCTEXT getDescription() 
    {	return this.description;		}

	public void setRelatingOrganization(IFCORGANIZATION propValue ) 
	{	this.relatingOrganization=propValue;	}
	public IFCORGANIZATION getRelatingOrganization() 
    {	return this.relatingOrganization;		}

	public void setRelatedOrganizations(IFCORGANIZATION_VECTOR propValue ) 
	{	this.relatedOrganizations=propValue;	}
	public IFCORGANIZATION_VECTOR getRelatedOrganizations() 
    {	return this.relatedOrganizations;		}

}
