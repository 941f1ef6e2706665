/*
 * Holds a record of performance over a life-cycle phase. It adds a phase label to the fields of
 * its parent class. The constructor and setAllAttributes set six fields in the same order, indices
 * 0 to 5. getAllAttributes returns those six, then six further inherited values. Changes to field
 * order must be made in all three places.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCPERFORMANCEHISTORY extends IFCCONTROL
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCLABEL lifeCyclePhase;

  //         Constructors       ----------
  public IFCPERFORMANCEHISTORY ()
  {
  }

  /**
   * Sets fields in the same order setAllAttributes reads them, so both ways of building give equal
   * state.
   */
  public IFCPERFORMANCEHISTORY (IFCGLOBALLYUNIQUEID pGlobalId,
                                IFCOWNERHISTORY pOwnerHistory,
                                IFCLABEL pName,
                                IFCTEXT pDescription,
                                IFCLABEL pObjectType,
                                IFCLABEL pLifeCyclePhase)
  {
    setGlobalId (pGlobalId);
    setOwnerHistory (pOwnerHistory);
    setName (pName);
    setDescription (pDescription);
    setObjectType (pObjectType);
    setLifeCyclePhase (pLifeCyclePhase);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // Needs at least six entries; index 4 and index 5 are both labels, so swapping them passes the
    // casts silently.
    setGlobalId ((IFCGLOBALLYUNIQUEID)pAttributes.get (0));
    setOwnerHistory ((IFCOWNERHISTORY)pAttributes.get (1));
    setName ((IFCLABEL)pAttributes.get (2));
    setDescription ((IFCTEXT)pAttributes.get (3));
    setObjectType ((IFCLABEL)pAttributes.get (4));
    setLifeCyclePhase ((IFCLABEL)pAttributes.get (5));
  }

  @Override
  public List getAllAttributes ()
  {
	// Returns twelve entries; indices 6 to 11 come from inherited getters and are not read by
	// setAllAttributes.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getGlobalId ());
    attrs.add (getOwnerHistory ());
    attrs.add (getName ());
    attrs.add (getDescription ());
    attrs.add (getObjectType ());
    attrs.add (getLifeCyclePhase ());
    attrs.add (getHasAssignments ());
    attrs.add (getIsDecomposedBy ());
    attrs.add (getDecomposes ());
    attrs.add (getHasAssociations ());
    attrs.add (getIsDefinedBy ());
    attrs.add (getControls ());
    return attrs;
  }

  public void setLifeCyclePhase (IFCLABEL pLifeCyclePhase)
  {
    // Plain assignment; null is accepted.
    lifeCyclePhase = pLifeCyclePhase;
  }

  public IFCLABEL getLifeCyclePhase ()
  {
    return lifeCyclePhase;
  }

}

//////////////////////// ENTITY ///////////////////////////
