/*
 * A beam element that adds no fields. All eight attributes are stored through setters inherited
 * from IFCBUILDINGELEMENT's chain. The constructor and setAllAttributes fill them in the same
 * order. getAllAttributes returns those eight at the same indexes, followed by eighteen values
 * from inherited getters, so a round trip restores only the first eight.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBEAM extends IFCBUILDINGELEMENT {


   public IFCBEAM()
   {
   }


   /**
    * Sets the eight attributes in list order through inherited setters. No argument is checked,
    * and null leaves that attribute unset.
    */
   public IFCBEAM(
      IFCGLOBALLYUNIQUEID           globalId,
      IFCOWNERHISTORY               ownerHistory,
      IFCLABEL                      name,
      IFCTEXT                       description,
      IFCLABEL                      objectType,
      IFCOBJECTPLACEMENT            objectPlacement,
      IFCPRODUCTREPRESENTATION      representation,
      IFCIDENTIFIER                 tag
      )
   {
      this.setGlobalId                  (globalId);
      this.setOwnerHistory              (ownerHistory);
      this.setName                      (name);
      this.setDescription               (description);
      this.setObjectType                (objectType);
      this.setObjectPlacement           (objectPlacement);
      this.setRepresentation            (representation);
      this.setTag                       (tag);
   }


   /**
    * Reads indexes 0 to 7 only. A shorter list throws IndexOutOfBoundsException, and a wrongly
    * typed entry throws ClassCastException after the earlier setters have already run.
    */
   public void setAllAttributes(List attrList)
   {
      setGlobalId                  ((IFCGLOBALLYUNIQUEID)            attrList.get( 0));
      setOwnerHistory              ((IFCOWNERHISTORY)                attrList.get( 1));
      setName                      ((IFCLABEL)                       attrList.get( 2));
      setDescription               ((IFCTEXT)                        attrList.get( 3));
      setObjectType                ((IFCLABEL)                       attrList.get( 4));
      setObjectPlacement           ((IFCOBJECTPLACEMENT)             attrList.get( 5));
      setRepresentation            ((IFCPRODUCTREPRESENTATION)       attrList.get( 6));
      setTag                       ((IFCIDENTIFIER)                  attrList.get( 7));

   }

   /**
    * Produces a new 26-entry list: the eight settable attributes at indexes 0 to 7, then the
    * output-only values at indexes 8 to 25.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getGlobalId());
      attrList.add(getOwnerHistory());
      attrList.add(getName());
      attrList.add(getDescription());
      attrList.add(getObjectType());
      attrList.add(getObjectPlacement());
      attrList.add(getRepresentation());
      attrList.add(getTag());
      // None of these eighteen values has a matching read in setAllAttributes, so changing their
      // order affects only consumers of this list.
      attrList.add(getHasAssignments());
      attrList.add(getIsDecomposedBy());
      attrList.add(getDecomposes());
      attrList.add(getHasAssociations());
      attrList.add(getIsDefinedBy());
      attrList.add(getReferencedBy());
      attrList.add(getFillsVoids());
      attrList.add(getConnectedTo());
      attrList.add(getHasCoverings());
      attrList.add(getHasProjections());
      attrList.add(getHasStructuralMember());
      attrList.add(getReferencedInStructures());
      attrList.add(getHasPorts());
      attrList.add(getHasOpenings());
      attrList.add(getIsConnectionRealization());
      attrList.add(getProvidesBoundaries());
      attrList.add(getConnectedFrom());
      attrList.add(getContainedInStructure());

      return attrList;
   }
}
