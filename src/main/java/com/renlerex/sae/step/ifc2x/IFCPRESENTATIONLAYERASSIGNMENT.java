/*
 * Records a named layer and the items assigned to it, with an optional description and identifier.
 * Fields are filled by the four-argument constructor or by setAllAttributes from a four-entry
 * positional list. getAllAttributes returns them in that same order: name, description, assigned
 * items, identifier.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCPRESENTATIONLAYERASSIGNMENT extends SuperRoot {
    
    protected IFCLABEL name;
    protected IFCTEXT description;
    /**
     * Begins as an empty vector, but setAssignedItems stores the given reference as is, so null or
     * a vector the caller still holds replaces it.
     */
    protected IFCLAYEREDITEM_VECTOR assignedItems = new IFCLAYEREDITEM_VECTOR();
    protected IFCIDENTIFIER identifier;
    
    public IFCPRESENTATIONLAYERASSIGNMENT() {
    }
    
    public IFCPRESENTATIONLAYERASSIGNMENT(
            IFCLABEL n, IFCTEXT d, IFCLAYEREDITEM_VECTOR items, IFCIDENTIFIER i) {
        setName(n);
        setDescription(d);
        setAssignedItems(items);
        setIdentifier(i);
    }
    
    @Override
    public void setAllAttributes(List attributes) {
        // A list shorter than four entries throws IndexOutOfBoundsException after the earlier
        // setters have already run. Subclasses override this method with their own positions.
        setName((IFCLABEL)attributes.get(0));
        setDescription((IFCTEXT)attributes.get(1));
        setAssignedItems((IFCLAYEREDITEM_VECTOR)attributes.get(2));
        setIdentifier((IFCIDENTIFIER)attributes.get(3));
    }
    
    @Override
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getAssignedItems());
        attributes.add(getIdentifier());
        return attributes;
    }
    
    public void setName(IFCLABEL n) {
        this.name = n;
    }
    
    public IFCLABEL getName() {
        return name;
    }
    
    public void setDescription(IFCTEXT d) {
        this.description = d;
    }
    
    public IFCTEXT getDescription() {
        return description;
    }
    
    public void setAssignedItems(IFCLAYEREDITEM_VECTOR items) {
        this.assignedItems = items;
    }
    
    public IFCLAYEREDITEM_VECTOR getAssignedItems() {
        return assignedItems;
    }

    public void setIdentifier(IFCIDENTIFIER i) {
        this.identifier = i;
    }
    
    public IFCIDENTIFIER getIdentifier() {
        return identifier;
    }
}
