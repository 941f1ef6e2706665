/*
 * Groups several physical quantities under one name, with three optional labels that qualify the
 * group. It inherits name, description and the two inverse lists from IFCPHYSICALQUANTITY and adds
 * four stored attributes of its own. setAllAttributes reads slots 0 to 5. getAllAttributes returns
 * those six values, then the inherited hasExternalReferences and partOfComplex lists as slots 6
 * and 7.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCPHYSICALCOMPLEXQUANTITY extends IFCPHYSICALQUANTITY
    {
	/**
	 * Members may themselves be complex quantities, since the element type is the base class.
	 * setHasQuantities does not update the members' partOfComplex lists; those are set separately
	 * through setPartOfComplex.
	 */
	protected java.util.List<IFCPHYSICALQUANTITY> hasQuantities = null;
	protected IFCLABEL discrimination;
	protected IFCLABEL quality;
	protected IFCLABEL usage;

    public IFCPHYSICALCOMPLEXQUANTITY()
    {
    }

    public IFCPHYSICALCOMPLEXQUANTITY( IFCLABEL name, IFCTEXT description, List<IFCPHYSICALQUANTITY>
                                       hasQuantities, IFCLABEL discrimination,
                                       IFCLABEL quality, IFCLABEL usage )
    {
        // Name and description are stored through the inherited setters, so the base class fields
        // hold them.
        setName( name );
        setDescription( description );
        setHasQuantities( hasQuantities );
        setDiscrimination( discrimination );
        setQuality( quality );
        setUsage( usage );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        setName( (IFCLABEL) attrs.get( 0 ) );
        setDescription( (IFCTEXT) attrs.get( 1 ) );
        setHasQuantities( (List) attrs.get( 2 ) );
        setDiscrimination( (IFCLABEL) attrs.get( 3 ) );
        setQuality( (IFCLABEL) attrs.get( 4 ) );
        setUsage( (IFCLABEL) attrs.get( 5 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getName() );
        attrs.add( getDescription() );
        attrs.add( getHasQuantities() );
        attrs.add( getDiscrimination() );
        attrs.add( getQuality() );
        attrs.add( getUsage() );
        // Both trailing slots are base-class lists that setAllAttributes does not read back, so a
        // round trip through the two methods leaves them unchanged.
        attrs.add( getHasExternalReferences() );
        attrs.add( getPartOfComplex() );
        return attrs;
    }

    public void setHasQuantities( java.util.List<IFCPHYSICALQUANTITY> hasQuantities ) {
    	this.hasQuantities = hasQuantities;
	}

    public java.util.List<IFCPHYSICALQUANTITY> getHasQuantities() {
        if( this.hasQuantities == null ) {
        	return java.util.Collections.<IFCPHYSICALQUANTITY>emptyList();
        }

        return this.hasQuantities;
	}

    public void setDiscrimination( IFCLABEL discrimination ) {
    	this.discrimination = discrimination;
	}

    public IFCLABEL getDiscrimination() {
        return this.discrimination;
	}

    public void setQuality( IFCLABEL quality ) {
    	this.quality = quality;
	}

    public IFCLABEL getQuality() {
        return this.quality;
	}

    public void setUsage( IFCLABEL usage ) {
    	this.usage = usage;
	}

    public IFCLABEL getUsage() {
        return this.usage;
	}

}
