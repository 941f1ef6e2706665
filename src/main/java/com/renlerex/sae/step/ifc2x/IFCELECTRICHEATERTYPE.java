/*
 * Holds one electric heater type record: nine attributes stored through inherited setters, plus
 * its own heater predefined type. There are three ways to load it: the full constructor,
 * setAllAttributes with a positional list, or the single setter. getAllAttributes returns the
 * stored values in the same positional layout and then adds five relationship values. Any change
 * to the attribute order has to be made in both list methods and in the constructor together.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICHEATERTYPE extends IFCFLOWTERMINALTYPE
{
    protected IFCELECTRICHEATERTYPEENUM predefinedType;

    public IFCELECTRICHEATERTYPE()
    {
        super();
    }

    /**
     * Each argument goes through its setter, in the same order as indices 0 to 9 of
     * setAllAttributes. So a record built here matches one loaded from a list that holds the same
     * ten values.
     */
    public IFCELECTRICHEATERTYPE( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
        IFCLABEL name_, IFCTEXT description_, IFCLABEL applicableOccurrence,
        IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets_,
        IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag,
        IFCLABEL elementType,
        IFCELECTRICHEATERTYPEENUM predefinedType )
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
     * Casts each position to its expected type. A list with fewer than ten items throws
     * IndexOutOfBoundsException, and a misplaced item throws ClassCastException. Items past index
     * 9 are never read.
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
        setPredefinedType( (IFCELECTRICHEATERTYPEENUM) list.get( 9 ) );
    }

    /**
     * The result has fifteen entries, not ten: indices 10 to 14 come from getHasAssignments,
     * getIsDecomposedBy, getDecomposes, getHasAssociations and getObjectTypeOf. setAllAttributes
     * does not read those five.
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

    public void setPredefinedType( final IFCELECTRICHEATERTYPEENUM predefinedType )
    {
        this.predefinedType = predefinedType;
    }

    public IFCELECTRICHEATERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
