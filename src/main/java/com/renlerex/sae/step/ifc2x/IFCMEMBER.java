/*
 * Represents a member element that adds no fields of its own and only orders the eight attributes
 * it inherits for positional loading and export. setAllAttributes and getAllAttributes are not
 * symmetric: the getter also appends eighteen inherited relationship values, so the exported list
 * is longer than the one the setter reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMEMBER
    extends IFCBUILDINGELEMENT {


    public IFCMEMBER() {
        super();
    }

    /**
     * Fills the same eight attributes, in the same order, as slots 0 to 7 of setAllAttributes.
     */
    public IFCMEMBER(
        IFCGLOBALLYUNIQUEID globalId, 
        IFCOWNERHISTORY ownerHistory, 
        IFCLABEL name, 
        IFCTEXT description, 
        IFCLABEL objectType, 
        IFCOBJECTPLACEMENT objectPlacement, 
        IFCPRODUCTREPRESENTATION representation, 
        IFCIDENTIFIER tag) {

        super();
        this.setGlobalId( globalId );
        this.setOwnerHistory( ownerHistory );
        this.setName( name );
        this.setDescription( description );
        this.setObjectType( objectType );
        this.setObjectPlacement( objectPlacement );
        this.setRepresentation( representation );
        this.setTag( tag );
    }

    /**
     * Reads only indices 0 to 7. A list from getAllAttributes can be passed back, and its slots 8
     * to 25 are ignored. A list under eight elements throws IndexOutOfBoundsException after the
     * earlier slots are set.
     */
    @Override
    public void setAllAttributes( List all ) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)all.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)all.get(1));
        this.setName((IFCLABEL)all.get(2));
        this.setDescription((IFCTEXT)all.get(3));
        this.setObjectType((IFCLABEL)all.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)all.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)all.get(6));
        this.setTag((IFCIDENTIFIER)all.get(7));
    }

    @Override
    public List getAllAttributes( ) {
        // Returns 26 entries: the eight settable attributes first, then the relationship values,
        // whose positions shift if any line here is reordered.
        List attrs = new ArrayList();
        attrs.add( this.getGlobalId() );
        attrs.add( this.getOwnerHistory() );
        attrs.add( this.getName() );
        attrs.add( this.getDescription() );
        attrs.add( this.getObjectType() );
        attrs.add( this.getObjectPlacement() );
        attrs.add( this.getRepresentation() );
        attrs.add( this.getTag() );
        // inherited attributes
        attrs.add( this.getHasAssignments() );
        attrs.add( this.getIsDecomposedBy() );
        attrs.add( this.getDecomposes() );
        attrs.add( this.getHasAssociations() );
        attrs.add( this.getIsDefinedBy() );
        attrs.add( this.getReferencedBy() );
        attrs.add( this.getFillsVoids() );
        attrs.add( this.getConnectedTo() );
        attrs.add( this.getHasCoverings() );
        attrs.add( this.getHasProjections() );
        attrs.add( this.getHasStructuralMember() );
        attrs.add( this.getReferencedInStructures() );
        attrs.add( this.getHasPorts() );
        attrs.add( this.getHasOpenings() );
        attrs.add( this.getIsConnectionRealization() );
        attrs.add( this.getProvidesBoundaries() );
        attrs.add( this.getConnectedFrom() );
        attrs.add( this.getContainedInStructure() );
        return attrs;
    }

}
