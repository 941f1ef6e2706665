/*
 * A type definition for beams and columns that adds no fields. It stores nine attributes through
 * inherited setters. The constructor and setAllAttributes fill them in one order. getAllAttributes
 * returns those nine, then two more from inherited getters, so feeding the list back restores only
 * the first nine.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBEAMANDCOLUMNTYPE extends IFCBUILDINGELEMENTTYPE {


   public IFCBEAMANDCOLUMNTYPE()
   {
   }


   /**
    * Two parameters are vectors of property sets and representation maps, and they are stored as
    * passed, without being copied here.
    */
   public IFCBEAMANDCOLUMNTYPE(
      IFCGLOBALLYUNIQUEID           globalId,
      IFCOWNERHISTORY               ownerHistory,
      IFCLABEL                      name,
      IFCTEXT                       description,
      IFCLABEL                      applicableOccurrence,
      IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
      IFCREPRESENTATIONMAP_VECTOR   representationMaps,
      IFCLABEL                      tag,
      IFCLABEL                      elementType
      )
   {
      this.setGlobalId                  (globalId);
      this.setOwnerHistory              (ownerHistory);
      this.setName                      (name);
      this.setDescription               (description);
      this.setApplicableOccurrence      (applicableOccurrence);
      this.setHasPropertySets           (hasPropertySets);
      this.setRepresentationMaps        (representationMaps);
      this.setTag                       (tag);
      this.setElementType               (elementType);
   }


   /**
    * Reads indexes 0 to 8 only. A short list or a wrongly typed entry throws, and any setters
    * already run keep their values.
    */
   public void setAllAttributes(List attrList)
   {
      setGlobalId                  ((IFCGLOBALLYUNIQUEID)            attrList.get( 0));
      setOwnerHistory              ((IFCOWNERHISTORY)                attrList.get( 1));
      setName                      ((IFCLABEL)                       attrList.get( 2));
      setDescription               ((IFCTEXT)                        attrList.get( 3));
      setApplicableOccurrence      ((IFCLABEL)                       attrList.get( 4));
      // Index 5 must be an IFCPROPERTYSETDEFINITION_VECTOR and index 6 an
      // IFCREPRESENTATIONMAP_VECTOR. Both are collection types rather than single entities.
      setHasPropertySets           ((IFCPROPERTYSETDEFINITION_VECTOR)attrList.get( 5));
      setRepresentationMaps        ((IFCREPRESENTATIONMAP_VECTOR)    attrList.get( 6));
      // In this class the tag is cast to IFCLABEL, whereas IFCBEAM casts its tag to IFCIDENTIFIER.
      setTag                       ((IFCLABEL)                       attrList.get( 7));
      setElementType               ((IFCLABEL)                       attrList.get( 8));

   }

   /**
    * Returns 11 entries: the nine settable attributes, then indexes 9 and 10, which are output
    * only.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getGlobalId());
      attrList.add(getOwnerHistory());
      attrList.add(getName());
      attrList.add(getDescription());
      attrList.add(getApplicableOccurrence());
      attrList.add(getHasPropertySets());
      attrList.add(getRepresentationMaps());
      attrList.add(getTag());
      attrList.add(getElementType());
      attrList.add(getHasAssociations());
      attrList.add(getObjectTypeOf());

      return attrList;
   }
}
