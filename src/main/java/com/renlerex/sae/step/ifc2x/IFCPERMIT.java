/*
 * Holds a permit record, adding an identifier to the fields of its parent class. The constructor
 * and setAllAttributes set six fields at indices 0 to 5 in the same order. getAllAttributes
 * returns those six, followed by six further inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCPERMIT extends IFCCONTROL
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCIDENTIFIER permitID;

  //         Constructors       ----------
  public IFCPERMIT ()
  {
  }

  /**
   * Sets fields in list order so that it agrees with setAllAttributes.
   */
  public IFCPERMIT (IFCGLOBALLYUNIQUEID pGlobalId,
                    IFCOWNERHISTORY pOwnerHistory,
                    IFCLABEL pName,
                    IFCTEXT pDescription,
                    IFCLABEL pObjectType,
                    IFCIDENTIFIER pPermitID)
  {
    setGlobalId (pGlobalId);
    setOwnerHistory (pOwnerHistory);
    setName (pName);
    setDescription (pDescription);
    setObjectType (pObjectType);
    setPermitID (pPermitID);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // Needs at least six entries; index 5 must be an identifier, or the cast throws
    // ClassCastException.
    setGlobalId ((IFCGLOBALLYUNIQUEID)pAttributes.get (0));
    setOwnerHistory ((IFCOWNERHISTORY)pAttributes.get (1));
    setName ((IFCLABEL)pAttributes.get (2));
    setDescription ((IFCTEXT)pAttributes.get (3));
    setObjectType ((IFCLABEL)pAttributes.get (4));
    setPermitID ((IFCIDENTIFIER)pAttributes.get (5));
  }

  @Override
  public List getAllAttributes ()
  {
	// Returns twelve entries; only the first six line up with setAllAttributes, and indices 6 to
	// 11 are ignored when read back.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getGlobalId ());
    attrs.add (getOwnerHistory ());
    attrs.add (getName ());
    attrs.add (getDescription ());
    attrs.add (getObjectType ());
    attrs.add (getPermitID ());
    attrs.add (getHasAssignments ());
    attrs.add (getIsDecomposedBy ());
    attrs.add (getDecomposes ());
    attrs.add (getHasAssociations ());
    attrs.add (getIsDefinedBy ());
    attrs.add (getControls ());
    return attrs;
  }

  public void setPermitID (IFCIDENTIFIER pPermitID)
  {
    permitID = pPermitID;
  }

  public IFCIDENTIFIER getPermitID ()
  {
    return permitID;
  }

}

//////////////////////// ENTITY ///////////////////////////
