/*
 * Builds and reads back a borehole record on top of IFCGEOTECHNICALASSEMBLY, whose inherited
 * setters and getters hold every value; the class adds no state of its own. Values come in through
 * the eight-argument constructor or through setAllAttributes, which unpacks a positional list in
 * the same order as the constructor's parameters. getAllAttributes goes the other way and returns
 * those eight values at indices 0 to 7, followed by 26 further inherited values. Feeding its
 * result back into setAllAttributes therefore restores the first eight values and ignores the
 * rest.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOREHOLE
// ------------------------------------------------------------------------

public class IFCBOREHOLE
    extends IFCGEOTECHNICALASSEMBLY
{
    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOREHOLE()
    {

    }

    /**
     * Each argument goes straight to its inherited setter. The order matches the list positions
     * that setAllAttributes reads, so a caller can use either form with the same eight values.
     */
    public IFCBOREHOLE(IFCGLOBALLYUNIQUEID aGlobalId,
                       IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName,
                       IFCTEXT aDescription, IFCLABEL aObjectType,
                       IFCOBJECTPLACEMENT aObjectPlacement,
                       IFCPRODUCTREPRESENTATION aRepresentation,
                       IFCIDENTIFIER aTag)
    {
        setGlobalId( aGlobalId );
        setOwnerHistory( aOwnerHistory );
        setName( aName );
        setDescription( aDescription );
        setObjectType( aObjectType );
        setObjectPlacement( aObjectPlacement );
        setRepresentation( aRepresentation );
        setTag( aTag );
    }

    // --------------------------------------------------------------------

    @Override
    public void setAllAttributes( List aAllAttributes )
    {
        // The list needs at least eight entries. A shorter list throws IndexOutOfBoundsException,
        // and a wrong entry type throws ClassCastException at its cast; in both cases the earlier
        // setters have already run, so the object can be left partly updated. Null entries pass
        // the casts unchanged, and entries past index 7 are not read.
        setGlobalId( (IFCGLOBALLYUNIQUEID)aAllAttributes.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY)aAllAttributes.get( 1 ) );
        setName( (IFCLABEL)aAllAttributes.get( 2 ) );
        setDescription( (IFCTEXT)aAllAttributes.get( 3 ) );
        setObjectType( (IFCLABEL)aAllAttributes.get( 4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT)aAllAttributes.get( 5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION)aAllAttributes.get( 6 ) );
        setTag( (IFCIDENTIFIER)aAllAttributes.get( 7 ) );

    }

    @Override
    public List getAllAttributes()
    {
        // A new ArrayList is built on every call, so adding or removing entries does not affect
        // the object. Positions 0 to 7 mirror setAllAttributes; for example, index 2 is the name
        // and index 7 is the tag.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getGlobalId() );
        theAllAttributes.add( getOwnerHistory() );
        theAllAttributes.add( getName() );
        theAllAttributes.add( getDescription() );
        theAllAttributes.add( getObjectType() );
        theAllAttributes.add( getObjectPlacement() );
        theAllAttributes.add( getRepresentation() );
        theAllAttributes.add( getTag() );
        // From here on, all 26 values come from inherited getters that no constructor parameter or
        // setAllAttributes slot feeds, which makes the list 34 entries long.
        theAllAttributes.add( getHasAssignments() );
        theAllAttributes.add( getNests() );
        theAllAttributes.add( getIsNestedBy() );
        theAllAttributes.add( getHasContext() );
        theAllAttributes.add( getIsDecomposedBy() );
        theAllAttributes.add( getDecomposes() );
        theAllAttributes.add( getHasAssociations() );
        theAllAttributes.add( getIsDeclaredBy() );
        theAllAttributes.add( getDeclares() );
        theAllAttributes.add( getIsTypedBy() );
        theAllAttributes.add( getIsDefinedBy() );
        theAllAttributes.add( getReferencedBy() );
        theAllAttributes.add( getPositionedRelativeTo() );
        theAllAttributes.add( getReferencedInStructures() );
        theAllAttributes.add( getFillsVoids() );
        theAllAttributes.add( getConnectedTo() );
        theAllAttributes.add( getIsInterferedByElements() );
        theAllAttributes.add( getInterferesElements() );
        theAllAttributes.add( getHasProjections() );
        theAllAttributes.add( getHasOpenings() );
        theAllAttributes.add( getIsConnectionRealization() );
        theAllAttributes.add( getProvidesBoundaries() );
        theAllAttributes.add( getConnectedFrom() );
        theAllAttributes.add( getContainedInStructure() );
        theAllAttributes.add( getHasCoverings() );
        theAllAttributes.add( getHasSurfaceFeatures() );
        return theAllAttributes;
    }
}
