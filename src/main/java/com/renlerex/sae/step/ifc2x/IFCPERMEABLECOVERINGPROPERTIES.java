/*
 * Holds a property set for permeable coverings. It adds an operation type, a panel position, two
 * positive lengths and a shape aspect to the inherited identity fields. The constructor and
 * setAllAttributes handle nine fields at indices 0 to 8 in one order. getAllAttributes returns
 * those nine, then three further inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCPERMEABLECOVERINGPROPERTIES extends IFCPROPERTYSETDEFINITION
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCPERMEABLECOVERINGOPERATIONENUM operationType;
  protected IFCWINDOWPANELPOSITIONENUM panelPosition;
  /**
   * frameDepth (index 6) and frameThickness (index 7) share a type, so a swap of those two indices
   * passes every cast and only the order keeps them apart.
   */
  protected IFCPOSITIVELENGTHMEASURE frameDepth;
  protected IFCPOSITIVELENGTHMEASURE frameThickness;
  protected IFCSHAPEASPECT shapeAspectStyle;

  //         Constructors       ----------
  public IFCPERMEABLECOVERINGPROPERTIES ()
  {
  }

  /**
   * Calls the setters in list order, so it matches setAllAttributes given the same nine values.
   */
  public IFCPERMEABLECOVERINGPROPERTIES (IFCGLOBALLYUNIQUEID pGlobalId,
                                         IFCOWNERHISTORY pOwnerHistory,
                                         IFCLABEL pName,
                                         IFCTEXT pDescription,
                                         IFCPERMEABLECOVERINGOPERATIONENUM pOperationType,
                                         IFCWINDOWPANELPOSITIONENUM pPanelPosition,
                                         IFCPOSITIVELENGTHMEASURE pFrameDepth,
                                         IFCPOSITIVELENGTHMEASURE pFrameThickness,
                                         IFCSHAPEASPECT pShapeAspectStyle)
  {
    setGlobalId (pGlobalId);
    setOwnerHistory (pOwnerHistory);
    setName (pName);
    setDescription (pDescription);
    setOperationType (pOperationType);
    setPanelPosition (pPanelPosition);
    setFrameDepth (pFrameDepth);
    setFrameThickness (pFrameThickness);
    setShapeAspectStyle (pShapeAspectStyle);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // Needs at least nine entries; a shorter list throws IndexOutOfBoundsException, and a wrong
    // type throws ClassCastException.
    setGlobalId ((IFCGLOBALLYUNIQUEID)pAttributes.get (0));
    setOwnerHistory ((IFCOWNERHISTORY)pAttributes.get (1));
    setName ((IFCLABEL)pAttributes.get (2));
    setDescription ((IFCTEXT)pAttributes.get (3));
    setOperationType ((IFCPERMEABLECOVERINGOPERATIONENUM)pAttributes.get (4));
    setPanelPosition ((IFCWINDOWPANELPOSITIONENUM)pAttributes.get (5));
    setFrameDepth ((IFCPOSITIVELENGTHMEASURE)pAttributes.get (6));
    setFrameThickness ((IFCPOSITIVELENGTHMEASURE)pAttributes.get (7));
    setShapeAspectStyle ((IFCSHAPEASPECT)pAttributes.get (8));
  }

  @Override
  public List getAllAttributes ()
  {
	// Returns twelve entries; indices 9 to 11 are inherited values that setAllAttributes does not
	// read.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getGlobalId ());
    attrs.add (getOwnerHistory ());
    attrs.add (getName ());
    attrs.add (getDescription ());
    attrs.add (getOperationType ());
    attrs.add (getPanelPosition ());
    attrs.add (getFrameDepth ());
    attrs.add (getFrameThickness ());
    attrs.add (getShapeAspectStyle ());
    attrs.add (getHasAssociations ());
    attrs.add (getPropertyDefinitionOf ());
    attrs.add (getDefinesType ());
    return attrs;
  }

  public void setOperationType (IFCPERMEABLECOVERINGOPERATIONENUM pOperationType)
  {
    // Each setter only assigns, with no null or range check.
    operationType = pOperationType;
  }

  public IFCPERMEABLECOVERINGOPERATIONENUM getOperationType ()
  {
    return operationType;
  }

  public void setPanelPosition (IFCWINDOWPANELPOSITIONENUM pPanelPosition)
  {
    panelPosition = pPanelPosition;
  }

  public IFCWINDOWPANELPOSITIONENUM getPanelPosition ()
  {
    return panelPosition;
  }

  public void setFrameDepth (IFCPOSITIVELENGTHMEASURE pFrameDepth)
  {
    frameDepth = pFrameDepth;
  }

  public IFCPOSITIVELENGTHMEASURE getFrameDepth ()
  {
    return frameDepth;
  }

  public void setFrameThickness (IFCPOSITIVELENGTHMEASURE pFrameThickness)
  {
    frameThickness = pFrameThickness;
  }

  public IFCPOSITIVELENGTHMEASURE getFrameThickness ()
  {
    return frameThickness;
  }

  public void setShapeAspectStyle (IFCSHAPEASPECT pShapeAspectStyle)
  {
    shapeAspectStyle = pShapeAspectStyle;
  }

  public IFCSHAPEASPECT getShapeAspectStyle ()
  {
    return shapeAspectStyle;
  }

}

//////////////////////// ENTITY ///////////////////////////
