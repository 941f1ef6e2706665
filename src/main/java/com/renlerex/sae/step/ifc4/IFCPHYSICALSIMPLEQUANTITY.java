/*
 * A single physical quantity tied to one named unit. It adds the unit at slot 2 after the
 * inherited name and description, and getAllAttributes then adds the two inherited inverse lists
 * as slots 3 and 4.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCPHYSICALSIMPLEQUANTITY extends IFCPHYSICALQUANTITY
    {
	protected IFCNAMEDUNIT unit;

    public IFCPHYSICALSIMPLEQUANTITY()
    {
    }

    public IFCPHYSICALSIMPLEQUANTITY( IFCLABEL name, IFCTEXT description, IFCNAMEDUNIT unit )
    {
        setName( name );
        setDescription( description );
        setUnit( unit );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        setName( (IFCLABEL) attrs.get( 0 ) );
        setDescription( (IFCTEXT) attrs.get( 1 ) );
        // A slot 2 value that is not an IFCNAMEDUNIT throws ClassCastException after name and
        // description have already been set.
        setUnit( (IFCNAMEDUNIT) attrs.get( 2 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getName() );
        attrs.add( getDescription() );
        attrs.add( getUnit() );
        attrs.add( getHasExternalReferences() );
        attrs.add( getPartOfComplex() );
        return attrs;
    }

    public void setUnit( IFCNAMEDUNIT unit ) {
    	this.unit = unit;
	}

    public IFCNAMEDUNIT getUnit() {
        return this.unit;
	}

}
