/*
 * Holds an asymmetric I-shape profile: the inherited I-shape attributes plus four lengths for a
 * separate top flange and the centre of gravity in Y. The constructor and setAllAttributes load
 * all twelve attributes in one order. getAllAttributes returns exactly those twelve in the same
 * order, so passing its list back into setAllAttributes restores the object in full.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCASYMMETRICISHAPEPROFILEDEF extends IFCISHAPEPROFILEDEF {

   /**
    * These are the four attributes this class adds. Their type, IFCPOSITIVELENGTHMEASURE, is also
    * the cast used for the five inherited dimensions at indexes 3 to 7.
    */
   protected IFCPOSITIVELENGTHMEASURE      topFlangeWidth;
   protected IFCPOSITIVELENGTHMEASURE      topFlangeThickness;
   protected IFCPOSITIVELENGTHMEASURE      topFlangeFilletRadius;
   protected IFCPOSITIVELENGTHMEASURE      centreOfGravityInY;



   public IFCASYMMETRICISHAPEPROFILEDEF()
   {
   }


   /**
    * Parameters follow list order: the three inherited profile fields, the five inherited
    * dimensions, then the four top-flange values. Each goes through its setter unchecked.
    */
   public IFCASYMMETRICISHAPEPROFILEDEF(
      IFCPROFILETYPEENUM            profileType,
      IFCLABEL                      profileName,
      IFCAXIS2PLACEMENT2D           position,
      IFCPOSITIVELENGTHMEASURE      overallWidth,
      IFCPOSITIVELENGTHMEASURE      overallDepth,
      IFCPOSITIVELENGTHMEASURE      webThickness,
      IFCPOSITIVELENGTHMEASURE      flangeThickness,
      IFCPOSITIVELENGTHMEASURE      filletRadius,
      IFCPOSITIVELENGTHMEASURE      topFlangeWidth,
      IFCPOSITIVELENGTHMEASURE      topFlangeThickness,
      IFCPOSITIVELENGTHMEASURE      topFlangeFilletRadius,
      IFCPOSITIVELENGTHMEASURE      centreOfGravityInY
      )
   {
      this.setProfileType               (profileType);
      this.setProfileName               (profileName);
      this.setPosition                  (position);
      this.setOverallWidth              (overallWidth);
      this.setOverallDepth              (overallDepth);
      this.setWebThickness              (webThickness);
      this.setFlangeThickness           (flangeThickness);
      this.setFilletRadius              (filletRadius);
      this.setTopFlangeWidth            (topFlangeWidth);
      this.setTopFlangeThickness        (topFlangeThickness);
      this.setTopFlangeFilletRadius     (topFlangeFilletRadius);
      this.setCentreOfGravityInY        (centreOfGravityInY);
   }


   /**
    * Indexes 3 to 11 all cast to the same type, so putting two dimensions in the wrong order sets
    * the wrong fields without an exception. Only type mismatches or a list shorter than 12 entries
    * throw.
    */
   public void setAllAttributes(List attrList)
   {
      setProfileType               ((IFCPROFILETYPEENUM)             attrList.get( 0));
      setProfileName               ((IFCLABEL)                       attrList.get( 1));
      setPosition                  ((IFCAXIS2PLACEMENT2D)            attrList.get( 2));
      setOverallWidth              ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 3));
      setOverallDepth              ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 4));
      setWebThickness              ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 5));
      setFlangeThickness           ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 6));
      setFilletRadius              ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 7));
      setTopFlangeWidth            ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 8));
      setTopFlangeThickness        ((IFCPOSITIVELENGTHMEASURE)       attrList.get( 9));
      setTopFlangeFilletRadius     ((IFCPOSITIVELENGTHMEASURE)       attrList.get(10));
      setCentreOfGravityInY        ((IFCPOSITIVELENGTHMEASURE)       attrList.get(11));

   }

   /**
    * No inherited extras are added, so the list has exactly 12 entries, the same count
    * setAllAttributes reads.
    */
   public List getAllAttributes()
   {
      ArrayList attrList=new ArrayList();

      attrList.add(getProfileType());
      attrList.add(getProfileName());
      attrList.add(getPosition());
      attrList.add(getOverallWidth());
      attrList.add(getOverallDepth());
      attrList.add(getWebThickness());
      attrList.add(getFlangeThickness());
      attrList.add(getFilletRadius());
      attrList.add(getTopFlangeWidth());
      attrList.add(getTopFlangeThickness());
      attrList.add(getTopFlangeFilletRadius());
      attrList.add(getCentreOfGravityInY());

      return attrList;
   }


   /**
    * Plain assignment, the same as the other setters here.
    */
   public void setTopFlangeWidth(IFCPOSITIVELENGTHMEASURE topFlangeWidth) {
      this.topFlangeWidth = topFlangeWidth;
   }

   public IFCPOSITIVELENGTHMEASURE getTopFlangeWidth() {
      return topFlangeWidth;
   }

   public void setTopFlangeThickness(IFCPOSITIVELENGTHMEASURE topFlangeThickness) {
      this.topFlangeThickness = topFlangeThickness;
   }

   public IFCPOSITIVELENGTHMEASURE getTopFlangeThickness() {
      return topFlangeThickness;
   }

   public void setTopFlangeFilletRadius(IFCPOSITIVELENGTHMEASURE topFlangeFilletRadius) {
      this.topFlangeFilletRadius = topFlangeFilletRadius;
   }

   public IFCPOSITIVELENGTHMEASURE getTopFlangeFilletRadius() {
      return topFlangeFilletRadius;
   }

   public void setCentreOfGravityInY(IFCPOSITIVELENGTHMEASURE centreOfGravityInY) {
      this.centreOfGravityInY = centreOfGravityInY;
   }

   public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInY() {
      return centreOfGravityInY;
   }
}
