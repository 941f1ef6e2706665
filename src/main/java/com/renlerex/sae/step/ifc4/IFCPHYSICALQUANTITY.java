/*
 * Base for physical quantities. It stores a name and a description and keeps two inverse lists,
 * hasExternalReferences and partOfComplex. setAllAttributes reads only slots 0 and 1, while
 * getAllAttributes adds the two lists as slots 2 and 3. Subclasses override both methods, keep
 * name and description in slots 0 and 1, and put these two lists at the end of their own
 * getAllAttributes output.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

public class IFCPHYSICALQUANTITY extends SuperRoot
    implements IFCRESOURCEOBJECTSELECT
    {
	protected IFCLABEL name;
	protected IFCTEXT description;
	protected java.util.List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences = null;
	/**
	 * Only setPartOfComplex writes this field; neither constructor nor setAllAttributes touches
	 * it.
	 */
	protected java.util.List<IFCPHYSICALCOMPLEXQUANTITY> partOfComplex = null;

    public IFCPHYSICALQUANTITY()
    {
    }

    public IFCPHYSICALQUANTITY( IFCLABEL name, IFCTEXT description )
    {
        setName( name );
        setDescription( description );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        // Reads only the first two slots, so a longer list, such as one from getAllAttributes, is
        // accepted and its trailing list slots are ignored.
        setName( (IFCLABEL) attrs.get( 0 ) );
        setDescription( (IFCTEXT) attrs.get( 1 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getName() );
        attrs.add( getDescription() );
        attrs.add( getHasExternalReferences() );
        attrs.add( getPartOfComplex() );
        return attrs;
    }

    public void setName( IFCLABEL name ) {
    	this.name = name;
	}

    public IFCLABEL getName() {
        return this.name;
	}

    public void setDescription( IFCTEXT description ) {
    	this.description = description;
	}

    public IFCTEXT getDescription() {
        return this.description;
	}

    public void setHasExternalReferences( java.util.List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences ) {
    	this.hasExternalReferences = hasExternalReferences;
	}

    public java.util.List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReferences() {
        // A null field yields an immutable empty list, so callers can loop over it but must call
        // the setter to attach references.
        if( this.hasExternalReferences == null ) {
        	return java.util.Collections.<IFCEXTERNALREFERENCERELATIONSHIP>emptyList();
        }

        return this.hasExternalReferences;
	}

    //-------------------------------------------------------------------------
    // Inverse Attribute PartOfComplex
    //-------------------------------------------------------------------------
    public void setPartOfComplex( java.util.List<IFCPHYSICALCOMPLEXQUANTITY> partOfComplex ) {
    	this.partOfComplex = partOfComplex;
	}

    public java.util.List<IFCPHYSICALCOMPLEXQUANTITY> getPartOfComplex() {
        if( this.partOfComplex == null ) {
        	return java.util.Collections.<IFCPHYSICALCOMPLEXQUANTITY>emptyList();
        }

        return this.partOfComplex;
	}

}
