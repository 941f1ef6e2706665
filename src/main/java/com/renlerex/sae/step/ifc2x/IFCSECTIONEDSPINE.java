/*
 * Holds a geometry item made of one composite spine curve, a vector of profile definitions and a
 * vector of 3D placements. A generic reader or writer moves these values through positional lists.
 * setAllAttributes fills the three own fields from slots 0 to 2. getAllAttributes returns those
 * three and then three more values from getDim and inherited getters, so the two lists differ in
 * length.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSECTIONEDSPINE extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCCOMPOSITECURVE spineCurve;
    protected IFCPROFILEDEF_VECTOR crossSections;
    protected IFCAXIS2PLACEMENT3D_VECTOR crossSectionPositions;
    
    /**
     * Starts both vectors empty so their getters return usable collections before any setter runs;
     * the spine curve stays null.
     */
    public IFCSECTIONEDSPINE() {
        this.crossSections = new IFCPROFILEDEF_VECTOR();
        this.crossSectionPositions = new IFCAXIS2PLACEMENT3D_VECTOR();
    }
    
    /**
     * The empty vectors made here are replaced at once by the setters below, so a null argument
     * leaves that field null rather than empty.
     */
    public IFCSECTIONEDSPINE(final IFCCOMPOSITECURVE spineCurve, final IFCPROFILEDEF_VECTOR crossSections, final IFCAXIS2PLACEMENT3D_VECTOR crossSectionPositions) {
        this.crossSections = new IFCPROFILEDEF_VECTOR();
        this.crossSectionPositions = new IFCAXIS2PLACEMENT3D_VECTOR();
        this.setSpineCurve(spineCurve);
        this.setCrossSections(crossSections);
        this.setCrossSectionPositions(crossSectionPositions);
    }
    
    @Override
    public void setAllAttributes(final List list) {
        // Slot order is fixed as 0 spine curve, 1 profiles, 2 placements; a list shorter than
        // three throws IndexOutOfBoundsException, and an element of the wrong type throws
        // ClassCastException after the earlier slots are already set.
        this.setSpineCurve((IFCCOMPOSITECURVE) list.get(0));
        this.setCrossSections((IFCPROFILEDEF_VECTOR) list.get(1));
        this.setCrossSectionPositions((IFCAXIS2PLACEMENT3D_VECTOR) list.get(2));
    }
    
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(this.getSpineCurve());
        list.add(this.getCrossSections());
        list.add(this.getCrossSectionPositions());
        list.add(this.getDim());
        list.add(this.getLayerAssignments());
        list.add(this.getStyledByItem());
        return list;
    }
    
    public void setSpineCurve(final IFCCOMPOSITECURVE spineCurve) {
        this.spineCurve = spineCurve;
    }
    
    public IFCCOMPOSITECURVE getSpineCurve() {
        return this.spineCurve;
    }
    
    /**
     * Keeps the caller's vector itself, so later changes made through the caller's reference show
     * up in getCrossSections.
     */
    public void setCrossSections(final IFCPROFILEDEF_VECTOR crossSections) {
        this.crossSections = crossSections;
    }
    
    public IFCPROFILEDEF_VECTOR getCrossSections() {
        return this.crossSections;
    }
    
    public void setCrossSectionPositions(final IFCAXIS2PLACEMENT3D_VECTOR crossSectionPositions) {
        this.crossSectionPositions = crossSectionPositions;
    }
    
    public IFCAXIS2PLACEMENT3D_VECTOR getCrossSectionPositions() {
        return this.crossSectionPositions;
    }
    
    /**
     * Returns null here, so slot 3 of getAllAttributes is null.
     */
    public IFCDIMENSIONCOUNT getDim() {
        return null;
    }
}
