/*
 * Stores a pile as a deep-foundation element, adding a predefined pile type and a construction
 * type to eight attributes set through inherited setters. The constructor and setAllAttributes
 * take the same ten values in the same order, with the two pile enumerations in slots 8 and 9.
 * getAllAttributes returns those ten values followed by twenty-six values from inherited getters,
 * 36 slots in total. setAllAttributes reads none of the inherited slots back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCPILE extends IFCDEEPFOUNDATION
    {
	protected IFCPILETYPEENUM predefinedType;
	protected IFCPILECONSTRUCTIONENUM constructionType;

    public IFCPILE()
    {
    }

    /**
     * The first parameter is named globallyUniqueId but is stored through setGlobalId. Here tag is
     * an IFCIDENTIFIER.
     */
    public IFCPILE( IFCGLOBALLYUNIQUEID globallyUniqueId, IFCOWNERHISTORY ownerHistory,
                    IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                    IFCOBJECTPLACEMENT objectPlacement,
                    IFCPRODUCTREPRESENTATION representation,
                    IFCIDENTIFIER tag, IFCPILETYPEENUM predefinedType,
                    IFCPILECONSTRUCTIONENUM constructionType )
    {
        setGlobalId( globallyUniqueId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setObjectType( objectType );
        setObjectPlacement( objectPlacement );
        setRepresentation( representation );
        setTag( tag );
        setPredefinedType( predefinedType );
        setConstructionType( constructionType );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        // Needs at least ten slots. Each cast throws ClassCastException on a mismatched slot, and
        // the setters for earlier slots have already run by then.
        setGlobalId( (IFCGLOBALLYUNIQUEID) attrs.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY) attrs.get( 1 ) );
        setName( (IFCLABEL) attrs.get( 2 ) );
        setDescription( (IFCTEXT) attrs.get( 3 ) );
        setObjectType( (IFCLABEL) attrs.get( 4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT) attrs.get( 5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION) attrs.get( 6 ) );
        setTag( (IFCIDENTIFIER) attrs.get( 7 ) );
        setPredefinedType( (IFCPILETYPEENUM) attrs.get( 8 ) );
        setConstructionType( (IFCPILECONSTRUCTIONENUM) attrs.get( 9 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getGlobalId() );
        attrs.add( getOwnerHistory() );
        attrs.add( getName() );
        attrs.add( getDescription() );
        attrs.add( getObjectType() );
        attrs.add( getObjectPlacement() );
        attrs.add( getRepresentation() );
        attrs.add( getTag() );
        attrs.add( getPredefinedType() );
        attrs.add( getConstructionType() );
        // From here on, every slot comes from an inherited getter, and this order fixes slots 10
        // to 35, so inserting or moving one entry shifts every later slot.
        attrs.add( getHasAssignments() );
        attrs.add( getNests() );
        attrs.add( getIsNestedBy() );
        attrs.add( getHasContext() );
        attrs.add( getIsDecomposedBy() );
        attrs.add( getDecomposes() );
        attrs.add( getHasAssociations() );
        attrs.add( getIsDeclaredBy() );
        attrs.add( getDeclares() );
        attrs.add( getIsTypedBy() );
        attrs.add( getIsDefinedBy() );
        attrs.add( getReferencedBy() );
        attrs.add( getPositionedRelativeTo() );
        attrs.add( getReferencedInStructures() );
        attrs.add( getFillsVoids() );
        attrs.add( getConnectedTo() );
        attrs.add( getIsInterferedByElements() );
        attrs.add( getInterferesElements() );
        attrs.add( getHasProjections() );
        attrs.add( getHasOpenings() );
        attrs.add( getIsConnectionRealization() );
        attrs.add( getProvidesBoundaries() );
        attrs.add( getConnectedFrom() );
        attrs.add( getContainedInStructure() );
        attrs.add( getHasCoverings() );
        attrs.add( getHasSurfaceFeatures() );
        return attrs;
    }

    /**
     * Takes the same IFCPILETYPEENUM values as IFCPILETYPE.setPredefinedType, and stores null as
     * given.
     */
    public void setPredefinedType( IFCPILETYPEENUM predefinedType ) {
    	this.predefinedType = predefinedType;
	}

    public IFCPILETYPEENUM getPredefinedType() {
        return this.predefinedType;
	}

    /**
     * The construction type uses its own six-value enumeration, kept separate from the pile type,
     * so the two fields vary independently.
     */
    public void setConstructionType( IFCPILECONSTRUCTIONENUM constructionType ) {
    	this.constructionType = constructionType;
	}

    public IFCPILECONSTRUCTIONENUM getConstructionType() {
        return this.constructionType;
	}

}
