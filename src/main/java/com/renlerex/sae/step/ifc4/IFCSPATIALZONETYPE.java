package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;


/**
 * This class adds two data attributes, predefinedType at index 9 and longName at index 10. The
 * inverse attributes then shift to indices 11 through 19.
 */
public class IFCSPATIALZONETYPE extends IFCSPATIALELEMENTTYPE {

    /**
     * Identifies the predefined types of zone from which the type required may be set.
     */
    protected IFCSPATIALZONETYPEENUM predefinedType;


    /**
     * A name by which the spatial zone type is known.
     */
    protected IFCLABEL longName;


	// constructors
    /**
     * Constructor.
     */
    public IFCSPATIALZONETYPE() {

    }

    // full constructor
    /**
     * Detailed constructor.
     */
    public IFCSPATIALZONETYPE(
			    		IFCGLOBALLYUNIQUEID globalId,
            			IFCOWNERHISTORY ownerHistory,
            			IFCLABEL name,
            			IFCTEXT description,
            			IFCIDENTIFIER applicableOccurrence,
            			List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            			List<IFCREPRESENTATIONMAP> representationMaps,
            			IFCLABEL tag,
            			IFCLABEL elementType,
            			IFCSPATIALZONETYPEENUM predefinedType,
            			IFCLABEL longName
    ) {
        // predefinedType must be set before longName here, matching both the parameter order and
        // indices 9 and 10 in setAllAttributes.
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setApplicableOccurrence( applicableOccurrence );
        setHasPropertySets( hasPropertySets );
        setRepresentationMaps( representationMaps );
        setTag( tag );
        setElementType( elementType );
        setPredefinedType( predefinedType );
        setLongName( longName );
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

        // attribute 9
        setPredefinedType(( IFCSPATIALZONETYPEENUM )attributes.get(  9 ) );

        // attribute 10
        setLongName(( IFCLABEL )attributes.get(  10 ) );

    }

    // getAllAttributes
    /**
     * Gets values of all data attributes of this class.
     */
    @Override
    public List getAllAttributes() {
        // Indices 0 to 10 mirror setAllAttributes. Indices 11 to 19 are inverse attributes and are
        // only read. Swapping predefinedType and longName here would misalign them with
        // setAllAttributes.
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
        list.add( getPredefinedType() );

        // attribute 10
        list.add( getLongName() );

        // attribute 11
        list.add( getHasAssignments() );

        // attribute 12
        list.add( getNests() );

        // attribute 13
        list.add( getIsNestedBy() );

        // attribute 14
        list.add( getHasContext() );

        // attribute 15
        list.add( getIsDecomposedBy() );

        // attribute 16
        list.add( getDecomposes() );

        // attribute 17
        list.add( getHasAssociations() );

        // attribute 18
        list.add( getTypes() );

        // attribute 19
        list.add( getReferencedBy() );

        // The result always has 20 entries. Unset data attributes appear as null.
        return list;
    }


    // setPredefinedType
    /**
     * Sets IfcSpatialZoneTypeEnum for predefined type.
     */
    public void setPredefinedType( IFCSPATIALZONETYPEENUM value ) {
        this.predefinedType = value;
    }

    /**
     * Gets IfcSpatialZoneTypeEnum for predefined type.
     */
    public IFCSPATIALZONETYPEENUM getPredefinedType() {
        return predefinedType;
    }


    // setLongName
    /**
     * Sets IfcLabel for long name.
     */
    public void setLongName( IFCLABEL value ) {
        // This field is separate from the one on IFCSPATIALELEMENT. The value is stored as given.
        this.longName = value;
    }

    /**
     * Gets IfcLabel for long name.
     */
    public IFCLABEL getLongName() {
        return longName;
    }

}
