/*
 * Carries the eight attributes of a feature element, all held in inherited fields, and converts
 * them to and from positional lists. No state is kept in this class itself. getAllAttributes
 * returns the eight attributes followed by the inherited relationship values, and setAllAttributes
 * reads only the first eight. The addition and subtraction subclasses repeat this same slot order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFEATUREELEMENT extends IFCELEMENT 
{

  public IFCFEATUREELEMENT()
  {
  }

  /**
   * Sets each attribute through its inherited setter, in the same order that setAllAttributes
   * uses.
   */
  public IFCFEATUREELEMENT(final IFCGLOBALLYUNIQUEID aGlobalID,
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
   * Slot 0 is the global id and slot 7 the tag. A list shorter than eight fails on get, a wrong
   * type throws ClassCastException after the earlier setters have run, and slots beyond 7 are
   * ignored.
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
  * Builds a new list of 34 entries: indexes 0 to 7 match setAllAttributes, and 8 to 33 hold the 26
  * relationship values, with nulls kept in place.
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
      
      return attr;
  }

}
