/*
 * Holds the eight attributes of a parameterized I-shaped profile. Three are inherited: profile
 * type, name and position. The other five are the length measures declared here. The full
 * constructor and setAllAttributes both assign through the setters, in the same order that
 * getAllAttributes emits values. Index 3 is therefore overall width in both directions, and a list
 * from getAllAttributes lines up index by index with what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the unchecked warnings from the raw List and ArrayList used in the attribute list
 * methods.
 */
@SuppressWarnings("unchecked")
public class IFCISHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

    public IFCISHAPEPROFILEDEF(){
    }

    /**
     * Parameters follow the same order as the indices used by setAllAttributes and
     * getAllAttributes.
     */
    public IFCISHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE overallWidth, IFCPOSITIVELENGTHMEASURE overallDepth, IFCPOSITIVELENGTHMEASURE webThickness, IFCPOSITIVELENGTHMEASURE flangeThickness, IFCPOSITIVELENGTHMEASURE filletRadius){
        setProfileType( profileType ) ;
        setProfileName( profileName ) ;
        setPosition( position ) ;
        setOverallWidth( overallWidth ) ;
        setOverallDepth( overallDepth ) ;
        setWebThickness( webThickness ) ;
        setFlangeThickness( flangeThickness ) ;
        setFilletRadius( filletRadius ) ;
    }

    /**
     * Null until set; the setters store whatever reference they are given, null included, with no
     * positivity check here.
     */
    protected IFCPOSITIVELENGTHMEASURE overallWidth  ;

    protected IFCPOSITIVELENGTHMEASURE overallDepth  ;

    protected IFCPOSITIVELENGTHMEASURE webThickness  ;

    protected IFCPOSITIVELENGTHMEASURE flangeThickness  ;

    protected IFCPOSITIVELENGTHMEASURE filletRadius  ;

    /**
     * Needs at least eight entries in this exact order; fewer throws IndexOutOfBoundsException,
     * and a wrong type at an index throws ClassCastException. A null entry casts fine and clears
     * that attribute. Entries past index 7 are ignored.
     */
    public void setAllAttributes( List content )
    {
        setProfileType( (IFCPROFILETYPEENUM) content.get(0) ) ;
        setProfileName( (IFCLABEL) content.get(1) ) ;
        setPosition( (IFCAXIS2PLACEMENT2D) content.get(2) ) ;
        setOverallWidth( (IFCPOSITIVELENGTHMEASURE) content.get(3) ) ;
        setOverallDepth( (IFCPOSITIVELENGTHMEASURE) content.get(4) ) ;
        setWebThickness( (IFCPOSITIVELENGTHMEASURE) content.get(5) ) ;
        setFlangeThickness( (IFCPOSITIVELENGTHMEASURE) content.get(6) ) ;
        setFilletRadius( (IFCPOSITIVELENGTHMEASURE) content.get(7) ) ;
    }

    public List getAllAttributes()
    {
        // A fresh list on every call, always eight entries, with null for any attribute not yet
        // set.
        List result = new ArrayList() ;
        result.add( getProfileType() ) ;
        result.add( getProfileName() ) ;
        result.add( getPosition() ) ;
        result.add( getOverallWidth() ) ;
        result.add( getOverallDepth() ) ;
        result.add( getWebThickness() ) ;
        result.add( getFlangeThickness() ) ;
        result.add( getFilletRadius() ) ;
        return result ;
    }

    public void setOverallWidth( IFCPOSITIVELENGTHMEASURE overallWidth )
    {
        this.overallWidth = overallWidth ;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallWidth()
    {
        return overallWidth ;
    }

    public void setOverallDepth( IFCPOSITIVELENGTHMEASURE overallDepth )
    {
        this.overallDepth = overallDepth ;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallDepth()
    {
        return overallDepth ;
    }

    public void setWebThickness( IFCPOSITIVELENGTHMEASURE webThickness )
    {
        this.webThickness = webThickness ;
    }

    public IFCPOSITIVELENGTHMEASURE getWebThickness()
    {
        return webThickness ;
    }

    public void setFlangeThickness( IFCPOSITIVELENGTHMEASURE flangeThickness )
    {
        this.flangeThickness = flangeThickness ;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeThickness()
    {
        return flangeThickness ;
    }

    public void setFilletRadius( IFCPOSITIVELENGTHMEASURE filletRadius )
    {
        this.filletRadius = filletRadius ;
    }

    public IFCPOSITIVELENGTHMEASURE getFilletRadius()
    {
        return filletRadius ;
    }

}
