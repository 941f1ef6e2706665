/*
 * Stores a type definition for piles, built on IFCDEEPFOUNDATIONTYPE, and adds one predefined pile
 * type. The constructor and setAllAttributes take the same ten values in the same order: the
 * property set and representation map lists sit in slots 5 and 6, and the enumeration in slot 9.
 * getAllAttributes returns those ten values followed by nine values from inherited getters, 19
 * slots in all, and setAllAttributes does not read the inherited slots back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCPILETYPE extends IFCDEEPFOUNDATIONTYPE
    {
	protected IFCPILETYPEENUM predefinedType;

    public IFCPILETYPE()
    {
    }

    /**
     * Here tag is an IFCLABEL and applicableOccurrence is an IFCIDENTIFIER, unlike IFCPILE, whose
     * tag is an IFCIDENTIFIER.
     */
    public IFCPILETYPE( IFCGLOBALLYUNIQUEID globallyUniqueId, IFCOWNERHISTORY ownerHistory,
                        IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
                        List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps,
                        IFCLABEL tag, IFCLABEL elementType, IFCPILETYPEENUM predefinedType )
    {
        setGlobalId( globallyUniqueId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setApplicableOccurrence( applicableOccurrence );
        setHasPropertySets( hasPropertySets );
        setRepresentationMaps( representationMaps );
        setTag( tag );
        setElementType( elementType );
        setPredefinedType( predefinedType );
    }

    @Override
    public void setAllAttributes( List attrs ) {
        setGlobalId( (IFCGLOBALLYUNIQUEID) attrs.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY) attrs.get( 1 ) );
        setName( (IFCLABEL) attrs.get( 2 ) );
        setDescription( (IFCTEXT) attrs.get( 3 ) );
        setApplicableOccurrence( (IFCIDENTIFIER) attrs.get( 4 ) );
        // The raw List casts check only that slots 5 and 6 are lists; their element types are not
        // checked at this point.
        setHasPropertySets( (List) attrs.get( 5 ) );
        setRepresentationMaps( (List) attrs.get( 6 ) );
        setTag( (IFCLABEL) attrs.get( 7 ) );
        setElementType( (IFCLABEL) attrs.get( 8 ) );
        setPredefinedType( (IFCPILETYPEENUM) attrs.get( 9 ) );
    }

    @Override
    public List getAllAttributes() {
        java.util.List attrs = new java.util.ArrayList();
        attrs.add( getGlobalId() );
        attrs.add( getOwnerHistory() );
        attrs.add( getName() );
        attrs.add( getDescription() );
        attrs.add( getApplicableOccurrence() );
        attrs.add( getHasPropertySets() );
        attrs.add( getRepresentationMaps() );
        attrs.add( getTag() );
        attrs.add( getElementType() );
        attrs.add( getPredefinedType() );
        // Inherited values fill slots 10 to 18 in this fixed order, and reordering any of them
        // moves every later slot.
        attrs.add( getHasAssignments() );
        attrs.add( getNests() );
        attrs.add( getIsNestedBy() );
        attrs.add( getHasContext() );
        attrs.add( getIsDecomposedBy() );
        attrs.add( getDecomposes() );
        attrs.add( getHasAssociations() );
        attrs.add( getTypes() );
        attrs.add( getReferencedBy() );
        return attrs;
    }

    public void setPredefinedType( IFCPILETYPEENUM predefinedType ) {
    	this.predefinedType = predefinedType;
	}

    public IFCPILETYPEENUM getPredefinedType() {
        return this.predefinedType;
	}

}
