/*
 * Holds one fastener type's attributes and converts them to and from positional lists. Its ten own
 * slots are nine inherited attributes plus the predefined type stored here, and the full
 * constructor and setAllAttributes fill them in the same order. getAllAttributes lists those ten
 * first, then nine values from inherited relationship getters; setAllAttributes reads back only
 * the first ten.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFASTENERTYPE extends IFCELEMENTCOMPONENTTYPE 
{

    protected IFCFASTENERTYPEENUM predefinedType = null;

    public IFCFASTENERTYPE()
    {
    }

    /**
     * Property sets and representation maps are passed to their setters as given.
     */
    public IFCFASTENERTYPE(final IFCGLOBALLYUNIQUEID aGlobalID,
                   final IFCOWNERHISTORY aOwnerHistory,
                   final IFCLABEL aName,
                   final IFCTEXT aDescription,
                   final IFCIDENTIFIER aApplicableOccurrence,
                   final List<IFCPROPERTYSETDEFINITION> aHasPropertySets,
                   final List<IFCREPRESENTATIONMAP> aRepresentationMaps,
                   final IFCLABEL aTag,
                   final IFCLABEL aElementType,
                   final IFCFASTENERTYPEENUM aPredefinedType )
    {
        this.setGlobalId(aGlobalID);
        this.setOwnerHistory(aOwnerHistory);
        this.setName(aName);
        this.setDescription(aDescription);
        this.setApplicableOccurrence(aApplicableOccurrence);
        this.setHasPropertySets(aHasPropertySets);
        this.setRepresentationMaps(aRepresentationMaps);
        this.setTag(aTag);
        this.setElementType(aElementType);
        this.setPredefinedType(aPredefinedType);

    }

    /**
     * Slot 0 is the global id, slots 5 and 6 are lists, and slot 9 is the predefined type. The
     * list casts are unchecked, so a list with wrong element types passes here and fails only
     * later, when its elements are read as the declared type. A list with fewer than ten slots
     * fails on get.
     */
    public void setAllAttributes( final java.util.List aAttributes )
    {
        this.setGlobalId ( (IFCGLOBALLYUNIQUEID)aAttributes.get(0) );
        this.setOwnerHistory ( (IFCOWNERHISTORY)aAttributes.get(1) );
        this.setName ( (IFCLABEL)aAttributes.get(2) );
        this.setDescription ( (IFCTEXT)aAttributes.get(3) );
        this.setApplicableOccurrence ( (IFCIDENTIFIER)aAttributes.get(4) );
        this.setHasPropertySets ( (List<IFCPROPERTYSETDEFINITION>)aAttributes.get(5) );
        this.setRepresentationMaps ( (List<IFCREPRESENTATIONMAP>)aAttributes.get(6) );
        this.setTag ( (IFCLABEL)aAttributes.get(7) );
        this.setElementType ( (IFCLABEL)aAttributes.get(8) );
        this.setPredefinedType ( (IFCFASTENERTYPEENUM)aAttributes.get(9) );
    }

    /**
     * Returns a new list of 19 entries: the ten own attributes at indexes 0 to 9, then the
     * relationship values at 10 to 18.
     */
    @Override
    public List getAllAttributes()
    {
        ArrayList attr = new ArrayList();
        attr.add ( this.getGlobalId () );
        attr.add ( this.getOwnerHistory () );
        attr.add ( this.getName () );
        attr.add ( this.getDescription () );
        attr.add ( this.getApplicableOccurrence () );
        attr.add ( this.getHasPropertySets () );
        attr.add ( this.getRepresentationMaps () );
        attr.add ( this.getTag () );
        attr.add ( this.getElementType () );
        attr.add ( this.getPredefinedType () );

        attr.add ( this.getHasAssignments () );
        attr.add ( this.getNests () );
        attr.add ( this.getIsNestedBy () );
        attr.add ( this.getHasContext () );
        attr.add ( this.getIsDecomposedBy () );
        attr.add ( this.getDecomposes() );
        attr.add ( this.getHasAssociations() );
        attr.add ( this.getTypes() );
        attr.add ( this.getReferencedBy() );

        return attr;
    }

    public void setPredefinedType( final IFCFASTENERTYPEENUM aSource )
    {
        predefinedType = aSource;
    }

    public IFCFASTENERTYPEENUM getPredefinedType( )
    {
        return predefinedType ;
    }
}
