/*
 * Holds one electric motor type record: nine attributes stored through inherited setters, plus a
 * motor predefined type kept in its own field. The positional contract runs through the
 * constructor parameters, setAllAttributes and getAllAttributes. Index 0 is the global id, index 8
 * the element type and index 9 the predefined type. Only getAllAttributes goes beyond that, with
 * five more relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICMOTORTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{
    /**
     * Stays null after the no-argument constructor until one of the setters assigns it.
     */
    protected IFCELECTRICMOTORTYPEENUM predefinedType;

    public IFCELECTRICMOTORTYPE()
    {
        super();
    }

    public IFCELECTRICMOTORTYPE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
        IFCLABEL name_, IFCTEXT description_, IFCLABEL applicableOccurrence,
        IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets_,
        IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag,
        IFCLABEL elementType,
        IFCELECTRICMOTORTYPEENUM predefinedType )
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
     * Needs a list of ten or more items in getAllAttributes order. Index 9 must be an
     * IFCELECTRICMOTORTYPEENUM or null, or its cast throws ClassCastException. A shorter list
     * makes List.get throw IndexOutOfBoundsException.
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
        setPredefinedType( (IFCELECTRICMOTORTYPEENUM) list.get( 9 ) );
    }

    /**
     * Builds a new fifteen-item list on every call. For example, getAllAttributes().get(9) is the
     * predefined type, and get(10) to get(14) are relationship values that setAllAttributes skips.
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

    /**
     * Stores the reference as given, with no check, so null is accepted.
     */
    public void setPredefinedType( final IFCELECTRICMOTORTYPEENUM predefinedType )
    {
        this.predefinedType = predefinedType;
    }

    public IFCELECTRICMOTORTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
