/*
 * Holds one electric time control type record: nine attributes stored through inherited setters,
 * plus its own time control predefined type. A record can be built with all ten values at once, or
 * filled later from a positional list by setAllAttributes. getAllAttributes returns those ten
 * values in the same order and then adds five relationship values from inherited getters. The
 * index order is shared by the constructor, both list methods and any caller that builds or reads
 * these lists, so changing one means changing all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICTIMECONTROLTYPE extends IFCFLOWCONTROLLERTYPE
{
    /**
     * Null after the no-argument constructor; it is assigned only by the full constructor,
     * setAllAttributes or setPredefinedType.
     */
    protected IFCELECTRICTIMECONTROLTYPEENUM predefinedType;

    public IFCELECTRICTIMECONTROLTYPE()
    {
        super();
    }

    /**
     * Assigns every argument through its setter, so the resulting state matches setAllAttributes
     * given the same ten values at indices 0 to 9.
     */
    public IFCELECTRICTIMECONTROLTYPE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
        IFCLABEL name_, IFCTEXT description_, IFCLABEL applicableOccurrence,
        IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets_,
        IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag,
        IFCLABEL elementType,
        IFCELECTRICTIMECONTROLTYPEENUM predefinedType )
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
     * Each position is cast before its setter runs. A wrong type throws ClassCastException, and
     * fewer than ten items throws IndexOutOfBoundsException. Setters for earlier indices have
     * already run when a later cast fails.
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
        setPredefinedType( (IFCELECTRICTIMECONTROLTYPEENUM) list.get( 9 ) );
    }

    /**
     * Returns fifteen values in a new ArrayList. setAllAttributes reads back only the first ten,
     * so a round trip through both methods ignores indices 10 to 14.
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

    public void setPredefinedType( final IFCELECTRICTIMECONTROLTYPEENUM predefinedType )
    {
        this.predefinedType = predefinedType;
    }

    public IFCELECTRICTIMECONTROLTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
