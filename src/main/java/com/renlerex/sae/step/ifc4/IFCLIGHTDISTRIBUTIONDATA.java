/*
 * One sample of a light intensity distribution: a main plane angle, a list of secondary plane
 * angles and a list of luminous intensities. Nothing here checks that the two lists have the same
 * length. setAllAttributes and getAllAttributes both use the same three positions, so a round trip
 * keeps the values. The one change is that a null list comes back as an empty list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCLIGHTDISTRIBUTIONDATA extends SuperRoot  {
	
    protected IFCPLANEANGLEMEASURE mainPlaneAngle; 
    /**
     * Both lists default to null, and their getters report null as an empty list.
     */
    protected List<IFCPLANEANGLEMEASURE> secondaryPlaneAngle= null; 
    protected List<IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE> luminousIntensity= null; 

    public IFCLIGHTDISTRIBUTIONDATA() {}
    
    public IFCLIGHTDISTRIBUTIONDATA( IFCPLANEANGLEMEASURE mainplaneangle, List<IFCPLANEANGLEMEASURE> secondaryplaneangle, List<IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE> luminousintensity ) {
        this.setMainPlaneAngle(mainplaneangle);
        this.setSecondaryPlaneAngle(secondaryplaneangle);
        this.setLuminousIntensity(luminousintensity);
    }
    
    /**
     * The list casts at indices 1 and 2 are unchecked at run time. A list holding other element
     * types is accepted here and fails only later, when an element is read as the declared type.
     */
    public void setAllAttributes( List attributes ) {
        this.setMainPlaneAngle( (IFCPLANEANGLEMEASURE) attributes.get( 0 ) );
        this.setSecondaryPlaneAngle( (List<IFCPLANEANGLEMEASURE>) attributes.get( 1 ) );
        this.setLuminousIntensity( (List<IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE>) attributes.get( 2 ) );
    }
    
    /**
     * Returns exactly three entries, matching setAllAttributes. For example, a list set with null
     * at index 1 yields an empty list at index 1 here. Passing that result back stores the
     * immutable empty list instead of null.
     */
    public List getAllAttributes() {
        ArrayList attributes =  new ArrayList();
        attributes.add( this.getMainPlaneAngle() );
        attributes.add( this.getSecondaryPlaneAngle() );
        attributes.add( this.getLuminousIntensity() );
        return attributes;
    }
    

    public  void setMainPlaneAngle(IFCPLANEANGLEMEASURE mainPlaneAngle) {
        this.mainPlaneAngle = mainPlaneAngle;
    }
    
    public IFCPLANEANGLEMEASURE getMainPlaneAngle() {
        return this.mainPlaneAngle;
    }
    

    public  void setSecondaryPlaneAngle(List<IFCPLANEANGLEMEASURE> secondaryPlaneAngle) {
        this.secondaryPlaneAngle = secondaryPlaneAngle;
    }
    
    public List<IFCPLANEANGLEMEASURE> getSecondaryPlaneAngle() {
     // Returns the shared immutable empty list when unset, so adding to the result throws
     // UnsupportedOperationException.
     if ( this.secondaryPlaneAngle == null ) return Collections.emptyList();
        return this.secondaryPlaneAngle;
    }
    

    public  void setLuminousIntensity(List<IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE> luminousIntensity) {
        this.luminousIntensity = luminousIntensity;
    }
    
    public List<IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE> getLuminousIntensity() {
     if ( this.luminousIntensity == null ) return Collections.emptyList();
        return this.luminousIntensity;
    }
    
}
