/*
 * Models a spatial element type that adds no attributes of its own to the spatial element type it
 * extends. The full constructor, setAllAttributes and getAllAttributes repeat the parent's layout.
 * Nine explicit attributes sit at positions 0 to 8; setAllAttributes reads them and
 * getAllAttributes writes them first. Nine inverse values follow at positions 9 to 17.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;


/**
 * Declares no fields, so all state, including the element type label, lives in the inherited
 * members.
 */
public class IFCSPATIALSTRUCTUREELEMENTTYPE extends IFCSPATIALELEMENTTYPE {


	// constructors
    /**
     * Constructor.
     */
    public IFCSPATIALSTRUCTUREELEMENTTYPE() {

    }

    // full constructor
    /**
     * Detailed constructor.
     */
    public IFCSPATIALSTRUCTUREELEMENTTYPE(
			    		IFCGLOBALLYUNIQUEID globalId,
            			IFCOWNERHISTORY ownerHistory,
            			IFCLABEL name,
            			IFCTEXT description,
            			IFCIDENTIFIER applicableOccurrence,
            			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            			List<IFCREPRESENTATIONMAP> representationMaps,
            			IFCLABEL tag,
            			IFCLABEL elementType
    ) {
        // Arguments are applied in the same order as the attribute indices of setAllAttributes,
        // from the global id at 0 to the element type at 8.
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setApplicableOccurrence( applicableOccurrence );
        setHasPropertySets( hasPropertySets );
        setRepresentationMaps( representationMaps );
        setTag( tag );
        setElementType( elementType );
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
        setApplicableOccurrence(( IFCIDENTIFIER )attributes.get(  4 ) );

        // attribute 5
        setHasPropertySets(( List )attributes.get(  5 ) );

        // attribute 6
        setRepresentationMaps(( List )attributes.get(  6 ) );

        // attribute 7
        setTag(( IFCLABEL )attributes.get(  7 ) );

        // attribute 8
        setElementType(( IFCLABEL )attributes.get(  8 ) );

    }

    // getAllAttributes
    /**
     * Gets values of all data attributes of this class.
     */
    @Override
    public List getAllAttributes() {
        // The list has 18 entries. Entries 0 to 8 match what setAllAttributes reads, and entries 9
        // to 17 are inverse values that setAllAttributes ignores.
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
        list.add( getApplicableOccurrence() );

        // attribute 5
        list.add( getHasPropertySets() );

        // attribute 6
        list.add( getRepresentationMaps() );

        // attribute 7
        list.add( getTag() );

        // attribute 8
        list.add( getElementType() );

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
        list.add( getTypes() );

        // attribute 17
        list.add( getReferencedBy() );

        // A new list is built on each call, so adding, removing or replacing entries of the
        // returned list does not change this object.
        return list;
    }

}
