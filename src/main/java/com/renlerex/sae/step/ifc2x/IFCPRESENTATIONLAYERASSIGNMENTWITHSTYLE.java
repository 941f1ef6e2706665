/*
 * Extends the layer assignment with display state for the layer: a number, five LOGICAL flags for
 * on and frozen and blocked states, and a colour, curve width and curve font. Both the
 * twelve-argument constructor and setAllAttributes fill the inherited name, description and
 * assigned items first, then the style values. The attribute list here has its own layout rather
 * than the parent's four-entry one, so code that reads attributes by index must know which class
 * it holds.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFCPRESENTATIONLAYERASSIGNMENTWITHSTYLE extends IFCPRESENTATIONLAYERASSIGNMENT {
    
    protected INTEGER layerNumber;
    /**
     * Like the other style fields, it stays null until its setter runs; the no-argument
     * constructor sets nothing.
     */
    protected LOGICAL layerOn;
    protected LOGICAL layerOnInAllViews;
    protected LOGICAL layerFrozen;
    protected LOGICAL layerFrozenInAllViews;
    protected LOGICAL layerBlocked;
    /**
     * Declared as the IFCCOLOUR interface, so an IFCPREDEFINEDCOLOUR or any other implementing
     * type can be stored here.
     */
    protected IFCCOLOUR layerColour;
    protected IFCSIZESELECT layerCurveWidth;
    protected IFCCURVEFONTORSCALEDCURVEFONTSELECT layerCurveFont;
    
    public IFCPRESENTATIONLAYERASSIGNMENTWITHSTYLE() {
    }
    
    /**
     * Takes no identifier argument, so the inherited identifier field keeps its null default when
     * this constructor is used.
     */
    public IFCPRESENTATIONLAYERASSIGNMENTWITHSTYLE(
        IFCLABEL n
        ,IFCTEXT d
        ,IFCLAYEREDITEM_VECTOR items
        ,INTEGER ln
        ,LOGICAL lOn
        ,LOGICAL lOnAV
        ,LOGICAL lFrozen
        ,LOGICAL lFrozenAV
        ,LOGICAL lBlocked
        ,IFCCOLOUR colour
        ,IFCSIZESELECT width
        ,IFCCURVEFONTORSCALEDCURVEFONTSELECT font)
    {
        setName(n);
        setDescription(d);
        setAssignedItems(items);
        setLayerNumber(ln);
        setLayerOn(lOn);
        setLayerOnInAllViews(lOnAV);
        setLayerFrozen(lFrozen);
        setLayerFrozenInAllViews(lFrozenAV);
        setLayerBlocked(lBlocked);
        setLayerColour(colour);
        setLayerCurveWidth(width);
        setLayerCurveFont(font);
    }
    
    @Override
    public void setAllAttributes(List attributes) {
        // Reads twelve positions. Positions 0 to 2 match the parent, position 3 holds the layer
        // number where the parent keeps its identifier, and positions 4 to 11 hold the flags,
        // colour, width and font in declaration order. A list laid out for
        // IFCPRESENTATIONLAYERASSIGNMENT fails here with a ClassCastException or an
        // IndexOutOfBoundsException.
        setName((IFCLABEL)attributes.get(0));
        setDescription((IFCTEXT)attributes.get(1));
        setAssignedItems((IFCLAYEREDITEM_VECTOR)attributes.get(2));
        setLayerNumber((INTEGER)attributes.get(3));
        setLayerOn((LOGICAL)attributes.get(4));
        setLayerOnInAllViews((LOGICAL)attributes.get(5));
        setLayerFrozen((LOGICAL)attributes.get(6));
        setLayerFrozenInAllViews((LOGICAL)attributes.get(7));
        setLayerBlocked((LOGICAL)attributes.get(8));
        setLayerColour((IFCCOLOUR)attributes.get(9));
        setLayerCurveWidth((IFCSIZESELECT)attributes.get(10));
        setLayerCurveFont((IFCCURVEFONTORSCALEDCURVEFONTSELECT)attributes.get(11));
    }
    
    @Override
    public List getAllAttributes() {
        // Builds the same twelve-entry layout that setAllAttributes reads, so feeding this list
        // back in restores each field it lists. The inherited identifier is not one of those
        // fields.
        ArrayList attributes = new ArrayList();
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getAssignedItems());
        attributes.add(getLayerNumber());
        attributes.add(getLayerOn());
        attributes.add(getLayerOnInAllViews());
        attributes.add(getLayerFrozen());
        attributes.add(getLayerFrozenInAllViews());
        attributes.add(getLayerBlocked());
        attributes.add(getLayerColour());
        attributes.add(getLayerCurveWidth());
        attributes.add(getLayerCurveFont());
        return attributes;
    }
    

    public void setLayerNumber(INTEGER ln) {
        this.layerNumber = ln;
    }
    
    public INTEGER getLayerNumber() {
        return layerNumber;
    }
    
    public void setLayerOn(LOGICAL lOn) {
        this.layerOn = lOn;
    }
    
    public LOGICAL getLayerOn() {
        return layerOn;
    }
    
    public void setLayerOnInAllViews(LOGICAL lOnAV) {
        this.layerOnInAllViews = lOnAV;
    }
    
    public LOGICAL getLayerOnInAllViews() {
        return layerOnInAllViews;
    }
    
    public void setLayerFrozen(LOGICAL lFrozen) {
        this.layerFrozen = lFrozen;
    }
    
    public LOGICAL getLayerFrozen() {
        return layerFrozen;
    }
    
    public void setLayerFrozenInAllViews(LOGICAL lFAV) {
        this.layerFrozenInAllViews = lFAV;
    }
    
    public LOGICAL getLayerFrozenInAllViews() {
        return layerFrozenInAllViews;
    }
    
    public void setLayerBlocked(LOGICAL lBlocked) {
        this.layerBlocked = lBlocked;
    }
    
    public LOGICAL getLayerBlocked() {
        return layerBlocked;
    }
    
    public void setLayerColour(IFCCOLOUR colour) {
        this.layerColour = colour;
    }
    
    public IFCCOLOUR getLayerColour() {
        return layerColour;
    }
    
    public void setLayerCurveWidth(IFCSIZESELECT width) {
        this.layerCurveWidth = width;
    }
    
    public IFCSIZESELECT getLayerCurveWidth() {
        return layerCurveWidth;
    }
    
    public void setLayerCurveFont(IFCCURVEFONTORSCALEDCURVEFONTSELECT cf) {
        this.layerCurveFont = cf;
    }
    
    public IFCCURVEFONTORSCALEDCURVEFONTSELECT getLayerCurveFont() {
        return layerCurveFont;
    }
}
