package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * <blockquote class="javadoc">
 * The usual parametrisation applies to an ellipse, in which case attribute <em>Position</em> is the
 * position of the centre of the ellipse, and <em>SemiAxis1</em> and <em>SemiAxis2</em> are its
 * semimajor and semiminor axes respectively.
 * </blockquote>
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCELLIPSE
    extends IFCCONIC
{
    public IFCELLIPSE(){}

    public IFCELLIPSE( 
            IFCAXIS2PLACEMENT   position, 
            IFCPOSITIVELENGTHMEASURE   semiAxis1, 
            IFCPOSITIVELENGTHMEASURE   semiAxis2 
            )
    {
        setPosition(position);
        setSemiAxis1(semiAxis1);
        setSemiAxis2(semiAxis2);

    }
    
    
    // Position is read from index 0 here, but getAllAttributes puts Dim first, so each explicit
    // attribute sits one index higher there. For example, SemiAxis2 is index 2 here and index 3
    // there.
    @Override
    public void setAllAttributes( List attributes )
    {
        setPosition((IFCAXIS2PLACEMENT) attributes.get( 0 ));
        setSemiAxis1((IFCPOSITIVELENGTHMEASURE) attributes.get( 1 ));
        setSemiAxis2((IFCPOSITIVELENGTHMEASURE) attributes.get( 2 ));
    }


    // Six entries. Dim is not accepted by setAllAttributes, so this list cannot be passed back to
    // it unchanged.
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getDim() );
        attributes.add( getPosition() );
        attributes.add( getSemiAxis1() );
        attributes.add( getSemiAxis2() );
        attributes.add( getLayerAssignment() );
        attributes.add( getStyledByItem() );
        return attributes;
        
    }

    protected IFCPOSITIVELENGTHMEASURE semiAxis1;/**
 * Half of the length of the major axis of the ellipse.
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
 * Half of the length of the minor axis of the ellipse.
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
