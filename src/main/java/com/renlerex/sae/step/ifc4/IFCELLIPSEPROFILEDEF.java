package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter profile definition whose shape is the filled ellipse.
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCELLIPSEPROFILEDEF
    extends IFCPARAMETERIZEDPROFILEDEF
{
    public IFCELLIPSEPROFILEDEF(){}

    // Arguments follow the order setAllAttributes reads, indices 0 to 4.
    public IFCELLIPSEPROFILEDEF( 
            IFCPROFILETYPEENUM   profileType, 
            IFCLABEL   profileName, 
            IFCAXIS2PLACEMENT2D   position, 
            IFCPOSITIVELENGTHMEASURE   semiAxis1, 
            IFCPOSITIVELENGTHMEASURE   semiAxis2 
            )
    {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setSemiAxis1(semiAxis1);
        setSemiAxis2(semiAxis2);

    }
    
    
    // A list of four entries sets ProfileType through SemiAxis1, then throws
    // IndexOutOfBoundsException, and SemiAxis2 keeps its previous value.
    @Override
    public void setAllAttributes( List attributes )
    {
        setProfileType((IFCPROFILETYPEENUM) attributes.get( 0 ));
        setProfileName((IFCLABEL) attributes.get( 1 ));
        setPosition((IFCAXIS2PLACEMENT2D) attributes.get( 2 ));
        setSemiAxis1((IFCPOSITIVELENGTHMEASURE) attributes.get( 3 ));
        setSemiAxis2((IFCPOSITIVELENGTHMEASURE) attributes.get( 4 ));
    }


    // Seven entries. HasExternalReference and HasProperties at indices 5 and 6 are not read back
    // by setAllAttributes.
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getProfileType() );
        attributes.add( getProfileName() );
        attributes.add( getPosition() );
        attributes.add( getSemiAxis1() );
        attributes.add( getSemiAxis2() );
        attributes.add( getHasExternalReference() );
        attributes.add( getHasProperties() );
        return attributes;
        
    }

    protected IFCPOSITIVELENGTHMEASURE semiAxis1;/**
 * The radius of the elliptical shape along the 1st axis of the 2D placement coordinate system
 * defined in the position attribute (in the x or radius direction).
 */
    public void setSemiAxis1( IFCPOSITIVELENGTHMEASURE argSemiAxis1 )
    {
        this.semiAxis1 = argSemiAxis1;
    }

    public IFCPOSITIVELENGTHMEASURE getSemiAxis1()
    {
        return semiAxis1;
    }


    protected IFCPOSITIVELENGTHMEASURE semiAxis2;/**
 * The radius of the elliptical shape along the 2nd axis of the 2D placement coordinate
 * system defined in the position attribute (in the y or radius direction).
 */
    public void setSemiAxis2( IFCPOSITIVELENGTHMEASURE argSemiAxis2 )
    {
        this.semiAxis2 = argSemiAxis2;
    }

    public IFCPOSITIVELENGTHMEASURE getSemiAxis2()
    {
        return semiAxis2;
    }
}
