/*
 * Holds the attributes of an asset entity, which adds nine fields to IFCGROUP and moves data in
 * and out as a positional list. The fourteen-argument constructor and setAllAttributes load the
 * same attributes in the same order, using inherited setters for the first five and this class's
 * setters for the rest. getAllAttributes writes those fourteen values back at the same indexes and
 * then adds six values from inherited getters. Callers that build or read the list must keep that
 * index order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCASSET extends IFCGROUP {

   protected IFCIDENTIFIER              assetID;
   protected IFCCOSTVALUE               originalValue;
   protected IFCCOSTVALUE               currentValue;
   protected IFCCOSTVALUE               totalReplacementCost;
   protected IFCACTORSELECT             owner;
   protected IFCACTORSELECT             user;
   protected IFCPERSON                  responsiblePerson;
   protected IFCCALENDARDATE            incorporationDate;
   protected IFCCOSTVALUE               depreciatedValue;



   public IFCASSET()
   {
   }


   /**
    * Every attribute is assigned through its setter, in the order setAllAttributes reads them, so
    * any work done by an inherited setter also runs here. No argument is checked, so null leaves
    * that attribute unset.
    */
   public IFCASSET(
      IFCGLOBALLYUNIQUEID           globalId,
      IFCOWNERHISTORY               ownerHistory,
      IFCLABEL                      name,
      IFCTEXT                       description,
      IFCLABEL                      objectType,
      IFCIDENTIFIER                 assetID,
      IFCCOSTVALUE                  originalValue,
      IFCCOSTVALUE                  currentValue,
      IFCCOSTVALUE                  totalReplacementCost,
      IFCACTORSELECT                owner,
      IFCACTORSELECT                user,
      IFCPERSON                     responsiblePerson,
      IFCCALENDARDATE               incorporationDate,
      IFCCOSTVALUE                  depreciatedValue
      )
   {
      this.setGlobalId                  (globalId);
      this.setOwnerHistory              (ownerHistory);
      this.setName                      (name);
      this.setDescription               (description);
      this.setObjectType                (objectType);
      this.setAssetID                   (assetID);
      this.setOriginalValue             (originalValue);
      this.setCurrentValue              (currentValue);
      this.setTotalReplacementCost      (totalReplacementCost);
      this.setOwner                     (owner);
      this.setUser                      (user);
      this.setResponsiblePerson         (responsiblePerson);
      this.setIncorporationDate         (incorporationDate);
      this.setDepreciatedValue          (depreciatedValue);
   }


   /**
    * Indexes 0 to 13 must hold the attributes in the constructor's parameter order, and entries
    * past 13 are never read. A shorter list makes get throw IndexOutOfBoundsException. An entry of
    * the wrong class throws ClassCastException part way through, after the earlier setters have
    * already run. Null entries pass the casts and clear the attribute.
    */
   public void setAllAttributes(List attrList)
   {
      setGlobalId                  ((IFCGLOBALLYUNIQUEID)            attrList.get( 0));
      setOwnerHistory              ((IFCOWNERHISTORY)                attrList.get( 1));
      setName                      ((IFCLABEL)                       attrList.get( 2));
      setDescription               ((IFCTEXT)                        attrList.get( 3));
      setObjectType                ((IFCLABEL)                       attrList.get( 4));
      setAssetID                   ((IFCIDENTIFIER)                  attrList.get( 5));
      // Indexes 6, 7, 8 and 13 all cast to IFCCOSTVALUE, so a list with these values out of order
      // loads into the wrong fields without any error.
      setOriginalValue             ((IFCCOSTVALUE)                   attrList.get( 6));
      setCurrentValue              ((IFCCOSTVALUE)                   attrList.get( 7));
      setTotalReplacementCost      ((IFCCOSTVALUE)                   attrList.get( 8));
      // Owner at 9 and user at 10 share the IFCACTORSELECT type, so swapping them also raises no
      // cast error.
      setOwner                     ((IFCACTORSELECT)                 attrList.get( 9));
      setUser                      ((IFCACTORSELECT)                 attrList.get(10));
      setResponsiblePerson         ((IFCPERSON)                      attrList.get(11));
      setIncorporationDate         ((IFCCALENDARDATE)                attrList.get(12));
      setDepreciatedValue          ((IFCCOSTVALUE)                   attrList.get(13));

   }

   /**
    * Builds a new list of 20 values, with the 14 settable attributes at the indexes
    * setAllAttributes reads. Passing the result back to setAllAttributes restores those 14 and
    * ignores the rest.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getGlobalId());
      attrList.add(getOwnerHistory());
      attrList.add(getName());
      attrList.add(getDescription());
      attrList.add(getObjectType());
      attrList.add(getAssetID());
      attrList.add(getOriginalValue());
      attrList.add(getCurrentValue());
      attrList.add(getTotalReplacementCost());
      attrList.add(getOwner());
      attrList.add(getUser());
      attrList.add(getResponsiblePerson());
      attrList.add(getIncorporationDate());
      attrList.add(getDepreciatedValue());
      // Indexes 14 to 19 come from inherited getters that setAllAttributes never writes, so they
      // only appear in output.
      attrList.add(getHasAssignments());
      attrList.add(getIsDecomposedBy());
      attrList.add(getDecomposes());
      attrList.add(getHasAssociations());
      attrList.add(getIsDefinedBy());
      attrList.add(getIsGroupedBy());

      return attrList;
   }


   /**
    * Each setter and getter pair below is a plain assignment or return with no validation.
    */
   public void setAssetID(IFCIDENTIFIER assetID) {
      this.assetID = assetID;
   }

   public IFCIDENTIFIER getAssetID() {
      return assetID;
   }

   public void setOriginalValue(IFCCOSTVALUE originalValue) {
      this.originalValue = originalValue;
   }

   public IFCCOSTVALUE getOriginalValue() {
      return originalValue;
   }

   public void setCurrentValue(IFCCOSTVALUE currentValue) {
      this.currentValue = currentValue;
   }

   public IFCCOSTVALUE getCurrentValue() {
      return currentValue;
   }

   public void setTotalReplacementCost(IFCCOSTVALUE totalReplacementCost) {
      this.totalReplacementCost = totalReplacementCost;
   }

   public IFCCOSTVALUE getTotalReplacementCost() {
      return totalReplacementCost;
   }

   public void setOwner(IFCACTORSELECT owner) {
      this.owner = owner;
   }

   public IFCACTORSELECT getOwner() {
      return owner;
   }

   public void setUser(IFCACTORSELECT user) {
      this.user = user;
   }

   public IFCACTORSELECT getUser() {
      return user;
   }

   public void setResponsiblePerson(IFCPERSON responsiblePerson) {
      this.responsiblePerson = responsiblePerson;
   }

   public IFCPERSON getResponsiblePerson() {
      return responsiblePerson;
   }

   public void setIncorporationDate(IFCCALENDARDATE incorporationDate) {
      this.incorporationDate = incorporationDate;
   }

   public IFCCALENDARDATE getIncorporationDate() {
      return incorporationDate;
   }

   public void setDepreciatedValue(IFCCOSTVALUE depreciatedValue) {
      this.depreciatedValue = depreciatedValue;
   }

   public IFCCOSTVALUE getDepreciatedValue() {
      return depreciatedValue;
   }
}
