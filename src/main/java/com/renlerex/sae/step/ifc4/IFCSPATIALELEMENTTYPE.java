package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * An IfcSpatialElementType defines a type common to occurrences of IfcSpatialElement.
*/


public class IFCSPATIALELEMENTTYPE extends IFCTYPEPRODUCT {

    /**
     * Identifies the element type of the type.
     */
    protected IFCLABEL elementType;


	// constructors
    /**
     * Constructor.
     */
    public IFCSPATIALELEMENTTYPE() {

    }

    // full constructor
    /**
     * Detailed constructor.
     */
    public IFCSPATIALELEMENTTYPE(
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
        // The setters run in attribute order 0 to 8, the same order that setAllAttributes reads.
        // The two lists are kept by reference.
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
        // Indices 0 to 8 are data attributes and mirror setAllAttributes. Indices 9 to 17 are
        // inverse relationships and are only read. In setAllAttributes, positions 5 and 6 are cast
        // to a raw List, so their element types are not checked at that point.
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

        // The result always has 18 entries, and unset data attributes appear as null.
        return list;
    }


    // setElementType
    /**
     * Sets IfcLabel for element type.
     */
    public void setElementType( IFCLABEL value ) {
        // The value is stored as given, and null is accepted.
        this.elementType = value;
    }

    /**
     * Gets IfcLabel for element type.
     */
    public IFCLABEL getElementType() {
        // This returns null until a value is set.
        return elementType;
    }

}
