/*
 * A light intensity distribution: a curve type plus a list of IFCLIGHTDISTRIBUTIONDATA samples. It
 * implements the distribution-data source marker so it can fill that slot. setAllAttributes and
 * getAllAttributes use the same two positions, so values survive a round trip, except that a null
 * data list returns as an empty list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCLIGHTINTENSITYDISTRIBUTION extends SuperRoot implements IFCLIGHTDISTRIBUTIONDATASOURCESELECT {
	
    protected IFCLIGHTDISTRIBUTIONCURVEENUM lightDistributionCurve;
    /**
     * Null until set; getDistributionData reports null as an immutable empty list.
     */
    protected List<IFCLIGHTDISTRIBUTIONDATA> distributionData= null; 

    public IFCLIGHTINTENSITYDISTRIBUTION() {}
    
    public IFCLIGHTINTENSITYDISTRIBUTION( IFCLIGHTDISTRIBUTIONCURVEENUM lightdistributioncurve, List<IFCLIGHTDISTRIBUTIONDATA> distributiondata ) {
        this.setLightDistributionCurve(lightdistributioncurve);
        this.setDistributionData(distributiondata);
    }
    
    /**
     * Index 0 must hold a curve constant and index 1 a list. The list's element type is not
     * checked here, so wrong elements fail only when they are read.
     */
    public void setAllAttributes( List attributes ) {
        this.setLightDistributionCurve( (IFCLIGHTDISTRIBUTIONCURVEENUM) attributes.get( 0 ) );
        this.setDistributionData( (List<IFCLIGHTDISTRIBUTIONDATA>) attributes.get( 1 ) );
    }
    
    public List getAllAttributes() {
        ArrayList attributes =  new ArrayList();
        attributes.add( this.getLightDistributionCurve() );
        attributes.add( this.getDistributionData() );
        return attributes;
    }
    

    public  void setLightDistributionCurve(IFCLIGHTDISTRIBUTIONCURVEENUM lightDistributionCurve) {
        this.lightDistributionCurve = lightDistributionCurve;
    }
    
    public IFCLIGHTDISTRIBUTIONCURVEENUM getLightDistributionCurve() {
        return this.lightDistributionCurve;
    }
    

    public  void setDistributionData(List<IFCLIGHTDISTRIBUTIONDATA> distributionData) {
        this.distributionData = distributionData;
    }
    
    /**
     * The empty result is immutable. Install a mutable list through setDistributionData before
     * adding samples.
     */
    public List<IFCLIGHTDISTRIBUTIONDATA> getDistributionData() {
     if ( this.distributionData == null ) return Collections.emptyList();
        return this.distributionData;
    }
    
}
