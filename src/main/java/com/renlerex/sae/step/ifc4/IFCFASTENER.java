/*
 * Holds one fastener element's attributes and moves them into and out of positional lists. The
 * full constructor and setAllAttributes both fill nine attributes through setters: eight inherited
 * ones plus the predefined type kept here. getAllAttributes returns those nine first, in the same
 * order, followed by values read from inherited relationship getters, so a list it returns can be
 * handed back to setAllAttributes, which reads only the first nine slots.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFASTENER extends IFCELEMENTCOMPONENT
{

    /**
     * Stays null until set, and the getter hands back null as is.
     */
    protected IFCFASTENERTYPEENUM predefinedType = null;

    public IFCFASTENER()
    {
    }

    /**
     * Routes every argument through its setter, so whatever the inherited setters do also applies
     * here; null arguments are passed on unchanged.
     */
    public IFCFASTENER(final IFCGLOBALLYUNIQUEID aGlobalID,
                   final IFCOWNERHISTORY aOwnerHistory,
                   final IFCLABEL aName,
                   final IFCTEXT aDescription,
                   final IFCLABEL aObjectType,
                   final IFCOBJECTPLACEMENT aObjectPlacement,
                   final IFCPRODUCTREPRESENTATION aRepresentation,
                   final IFCIDENTIFIER aTag,
                   final IFCFASTENERTYPEENUM aPredefinedType )
    {
        this.setGlobalId(aGlobalID);
        this.setOwnerHistory(aOwnerHistory);
        this.setName(aName);
        this.setDescription(aDescription);
        this.setObjectType(aObjectType);
        this.setObjectPlacement(aObjectPlacement);
        this.setRepresentation(aRepresentation);
        this.setTag(aTag);
        this.setPredefinedType(aPredefinedType);

    }

    /**
     * Reads by position: slot 0 is the global id and slot 8 the predefined type. A list shorter
     * than nine fails on get, and a slot of the wrong type throws ClassCastException after the
     * earlier setters have already run. Slots after 8 are ignored.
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
        this.setPredefinedType ( (IFCFASTENERTYPEENUM)aAttributes.get(8) );
    }

    /**
     * Builds a new list of 35 entries on each call, with nulls kept in place; indexes 0 to 8 match
     * the slots setAllAttributes reads.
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
        attr.add ( this.getPredefinedType () );

        // The remaining 26 entries, indexes 9 to 34, come from inherited relationship getters, and
        // setAllAttributes has no slot for them.
        attr.add ( this.getHasAssignments () );
        attr.add ( this.getNests () );
        attr.add ( this.getIsNestedBy () );
        attr.add ( this.getHasContext () );
        attr.add ( this.getIsDecomposedBy () );
        attr.add ( this.getDecomposes() );
        attr.add ( this.getHasAssociations() );
        attr.add ( this.getIsDeclaredBy() );
        attr.add ( this.getDeclares() );
        attr.add ( this.getIsTypedBy() );
        attr.add ( this.getIsDefinedBy() );
        attr.add ( this.getReferencedBy() );
        attr.add ( this.getPositionedRelativeTo() );
        attr.add ( this.getReferencedInStructures() );
        attr.add ( this.getFillsVoids() );
        attr.add ( this.getConnectedTo() );
        attr.add ( this.getIsInterferedByElements() );
        attr.add ( this.getInterferesElements() );
        attr.add ( this.getHasProjections() );
        attr.add ( this.getHasOpenings() );
        attr.add ( this.getIsConnectionRealization() );
        attr.add ( this.getProvidesBoundaries() );
        attr.add ( this.getConnectedFrom() );
        attr.add ( this.getContainedInStructure() );
        attr.add ( this.getHasCoverings() );
        attr.add ( this.getHasSurfaceFeatures() );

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
