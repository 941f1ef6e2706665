/*
 * Holds one electric generator type record: nine attributes stored through inherited setters, plus
 * its own predefined type. A record is filled by the full constructor or by setAllAttributes, and
 * getAllAttributes reads it back as a list. Both list methods use the same positions for the first
 * ten values: index 0 is the global id and index 9 is the predefined type. Keep their order in
 * step with each other and with the constructor's parameter order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICGENERATORTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{
    /**
     * The no-argument constructor leaves this null; only the full constructor, setAllAttributes or
     * setPredefinedType assign it.
     */
    protected IFCELECTRICGENERATORTYPEENUM predefinedType;

    public IFCELECTRICGENERATORTYPE()
    {
        super();
    }

    public IFCELECTRICGENERATORTYPE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
        IFCLABEL name_, IFCTEXT description_, IFCLABEL applicableOccurrence,
        IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets_,
        IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag,
        IFCLABEL elementType,
        IFCELECTRICGENERATORTYPEENUM predefinedType )
    {
        super();
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name_ );
        setDescription( description_ );
        setApplicableOccurrence( applicableOccurrence );
        setHasPropertySets( hasPropertySets_ );
        setRepresentationMaps( representationMaps );
        setTag( tag );
        setElementType( elementType );
        setPredefinedType( predefinedType );
    }

    /**
     * Reads by position, so the list needs at least ten items in the getAllAttributes order. If it
     * is shorter, List.get throws IndexOutOfBoundsException; an item of the wrong class fails its
     * cast with ClassCastException. Null items pass their casts and reach the setters as null.
     */
    @Override
    public void setAllAttributes( final List list )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID) list.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY) list.get( 1 ) );
        setName( (IFCLABEL) list.get( 2 ) );
        setDescription( (IFCTEXT) list.get( 3 ) );
        setApplicableOccurrence( (IFCLABEL) list.get( 4 ) );
        setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR) list.get( 5 ) );
        setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR) list.get( 6 ) );
        setTag( (IFCLABEL) list.get( 7 ) );
        setElementType( (IFCLABEL) list.get( 8 ) );
        setPredefinedType( (IFCELECTRICGENERATORTYPEENUM) list.get( 9 ) );
    }

    /**
     * Each call builds a new list of fifteen values. For example, passing that list to
     * setAllAttributes restores indices 0 to 9 and ignores the five relationship values at 10 to
     * 14.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId( ) );
        attributes.add( getOwnerHistory( ) );
        attributes.add( getName( ) );
        attributes.add( getDescription( ) );
        attributes.add( getApplicableOccurrence( ) );
        attributes.add( getHasPropertySets( ) );
        attributes.add( getRepresentationMaps( ) );
        attributes.add( getTag( ) );
        attributes.add( getElementType( ) );
        attributes.add( getPredefinedType( ) );
        attributes.add( getHasAssignments( ) );
        attributes.add( getIsDecomposedBy( ) );
        attributes.add( getDecomposes( ) );
        attributes.add( getHasAssociations( ) );
        attributes.add( getObjectTypeOf( ) );
        return attributes;
    }

    public void setPredefinedType( final IFCELECTRICGENERATORTYPEENUM predefinedType )
    {
        this.predefinedType = predefinedType;
    }

    public IFCELECTRICGENERATORTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
