/*
 * Extends the layer assignment with on, frozen and blocked flags and a vector of presentation
 * styles. Unlike IFCPRESENTATIONLAYERASSIGNMENTWITHSTYLE, it keeps the parent's first four
 * positions, identifier included. Positions 0 to 3 of its attribute list therefore read the same
 * as in IFCPRESENTATIONLAYERASSIGNMENT, and the styled values follow at 4 to 7.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFCPRESENTATIONLAYERWITHSTYLE extends IFCPRESENTATIONLAYERASSIGNMENT {
    
    protected LOGICAL layerOn;
    protected LOGICAL layerFrozen;
    protected LOGICAL layerBlocked;
    /**
     * Starts as an empty vector, but setLayerStyles and setAllAttributes store whatever reference
     * they receive, including null.
     */
    protected IFCPRESENTATIONSTYLESELECT_VECTOR layerStyles = new IFCPRESENTATIONSTYLESELECT_VECTOR();
    
    public IFCPRESENTATIONLAYERWITHSTYLE() {
    }
    
    public IFCPRESENTATIONLAYERWITHSTYLE(
        IFCLABEL n
        ,IFCTEXT d
        ,IFCLAYEREDITEM_VECTOR items
        ,IFCIDENTIFIER ident
        ,LOGICAL lOn
        ,LOGICAL lFrozen
        ,LOGICAL lBlocked
        ,IFCPRESENTATIONSTYLESELECT_VECTOR styles)
    {
        setName(n);
        setDescription(d);
        setAssignedItems(items);
        setIdentifier(ident);
        setLayerOn(lOn);
        setLayerFrozen(lFrozen);
        setLayerBlocked(lBlocked);
        setLayerStyles(styles);
    }
    
    @Override
    public void setAllAttributes(List attributes) {
        // Needs at least eight entries. The casts run in order, so a bad entry throws after the
        // earlier fields have already been replaced.
        setName((IFCLABEL)attributes.get(0));
        setDescription((IFCTEXT)attributes.get(1));
        setAssignedItems((IFCLAYEREDITEM_VECTOR)attributes.get(2));
        setIdentifier((IFCIDENTIFIER)attributes.get(3));
        setLayerOn((LOGICAL)attributes.get(4));
        setLayerFrozen((LOGICAL)attributes.get(5));
        setLayerBlocked((LOGICAL)attributes.get(6));
        setLayerStyles((IFCPRESENTATIONSTYLESELECT_VECTOR)attributes.get(7));
    }
    
    @Override
    public List getAllAttributes() {
        // Produces the same eight-entry order that setAllAttributes reads, so passing this list
        // back in restores all eight fields.
        ArrayList attributes = new ArrayList();
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getAssignedItems());
        attributes.add(getIdentifier());
        attributes.add(getLayerOn());
        attributes.add(getLayerFrozen());
        attributes.add(getLayerBlocked());
        attributes.add(getLayerStyles());
        return attributes;
    }
    
    public void setLayerOn(LOGICAL layerOn) {
        this.layerOn = layerOn;
    }
    
    public LOGICAL getLayerOn() {
        return layerOn;
    }
    
    public void setLayerFrozen(LOGICAL layerFrozen) {
        this.layerFrozen = layerFrozen;
    }
    
    public LOGICAL getLayerFrozen() {
        return layerFrozen;
    }
    
    public void setLayerBlocked(LOGICAL layerBlocked) {
        this.layerBlocked = layerBlocked;
    }
    
    public LOGICAL getLayerBlocked() {
        return layerBlocked;
    }
    
    public void setLayerStyles(IFCPRESENTATIONSTYLESELECT_VECTOR layerStyles) {
        this.layerStyles = layerStyles;
    }
    
    public IFCPRESENTATIONSTYLESELECT_VECTOR getLayerStyles() {
        return layerStyles;
    }
}
