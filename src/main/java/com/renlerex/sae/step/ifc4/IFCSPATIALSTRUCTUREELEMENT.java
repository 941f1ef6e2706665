/*
 * Models a spatial element that also carries a composition type, its one explicit attribute beyond
 * those of the spatial element. The full constructor and setAllAttributes fill the same nine
 * explicit attributes in the same order: the inherited ones first, through the parent's setters,
 * and the composition type last. getAllAttributes returns those nine values at positions 0 to 8
 * and follows them with the inverse relationship lists at 9 to 27, so its output is wider than
 * what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;


/**
 * Inherits the long name and the five relationship lists from the spatial element, and with them
 * its role as an interference select.
 */
public class IFCSPATIALSTRUCTUREELEMENT extends IFCSPATIALELEMENT {

    /**
     * Identifies the composition type of the spatial structure element.
     */
    protected IFCELEMENTCOMPOSITIONENUM compositionType;


	// constructors
    /**
     * Constructor.
     */
    public IFCSPATIALSTRUCTUREELEMENT() {

    }

    // full constructor
    /**
     * Detailed constructor.
     */
    public IFCSPATIALSTRUCTUREELEMENT(
			    		IFCGLOBALLYUNIQUEID globalId,
            			IFCOWNERHISTORY ownerHistory,
            			IFCLABEL name,
            			IFCTEXT description,
            			IFCLABEL objectType,
            			IFCOBJECTPLACEMENT objectPlacement,
            			IFCPRODUCTREPRESENTATION representation,
            			IFCLABEL longName,
            			IFCELEMENTCOMPOSITIONENUM compositionType
    ) {
        // Parameters are applied in the order of the attribute indices that setAllAttributes uses,
        // from the global id at 0 to the composition type at 8.
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setObjectType( objectType );
        setObjectPlacement( objectPlacement );
        setRepresentation( representation );
        setLongName( longName );
        // The composition type is stored as given, so a null argument leaves the field null.
        setCompositionType( compositionType );
    }


    // setAllAttributes
    /**
     * Sets values of all data attributes of this class.
     */
    @Override
    public void setAllAttributes( List attributes ) {

        // attribute 0
        setGlobalId(( IFCGLOBALLYUNIQUEID )attributes.get(  0 ) );

        // attribute 1
        setOwnerHistory(( IFCOWNERHISTORY )attributes.get(  1 ) );

        // attribute 2
        setName(( IFCLABEL )attributes.get(  2 ) );

        // attribute 3
        setDescription(( IFCTEXT )attributes.get(  3 ) );

        // attribute 4
        setObjectType(( IFCLABEL )attributes.get(  4 ) );

        // attribute 5
        setObjectPlacement(( IFCOBJECTPLACEMENT )attributes.get(  5 ) );

        // attribute 6
        setRepresentation(( IFCPRODUCTREPRESENTATION )attributes.get(  6 ) );

        // attribute 7
        setLongName(( IFCLABEL )attributes.get(  7 ) );

        // attribute 8
        setCompositionType(( IFCELEMENTCOMPOSITIONENUM )attributes.get(  8 ) );

    }

    // getAllAttributes
    /**
     * Gets values of all data attributes of this class.
     */
    @Override
    public List getAllAttributes() {
        // Positions 0 to 8 mirror setAllAttributes. The composition type takes position 8, so each
        // inverse list inherited from the spatial element sits one place later than in the
        // parent's list; for example, containsElements is at 23 instead of 22.
        List list = new ArrayList();

        // attribute 0
        list.add( getGlobalId() );

        // attribute 1
        list.add( getOwnerHistory() );

        // attribute 2
        list.add( getName() );

        // attribute 3
        list.add( getDescription() );

        // attribute 4
        list.add( getObjectType() );

        // attribute 5
        list.add( getObjectPlacement() );

        // attribute 6
        list.add( getRepresentation() );

        // attribute 7
        list.add( getLongName() );

        // attribute 8
        list.add( getCompositionType() );

        // attribute 9
        list.add( getHasAssignments() );

        // attribute 10
        list.add( getNests() );

        // attribute 11
        list.add( getIsNestedBy() );

        // attribute 12
        list.add( getHasContext() );

        // attribute 13
        list.add( getIsDecomposedBy() );

        // attribute 14
        list.add( getDecomposes() );

        // attribute 15
        list.add( getHasAssociations() );

        // attribute 16
        list.add( getIsDeclaredBy() );

        // attribute 17
        list.add( getDeclares() );

        // attribute 18
        list.add( getIsTypedBy() );

        // attribute 19
        list.add( getIsDefinedBy() );

        // attribute 20
        list.add( getReferencedBy() );

        // attribute 21
        list.add( getPositionedRelativeTo() );

        // attribute 22
        list.add( getReferencedInStructures() );

        // attribute 23
        list.add( getContainsElements() );

        // attribute 24
        list.add( getServicedBySystems() );

        // attribute 25
        list.add( getReferencesElements() );

        // attribute 26
        list.add( getIsInterferedByElements() );

        // attribute 27
        list.add( getInterferesElements() );

        // The list always holds 28 entries. The five relationship getters of the spatial element
        // return an empty list rather than null when their field is unset.
        return list;
    }


    // setCompositionType
    /**
     * Sets IfcElementCompositionEnum for composition type.
     */
    public void setCompositionType( IFCELEMENTCOMPOSITIONENUM value ) {
        // Stores the reference without validation and replaces any previous value.
        this.compositionType = value;
    }

    /**
     * Gets IfcElementCompositionEnum for composition type.
     */
    public IFCELEMENTCOMPOSITIONENUM getCompositionType() {
        // Returns null when no composition type was set, unlike the relationship getters, which
        // substitute an empty list.
        return compositionType;
    }

}
