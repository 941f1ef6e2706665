/*
 * Represents the flow storage device type entity from the EXPRESS comment below, with no fields of
 * its own. The nine-argument constructor and setAllAttributes assign the same nine attributes,
 * from global id to element type, in one order. getAllAttributes returns them in that order
 * followed by five more getter results. Its output can therefore be passed back to
 * setAllAttributes, which ignores the tail.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY ifcflowstoragedevicetype
//   SUBTYPE OF (ifcdistributionflowelementtype);
//END_ENTITY;
public class IFCFLOWSTORAGEDEVICETYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{
   public IFCFLOWSTORAGEDEVICETYPE()
   {
   }

   public IFCFLOWSTORAGEDEVICETYPE( IFCGLOBALLYUNIQUEID GlobalId, IFCOWNERHISTORY OwnerHistory, IFCLABEL Name, IFCTEXT Description,
      IFCLABEL ApplicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR HasPropertySets, IFCREPRESENTATIONMAP_VECTOR RepresentationMaps,
      IFCLABEL Tag, IFCLABEL ElementType )
   {
      setGlobalId( GlobalId );
      setOwnerHistory( OwnerHistory );
      setName( Name );
      setDescription( Description );
      setApplicableOccurrence( ApplicableOccurrence );
      setHasPropertySets( HasPropertySets );
      setRepresentationMaps( RepresentationMaps );
      setTag( Tag );
      setElementType( ElementType );
   }

   /**
    * Index 7 is cast to IFCLABEL here, unlike the IFCIDENTIFIER tag of the occurrence classes. A
    * list with fewer than nine entries throws IndexOutOfBoundsException partway through, after the
    * earlier setters have run.
    */
   public void setAllAttributes( List attrib_list )
   {
      setGlobalId( (IFCGLOBALLYUNIQUEID)attrib_list.get( 0 ) );
      setOwnerHistory( (IFCOWNERHISTORY)attrib_list.get( 1 ) );
      setName( (IFCLABEL)attrib_list.get( 2 ) );
      setDescription( (IFCTEXT)attrib_list.get( 3 ) );
      setApplicableOccurrence( (IFCLABEL)attrib_list.get( 4 ) );
      setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR)attrib_list.get( 5 ) );
      setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR)attrib_list.get( 6 ) );
      setTag( (IFCLABEL)attrib_list.get( 7 ) );
      setElementType( (IFCLABEL)attrib_list.get( 8 ) );
   }

   /**
    * Produces a new 14-entry list per call: nine assignable attributes at indices 0 to 8, then the
    * five results from getHasAssignments through getObjectTypeOf.
    */
   public List getAllAttributes()
   {
      ArrayList attribList = new ArrayList();
      attribList.add( getGlobalId() );
      attribList.add( getOwnerHistory() );
      attribList.add( getName() );
      attribList.add( getDescription() );
      attribList.add( getApplicableOccurrence() );
      attribList.add( getHasPropertySets() );
      attribList.add( getRepresentationMaps() );
      attribList.add( getTag() );
      attribList.add( getElementType() );

      attribList.add( getHasAssignments() );
      attribList.add( getIsDecomposedBy() );
      attribList.add( getDecomposes() );
      attribList.add( getHasAssociations() );
      attribList.add( getObjectTypeOf() );

      return attribList;
   }


}
