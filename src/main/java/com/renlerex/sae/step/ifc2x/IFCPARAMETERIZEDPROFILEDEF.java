/*
 * Describes a profile placed by a two-dimensional position. It adds that position to the inherited
 * type and name fields, and all three travel as a positional list at indices 0 to 2.
 * getAllAttributes returns exactly those three values, so its output can be passed back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCPARAMETERIZEDPROFILEDEF extends IFCPROFILEDEF
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCAXIS2PLACEMENT2D position;

  //         Constructors       ----------
  public IFCPARAMETERIZEDPROFILEDEF ()
  {
  }

  /**
   * Sets the fields in list order: type, then name, then position.
   */
  public IFCPARAMETERIZEDPROFILEDEF (IFCPROFILETYPEENUM pProfileType,
                                     IFCLABEL pProfileName,
                                     IFCAXIS2PLACEMENT2D pPosition)
  {
    setProfileType (pProfileType);
    setProfileName (pProfileName);
    setPosition (pPosition);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // Needs at least three entries; index 2 must be a placement, or the cast throws
    // ClassCastException.
    setProfileType ((IFCPROFILETYPEENUM)pAttributes.get (0));
    setProfileName ((IFCLABEL)pAttributes.get (1));
    setPosition ((IFCAXIS2PLACEMENT2D)pAttributes.get (2));
  }

  @Override
  public List getAllAttributes ()
  {
	// Returns three entries, matching the indices setAllAttributes reads.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getProfileType ());
    attrs.add (getProfileName ());
    attrs.add (getPosition ());
    return attrs;
  }

  public void setPosition (IFCAXIS2PLACEMENT2D pPosition)
  {
    position = pPosition;
  }

  public IFCAXIS2PLACEMENT2D getPosition ()
  {
    return position;
  }

}

//////////////////////// ENTITY ///////////////////////////
