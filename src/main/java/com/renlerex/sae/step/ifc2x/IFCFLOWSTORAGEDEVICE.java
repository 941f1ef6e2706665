/*
 * Represents the flow storage device entity named in the EXPRESS comment below. It declares no
 * fields and holds every value through inherited setters and getters. Both constructors and
 * setAllAttributes write the same eight attributes in one fixed order. getAllAttributes reads them
 * back in that order and then appends nineteen more getter results. Because setAllAttributes reads
 * only the first eight positions, a list from getAllAttributes can be handed straight back to it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY ifcflowstoragedevice
//   SUBTYPE OF (ifcdistributionflowelement);
//END_ENTITY;
public class IFCFLOWSTORAGEDEVICE extends IFCDISTRIBUTIONFLOWELEMENT
{
   /**
    * Sets nothing itself, so attributes keep the superclass's initial values until a setter or
    * setAllAttributes is called.
    */
   public IFCFLOWSTORAGEDEVICE()
   {
   }


   public IFCFLOWSTORAGEDEVICE( IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY owner_history, IFCLABEL Name,
      IFCTEXT description, IFCLABEL object_type, IFCOBJECTPLACEMENT object_placement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag )
   {
      setGlobalId( globalid );
      setOwnerHistory( owner_history );
      setName( Name );
      setDescription( description );
      setObjectType( object_type );
      setObjectPlacement( object_placement );
      setRepresentation( representation );
      setTag( tag );
   }

   /**
    * Expects at least eight entries. A shorter list throws IndexOutOfBoundsException, and a wrong
    * type throws ClassCastException; either happens after the earlier positions have already been
    * set. Null entries pass the casts unchanged.
    */
   public void setAllAttributes( List attrib_list )
   {
      setGlobalId( (IFCGLOBALLYUNIQUEID)attrib_list.get( 0 ) );
      setOwnerHistory( (IFCOWNERHISTORY)attrib_list.get( 1 ) );
      setName( (IFCLABEL)attrib_list.get( 2 ) );
      setDescription( (IFCTEXT)attrib_list.get( 3 ) );
      setObjectType( (IFCLABEL)attrib_list.get( 4 ) );
      setObjectPlacement( (IFCOBJECTPLACEMENT)attrib_list.get( 5 ) );
      setRepresentation( (IFCPRODUCTREPRESENTATION)attrib_list.get( 6 ) );
      setTag( (IFCIDENTIFIER)attrib_list.get( 7 ) );
   }

   /**
    * Builds a fresh list of 27 entries, eight from index 0 and nineteen from index 8, on every
    * call.
    */
   public List getAllAttributes()
   {
      ArrayList attribList = new ArrayList();
      attribList.add( getGlobalId() );
      attribList.add( getOwnerHistory() );
      attribList.add( getName() );
      attribList.add( getDescription() );
      attribList.add( getObjectType() );
      attribList.add( getObjectPlacement() );
      attribList.add( getRepresentation() );
      attribList.add( getTag() );

      attribList.add( getHasAssignments() );
      attribList.add( getIsDecomposedBy() );
      attribList.add( getDecomposes() );
      attribList.add( getHasAssociations() );
      attribList.add( getIsDefinedBy() );
      attribList.add( getReferencedBy() );
      attribList.add( getFillsVoids() );
      attribList.add( getConnectedTo() );
      attribList.add( getHasCoverings() );
      attribList.add( getHasProjections() );
      attribList.add( getHasStructuralMember() );
      attribList.add( getReferencedInStructures() );
      attribList.add( getHasPorts() );
      attribList.add( getHasOpenings() );
      attribList.add( getIsConnectionRealization() );
      attribList.add( getProvidesBoundaries() );
      attribList.add( getConnectedFrom() );
      attribList.add( getContainedInStructure() );
      attribList.add( getHasControlElements() );

      return attribList;
   }
}
