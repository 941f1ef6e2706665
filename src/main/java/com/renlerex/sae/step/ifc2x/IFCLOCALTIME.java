/*
 * Stores a local time of day as five typed parts: hour, minute and second, an offset from
 * universal time, and a daylight saving offset. Values arrive through the full constructor, the
 * single setters, or setAllAttributes, which reads them from a list in that fixed order.
 * getAllAttributes returns them in the same order, so a list taken from one object can be passed
 * back to set another. The class can be used wherever the date-time select or the object reference
 * select interface is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCLOCALTIME extends SuperRoot implements IFCDATETIMESELECT, IFCOBJECTREFERENCESELECT {

   protected IFCHOURINDAY                   hourComponent;
   protected IFCMINUTEINHOUR                minuteComponent;
   protected IFCSECONDINMINUTE              secondComponent;
   protected IFCCOORDINATEDUNIVERSALTIMEOFFSET   zone;
   protected IFCDAYLIGHTSAVINGHOUR          daylightSavingOffset;


   public IFCLOCALTIME() {
   }

   public IFCLOCALTIME(IFCHOURINDAY hourComponent, IFCMINUTEINHOUR minuteComponent, IFCSECONDINMINUTE secondComponent, IFCCOORDINATEDUNIVERSALTIMEOFFSET zone, IFCDAYLIGHTSAVINGHOUR daylightSavingOffset) {
      setHourComponent(hourComponent);
      setMinuteComponent(minuteComponent);
      setSecondComponent(secondComponent);
      setZone(zone);
      setDaylightSavingOffset(daylightSavingOffset);
   }

   @Override
   public void setAllAttributes(List Attributes) {
      // Positions 0 to 4 map to hour, minute, second, zone and daylight saving offset. A list
      // shorter than five entries throws, entries past the fifth are ignored, and null entries are
      // stored as null.
      setHourComponent((IFCHOURINDAY) Attributes.get(0));
      setMinuteComponent((IFCMINUTEINHOUR) Attributes.get(1));
      setSecondComponent((IFCSECONDINMINUTE) Attributes.get(2));
      setZone((IFCCOORDINATEDUNIVERSALTIMEOFFSET) Attributes.get(3));
      setDaylightSavingOffset((IFCDAYLIGHTSAVINGHOUR) Attributes.get(4));
   }

   @Override
   public List getAllAttributes() {
      List returnList = new ArrayList();
      // The output order matches what setAllAttributes reads, so passing this list back restores
      // the same five references.
      returnList.add(getHourComponent());
      returnList.add(getMinuteComponent());
      returnList.add(getSecondComponent());
      returnList.add(getZone());
      returnList.add(getDaylightSavingOffset());

      return returnList;
   }

   public void setHourComponent(IFCHOURINDAY hourComponent) {
      this.hourComponent = hourComponent;
   }

   public IFCHOURINDAY getHourComponent() {
      return this.hourComponent;
   }

   public void setMinuteComponent(IFCMINUTEINHOUR minuteComponent) {
      this.minuteComponent = minuteComponent;
   }

   public IFCMINUTEINHOUR getMinuteComponent() {
      return this.minuteComponent;
   }

   public void setSecondComponent(IFCSECONDINMINUTE secondComponent) {
      this.secondComponent = secondComponent;
   }

   public IFCSECONDINMINUTE getSecondComponent() {
      return this.secondComponent;
   }

   public void setZone(IFCCOORDINATEDUNIVERSALTIMEOFFSET zone) {
      this.zone = zone;
   }

   public IFCCOORDINATEDUNIVERSALTIMEOFFSET getZone() {
      return this.zone;
   }

   public void setDaylightSavingOffset(IFCDAYLIGHTSAVINGHOUR daylightSavingOffset) {
      this.daylightSavingOffset = daylightSavingOffset;
   }

   public IFCDAYLIGHTSAVINGHOUR getDaylightSavingOffset() {
      return this.daylightSavingOffset;
   }
}
