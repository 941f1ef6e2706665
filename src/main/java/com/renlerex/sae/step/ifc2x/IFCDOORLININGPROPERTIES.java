/*
 * Holds a door's lining, threshold, transom and casing dimensions as typed measure objects, plus a
 * shape aspect, on top of the identity fields inherited from IFCPROPERTYSETDEFINITION. Values come
 * in through the full constructor, the single setters, or setAllAttributes, which reads them by
 * fixed position from a list. getAllAttributes writes them back out in the same order. That
 * position order is the contract between these two methods and any code that builds or reads the
 * lists, so a new attribute must go in at the same index in both.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDOORLININGPROPERTIES extends IFCPROPERTYSETDEFINITION
{
  /**
   * The setters store whatever reference they are given, including null, with no range check. The
   * only difference the code makes between the depth and thickness fields and the offset fields is
   * their declared type: IFCPOSITIVELENGTHMEASURE versus IFCLENGTHMEASURE.
   */
  protected IFCPOSITIVELENGTHMEASURE liningDepth;

  protected IFCPOSITIVELENGTHMEASURE liningThickness;

  protected IFCPOSITIVELENGTHMEASURE thresholdDepth;

  protected IFCPOSITIVELENGTHMEASURE thresholdThickness;

  protected IFCPOSITIVELENGTHMEASURE transomThickness;

  protected IFCLENGTHMEASURE transomOffset;

  protected IFCLENGTHMEASURE liningOffset;

  protected IFCLENGTHMEASURE thresholdOffset;

  protected IFCPOSITIVELENGTHMEASURE casingThickness;

  protected IFCPOSITIVELENGTHMEASURE casingDepth;

  protected IFCSHAPEASPECT shapeAspectStyle;

  /**
   * The no-argument constructor leaves this class's fields null, ready to be filled later through
   * setAllAttributes or the single setters.
   */
  public IFCDOORLININGPROPERTIES()
  {
  }

  /**
   * Every argument goes through its setter rather than a direct field assignment. The four
   * inherited identity values are therefore set through the superclass setters, and a subclass
   * that overrides a setter also receives the construction values.
   */
  public IFCDOORLININGPROPERTIES(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCPOSITIVELENGTHMEASURE liningDepth,
    IFCPOSITIVELENGTHMEASURE liningThickness,
    IFCPOSITIVELENGTHMEASURE thresholdDepth,
    IFCPOSITIVELENGTHMEASURE thresholdThickness,
    IFCPOSITIVELENGTHMEASURE transomThickness,
    IFCLENGTHMEASURE transomOffset,
    IFCLENGTHMEASURE liningOffset,
    IFCLENGTHMEASURE thresholdOffset,
    IFCPOSITIVELENGTHMEASURE casingThickness,
    IFCPOSITIVELENGTHMEASURE casingDepth,
    IFCSHAPEASPECT shapeAspectStyle)
  {
    this.setGlobalId(globalId);
    this.setOwnerHistory(ownerHistory);
    this.setName(name);
    this.setDescription(description);
    this.setLiningDepth(liningDepth);
    this.setLiningThickness(liningThickness);
    this.setThresholdDepth(thresholdDepth);
    this.setThresholdThickness(thresholdThickness);
    this.setTransomThickness(transomThickness);
    this.setTransomOffset(transomOffset);
    this.setLiningOffset(liningOffset);
    this.setThresholdOffset(thresholdOffset);
    this.setCasingThickness(casingThickness);
    this.setCasingDepth(casingDepth);
    this.setShapeAspectStyle(shapeAspectStyle);
  }

  /**
   * Reads positions 0 to 14 in the constructor's parameter order: 0 globalId, 1 ownerHistory, 2
   * name, 3 description, then 4 liningDepth through 14 shapeAspectStyle. A list with fewer than 15
   * entries throws IndexOutOfBoundsException, and an entry of the wrong class throws
   * ClassCastException. A null entry is stored as null. The setters run in order, so a failure at
   * index 9 leaves indices 0 to 8 already applied. Entries after index 14 are never read.
   */
  public void setAllAttributes(List list)
  {
    this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    this.setName((IFCLABEL)list.get(2));
    this.setDescription((IFCTEXT)list.get(3));
    this.setLiningDepth((IFCPOSITIVELENGTHMEASURE)list.get(4));
    this.setLiningThickness((IFCPOSITIVELENGTHMEASURE)list.get(5));
    this.setThresholdDepth((IFCPOSITIVELENGTHMEASURE)list.get(6));
    this.setThresholdThickness((IFCPOSITIVELENGTHMEASURE)list.get(7));
    this.setTransomThickness((IFCPOSITIVELENGTHMEASURE)list.get(8));
    this.setTransomOffset((IFCLENGTHMEASURE)list.get(9));
    this.setLiningOffset((IFCLENGTHMEASURE)list.get(10));
    this.setThresholdOffset((IFCLENGTHMEASURE)list.get(11));
    this.setCasingThickness((IFCPOSITIVELENGTHMEASURE)list.get(12));
    this.setCasingDepth((IFCPOSITIVELENGTHMEASURE)list.get(13));
    this.setShapeAspectStyle((IFCSHAPEASPECT)list.get(14));
  }

  /**
   * Builds a fresh list on each call. Indices 0 to 14 match setAllAttributes, and three inherited
   * values follow at 15, 16 and 17, giving 18 entries. Passing this list back to setAllAttributes
   * restores the 15 settable attributes and skips the last three.
   */
  public List getAllAttributes()
  {
    ArrayList list = new ArrayList();
    list.add(this.getGlobalId());
    list.add(this.getOwnerHistory());
    list.add(this.getName());
    list.add(this.getDescription());
    list.add(this.getLiningDepth());
    list.add(this.getLiningThickness());
    list.add(this.getThresholdDepth());
    list.add(this.getThresholdThickness());
    list.add(this.getTransomThickness());
    list.add(this.getTransomOffset());
    list.add(this.getLiningOffset());
    list.add(this.getThresholdOffset());
    list.add(this.getCasingThickness());
    list.add(this.getCasingDepth());
    list.add(this.getShapeAspectStyle());
    list.add(this.getHasAssociations());
    list.add(this.getPropertyDefinitionOf());
    list.add(this.getDefinesType());

    return list;
  }

  public void setLiningDepth(IFCPOSITIVELENGTHMEASURE liningDepth)
  {
    this.liningDepth = liningDepth;
  }

  public IFCPOSITIVELENGTHMEASURE getLiningDepth()
  {
    return this.liningDepth;
  }

  public void setLiningThickness(IFCPOSITIVELENGTHMEASURE liningThickness)
  {
    this.liningThickness = liningThickness;
  }

  public IFCPOSITIVELENGTHMEASURE getLiningThickness()
  {
    return this.liningThickness;
  }

  public void setThresholdDepth(IFCPOSITIVELENGTHMEASURE thresholdDepth)
  {
    this.thresholdDepth = thresholdDepth;
  }

  public IFCPOSITIVELENGTHMEASURE getThresholdDepth()
  {
    return this.thresholdDepth;
  }

  public void setThresholdThickness(IFCPOSITIVELENGTHMEASURE thresholdThickness)
  {
    this.thresholdThickness = thresholdThickness;
  }

  public IFCPOSITIVELENGTHMEASURE getThresholdThickness()
  {
    return this.thresholdThickness;
  }

  public void setTransomThickness(IFCPOSITIVELENGTHMEASURE transomThickness)
  {
    this.transomThickness = transomThickness;
  }

  public IFCPOSITIVELENGTHMEASURE getTransomThickness()
  {
    return this.transomThickness;
  }

  public void setTransomOffset(IFCLENGTHMEASURE transomOffset)
  {
    this.transomOffset = transomOffset;
  }

  public IFCLENGTHMEASURE getTransomOffset()
  {
    return this.transomOffset;
  }

  public void setLiningOffset(IFCLENGTHMEASURE liningOffset)
  {
    this.liningOffset = liningOffset;
  }

  public IFCLENGTHMEASURE getLiningOffset()
  {
    return this.liningOffset;
  }

  public void setThresholdOffset(IFCLENGTHMEASURE thresholdOffset)
  {
    this.thresholdOffset = thresholdOffset;
  }

  public IFCLENGTHMEASURE getThresholdOffset()
  {
    return this.thresholdOffset;
  }

  public void setCasingThickness(IFCPOSITIVELENGTHMEASURE casingThickness)
  {
    this.casingThickness = casingThickness;
  }

  public IFCPOSITIVELENGTHMEASURE getCasingThickness()
  {
    return this.casingThickness;
  }

  public void setCasingDepth(IFCPOSITIVELENGTHMEASURE casingDepth)
  {
    this.casingDepth = casingDepth;
  }

  public IFCPOSITIVELENGTHMEASURE getCasingDepth()
  {
    return this.casingDepth;
  }

  public void setShapeAspectStyle(IFCSHAPEASPECT shapeAspectStyle)
  {
    this.shapeAspectStyle = shapeAspectStyle;
  }

  public IFCSHAPEASPECT getShapeAspectStyle()
  {
    return this.shapeAspectStyle;
  }

}
