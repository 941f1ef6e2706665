/*
 * Facility object whose only attribute of its own is a predefined type from
 * IFCMARINEFACILITYTYPEENUM; the other nine writable attributes, from global id to composition
 * type, are inherited and reached through their setters. The constructor and setAllAttributes
 * assign the ten values in one fixed order. getAllAttributes returns them in that order, followed
 * by nineteen further inherited values that setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMARINEFACILITY
    extends IFCFACILITY
{

    protected IFCMARINEFACILITYTYPEENUM predefinedType;

    public IFCMARINEFACILITY()
    {
        super();
    }

    public IFCMARINEFACILITY(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCLABEL longName,
        IFCELEMENTCOMPOSITIONENUM compositionType,
        IFCMARINEFACILITYTYPEENUM predefinedType )
    {
        // Every inherited attribute goes through its public setter after the no-argument super(),
        // so any attribute not named here stays unset.
        super();
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setObjectType( objectType );
        setObjectPlacement( objectPlacement );
        setRepresentation( representation );
        setLongName( longName );
        setCompositionType( compositionType );
        setPredefinedType( predefinedType );
    }

    @Override
    public void setAllAttributes( List list )
    {
        // Positions 0 to 9 mirror the constructor's parameter order. An element of the wrong class
        // throws ClassCastException and a short list throws IndexOutOfBoundsException, in both
        // cases after the earlier setters have already run. A null element simply clears that
        // attribute.
        setGlobalId( ( IFCGLOBALLYUNIQUEID )list.get( 0 ) );
        setOwnerHistory( ( IFCOWNERHISTORY )list.get( 1 ) );
        setName( ( IFCLABEL )list.get( 2 ) );
        setDescription( ( IFCTEXT )list.get( 3 ) );
        setObjectType( ( IFCLABEL )list.get( 4 ) );
        setObjectPlacement( ( IFCOBJECTPLACEMENT )list.get( 5 ) );
        setRepresentation( ( IFCPRODUCTREPRESENTATION )list.get( 6 ) );
        setLongName( ( IFCLABEL )list.get( 7 ) );
        setCompositionType( ( IFCELEMENTCOMPOSITIONENUM )list.get( 8 ) );
        setPredefinedType( ( IFCMARINEFACILITYTYPEENUM )list.get( 9 ) );
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add( getGlobalId() );
        list.add( getOwnerHistory() );
        list.add( getName() );
        list.add( getDescription() );
        list.add( getObjectType() );
        list.add( getObjectPlacement() );
        list.add( getRepresentation() );
        list.add( getLongName() );
        list.add( getCompositionType() );
        list.add( getPredefinedType() );
        // Entries from here on are output only: if the full 29-entry list from this method is
        // passed back to setAllAttributes, only the first ten values are restored.
        list.add( getHasAssignments() );
        list.add( getNests() );
        list.add( getIsNestedBy() );
        list.add( getHasContext() );
        list.add( getIsDecomposedBy() );
        list.add( getDecomposes() );
        list.add( getHasAssociations() );
        list.add( getIsDeclaredBy() );
        list.add( getDeclares() );
        list.add( getIsTypedBy() );
        list.add( getIsDefinedBy() );
        list.add( getReferencedBy() );
        list.add( getPositionedRelativeTo() );
        list.add( getReferencedInStructures() );
        list.add( getContainsElements() );
        list.add( getServicedBySystems() );
        list.add( getReferencesElements() );
        list.add( getIsInterferedByElements() );
        list.add( getInterferesElements() );
        return list;
    }

    public void setPredefinedType(
        IFCMARINEFACILITYTYPEENUM predefinedType )
    {
        this.predefinedType = predefinedType;
    }

    public IFCMARINEFACILITYTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
