/*
 * Stores a reference to outside information as three values (a URI location, an identification and
 * a name) plus a list of IFCEXTERNALREFERENCERELATIONSHIP objects. The three values travel through
 * the constructor, setAllAttributes and getAllAttributes at positions 0 to 2. The relationship
 * list is set only through its own setter and appears at position 3 on output. Implementing three
 * select interfaces lets one instance be used wherever any of them is expected, and the hatch,
 * surface and text font subclasses reuse these fields and setters.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCEXTERNALREFERENCE extends SuperRoot
	implements IFCLIGHTDISTRIBUTIONDATASOURCESELECT, IFCOBJECTREFERENCESELECT, IFCRESOURCEOBJECTSELECT
{
    // -----------------------------------------------------------------------
    // Attributes and their public accessor methods
    // -----------------------------------------------------------------------
    
    protected IFCURIREFERENCE location;
    protected IFCIDENTIFIER	identification;
    protected IFCLABEL name;
    /**
     * Stays null until setExternalReferenceForResources is called, and the getter reports that
     * state as an empty list.
     */
    protected List<IFCEXTERNALREFERENCERELATIONSHIP> externalReferenceForResources = null;
    
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public IFCEXTERNALREFERENCE()
    {
    }
    
    public IFCEXTERNALREFERENCE(IFCURIREFERENCE Location, 
    										IFCIDENTIFIER Identification,
    										IFCLABEL Name)
    {
        setLocation(Location);
        setIdentification(Identification);
        setName(Name);
    }

    // -----------------------------------------------------------------------
    // Sets all attributes of the class and its super classes, in schema
    // order.
    // -----------------------------------------------------------------------
    
    @Override
    public void setAllAttributes(List AllAttributes)
    {
        // Leaves externalReferenceForResources untouched. Passing getAllAttributes output back
        // therefore ignores position 3 and keeps the existing list.
        setLocation((IFCURIREFERENCE)AllAttributes.get(0));
        setIdentification((IFCIDENTIFIER)AllAttributes.get(1));
        setName((IFCLABEL)AllAttributes.get(2));
    }

    // -----------------------------------------------------------------------
    // Returns all attributes of the class and its super classes, starting in
    // the order used by the setter.
    // -----------------------------------------------------------------------
    
    @Override
    public List getAllAttributes()
    {
        ArrayList AttrList = new ArrayList();
        AttrList.add(getLocation());
        AttrList.add(getIdentification());
        AttrList.add(getName());
        AttrList.add(getExternalReferenceForResources());
        return AttrList;
    }

    // -----------------------------------------------------------------------
    // Class specific getter and setter methods.
    // -----------------------------------------------------------------------
    
    public void setLocation(IFCURIREFERENCE Location) {this.location = Location;}
    public IFCURIREFERENCE getLocation() {return location;}
    
    public void setIdentification(IFCIDENTIFIER Identification) {this.identification = Identification; } 
    public IFCIDENTIFIER getIdentification() { return identification; }
    
    public void setName(IFCLABEL Name) {this.name = Name;}
    public IFCLABEL getName() {return name;}
    
    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through the
     * getter. Passing null returns the field to the empty-list state.
     */
    public void setExternalReferenceForResources(List<IFCEXTERNALREFERENCERELATIONSHIP> ExternalReferenceForResources) {this.externalReferenceForResources = ExternalReferenceForResources; }
    public List<IFCEXTERNALREFERENCERELATIONSHIP> getExternalReferenceForResources()
    {
        if (externalReferenceForResources == null)
        {
            return Collections.emptyList();
        }
        return externalReferenceForResources;
    }
           
}
