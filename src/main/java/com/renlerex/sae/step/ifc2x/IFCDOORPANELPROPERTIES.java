/*
 * Holds one door panel's depth, operation, relative width, position and shape aspect, on top of
 * the identity fields inherited from IFCPROPERTYSETDEFINITION. Values come in through the full
 * constructor, the setters, or setAllAttributes, which reads them by position from a list.
 * getAllAttributes returns them in that same order, so both methods must be changed together
 * whenever an attribute is added or moved.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDOORPANELPROPERTIES extends IFCPROPERTYSETDEFINITION
{
  protected IFCPOSITIVELENGTHMEASURE panelDepth;

  protected IFCDOORPANELOPERATIONENUM panelOperation;

  /**
   * The width is typed as a normalised ratio, not a length, unlike panelDepth. The setter stores
   * the reference as given, without checking its value.
   */
  protected IFCNORMALISEDRATIOMEASURE panelWidth;

  protected IFCDOORPANELPOSITIONENUM panelPosition;

  protected IFCSHAPEASPECT shapeAspectStyle;

  public IFCDOORPANELPROPERTIES()
  {
  }

  public IFCDOORPANELPROPERTIES(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCPOSITIVELENGTHMEASURE panelDepth,
    IFCDOORPANELOPERATIONENUM panelOperation,
    IFCNORMALISEDRATIOMEASURE panelWidth,
    IFCDOORPANELPOSITIONENUM panelPosition,
    IFCSHAPEASPECT shapeAspectStyle)
  {
    this.setGlobalId(globalId);
    this.setOwnerHistory(ownerHistory);
    this.setName(name);
    this.setDescription(description);
    this.setPanelDepth(panelDepth);
    this.setPanelOperation(panelOperation);
    this.setPanelWidth(panelWidth);
    this.setPanelPosition(panelPosition);
    this.setShapeAspectStyle(shapeAspectStyle);
  }

  /**
   * Reads positions 0 to 8: 0 to 3 are the inherited identity fields, then 4 panelDepth, 5
   * panelOperation, 6 panelWidth, 7 panelPosition and 8 shapeAspectStyle. A list with fewer than
   * nine entries throws IndexOutOfBoundsException, and a wrongly typed entry throws
   * ClassCastException after the earlier setters have already run. Null entries are stored as
   * null, and anything past index 8 is ignored.
   */
  public void setAllAttributes(List list)
  {
    this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    this.setName((IFCLABEL)list.get(2));
    this.setDescription((IFCTEXT)list.get(3));
    this.setPanelDepth((IFCPOSITIVELENGTHMEASURE)list.get(4));
    this.setPanelOperation((IFCDOORPANELOPERATIONENUM)list.get(5));
    this.setPanelWidth((IFCNORMALISEDRATIOMEASURE)list.get(6));
    this.setPanelPosition((IFCDOORPANELPOSITIONENUM)list.get(7));
    this.setShapeAspectStyle((IFCSHAPEASPECT)list.get(8));
  }

  /**
   * Returns a new list of 12 entries: the nine settable attributes at 0 to 8, followed by three
   * inherited values at 9, 10 and 11. Only the first nine are read back by setAllAttributes.
   */
  public List getAllAttributes()
  {
    ArrayList list = new ArrayList();
    list.add(this.getGlobalId());
    list.add(this.getOwnerHistory());
    list.add(this.getName());
    list.add(this.getDescription());
    list.add(this.getPanelDepth());
    list.add(this.getPanelOperation());
    list.add(this.getPanelWidth());
    list.add(this.getPanelPosition());
    list.add(this.getShapeAspectStyle());
    list.add(this.getHasAssociations());
    list.add(this.getPropertyDefinitionOf());
    list.add(this.getDefinesType());

    return list;
  }

  public void setPanelDepth(IFCPOSITIVELENGTHMEASURE panelDepth)
  {
    this.panelDepth = panelDepth;
  }

  public IFCPOSITIVELENGTHMEASURE getPanelDepth()
  {
    return this.panelDepth;
  }

  public void setPanelOperation(IFCDOORPANELOPERATIONENUM panelOperation)
  {
    this.panelOperation = panelOperation;
  }

  public IFCDOORPANELOPERATIONENUM getPanelOperation()
  {
    return this.panelOperation;
  }

  public void setPanelWidth(IFCNORMALISEDRATIOMEASURE panelWidth)
  {
    this.panelWidth = panelWidth;
  }

  public IFCNORMALISEDRATIOMEASURE getPanelWidth()
  {
    return this.panelWidth;
  }

  public void setPanelPosition(IFCDOORPANELPOSITIONENUM panelPosition)
  {
    this.panelPosition = panelPosition;
  }

  public IFCDOORPANELPOSITIONENUM getPanelPosition()
  {
    return this.panelPosition;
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
