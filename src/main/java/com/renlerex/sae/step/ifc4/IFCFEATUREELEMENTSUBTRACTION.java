/*
 * Adds one extra link to a feature element: the voids-elements relationship, stored in its own
 * field. The constructor and setAllAttributes fill only the eight inherited attributes, so this
 * link is set only through its setter. getAllAttributes rebuilds the parent's 34-entry order
 * itself and appends the link as a 35th entry. A change to the parent's order therefore has to be
 * copied into this method as well.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFEATUREELEMENTSUBTRACTION extends IFCFEATUREELEMENT 
{

    /**
     * Null until setVoidsElements is called; neither the constructor nor setAllAttributes assigns
     * it.
     */
    protected IFCRELVOIDSELEMENT voidsElements = null;

    public IFCFEATUREELEMENTSUBTRACTION()
    {
    }

    public IFCFEATUREELEMENTSUBTRACTION(final IFCGLOBALLYUNIQUEID aGlobalID,
                   final IFCOWNERHISTORY aOwnerHistory,
                   final IFCLABEL aName,
                   final IFCTEXT aDescription,
                   final IFCLABEL aObjectType,
                   final IFCOBJECTPLACEMENT aObjectPlacement,
                   final IFCPRODUCTREPRESENTATION aRepresentation,
                   final IFCIDENTIFIER aTag )
    {
        this.setGlobalId(aGlobalID);
        this.setOwnerHistory(aOwnerHistory);
        this.setName(aName);
        this.setDescription(aDescription);
        this.setObjectType(aObjectType);
        this.setObjectPlacement(aObjectPlacement);
        this.setRepresentation(aRepresentation);
        this.setTag(aTag);

    }

    /**
     * Reads slots 0 to 7, as the parent does. The link at index 34 of getAllAttributes is not read
     * back, so passing that list in here leaves voidsElements unchanged.
     */
    public void setAllAttributes( final java.util.List aAttributes )
    {
        this.setGlobalId ( (IFCGLOBALLYUNIQUEID)aAttributes.get(0) );
        this.setOwnerHistory ( (IFCOWNERHISTORY)aAttributes.get(1) );
        this.setName ( (IFCLABEL)aAttributes.get(2) );
        this.setDescription ( (IFCTEXT)aAttributes.get(3) );
        this.setObjectType ( (IFCLABEL)aAttributes.get(4) );
        this.setObjectPlacement ( (IFCOBJECTPLACEMENT)aAttributes.get(5) );
        this.setRepresentation ( (IFCPRODUCTREPRESENTATION)aAttributes.get(6) );
        this.setTag ( (IFCIDENTIFIER)aAttributes.get(7) );
    }

    /**
     * Entries 0 to 33 follow IFCFEATUREELEMENT.getAllAttributes, and entry 34 is the
     * voids-elements link, which is null if it was never set.
     */
    @Override
    public List getAllAttributes()
    {
        ArrayList attr = new ArrayList();
        attr.add ( this.getGlobalId () );
        attr.add ( this.getOwnerHistory () );
        attr.add ( this.getName () );
        attr.add ( this.getDescription () );
        attr.add ( this.getObjectType () );
        attr.add ( this.getObjectPlacement () );
        attr.add ( this.getRepresentation () );
        attr.add ( this.getTag () );

        attr.add(this.getHasAssignments () );
        attr.add(this.getNests () );
        attr.add(this.getIsNestedBy () );
        attr.add(this.getHasContext () );
        attr.add(this.getIsDecomposedBy () );
        attr.add(this.getDecomposes() );
        attr.add(this.getHasAssociations() );
        attr.add(this.getIsDeclaredBy() );
        attr.add(this.getDeclares() );
        attr.add(this.getIsTypedBy() );
        attr.add(this.getIsDefinedBy() );
        attr.add(this.getReferencedBy() );
        attr.add(this.getPositionedRelativeTo() );
        attr.add(this.getReferencedInStructures() );
        attr.add(this.getFillsVoids() );
        attr.add(this.getConnectedTo() );
        attr.add(this.getIsInterferedByElements() );
        attr.add(this.getInterferesElements() );
        attr.add(this.getHasProjections() );
        attr.add(this.getHasOpenings() );
        attr.add(this.getIsConnectionRealization() );
        attr.add(this.getProvidesBoundaries() );
        attr.add(this.getConnectedFrom() );
        attr.add(this.getContainedInStructure() );
        attr.add(this.getHasCoverings() );
        attr.add(this.getHasSurfaceFeatures() );
        
        attr.add( this.getVoidsElements() );
        
        return attr;
    }

    /**
     * Replaces the link outright; passing null clears it.
     */
    public void setVoidsElements( final IFCRELVOIDSELEMENT aSource )
    {
        voidsElements = aSource;
    }

    public IFCRELVOIDSELEMENT getVoidsElements( )
    {
        return voidsElements;
    }
}
