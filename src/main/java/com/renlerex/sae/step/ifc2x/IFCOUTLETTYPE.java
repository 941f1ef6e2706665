/*
 * Represents an outlet type entity by adding one predefined-type value to the fields it inherits.
 * All of its attributes travel as one positional list. setAllAttributes reads indices 0 to 9 and
 * casts each entry to its type, and the constructor sets the same fields in the same order.
 * getAllAttributes returns those ten values first, then five further inherited values. Only the
 * first ten positions line up with setAllAttributes, so a change in order must be made in both
 * methods.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCOUTLETTYPE extends IFCFLOWTERMINALTYPE
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCOUTLETTYPEENUM predefinedType;

  //         Constructors       ----------
  public IFCOUTLETTYPE ()
  {
  }

  /**
   * Calls the setters in the same order as the positional list, so an object built here matches
   * one built through setAllAttributes from the same values.
   */
  public IFCOUTLETTYPE (IFCGLOBALLYUNIQUEID pGlobalId,
                                 IFCOWNERHISTORY pOwnerHistory,
                                 IFCLABEL pName,
                                 IFCTEXT pDescription,
                                 IFCLABEL pApplicableOccurrence,
                                 IFCPROPERTYSETDEFINITION_VECTOR pHasPropertySets,
                                 IFCREPRESENTATIONMAP_VECTOR pRepresentationMaps,
                                 IFCLABEL pTag,
                                 IFCLABEL pElementType,
                                 IFCOUTLETTYPEENUM pPredefinedType)
  {
    setGlobalId (pGlobalId);
    setOwnerHistory (pOwnerHistory);
    setName (pName);
    setDescription (pDescription);
    setApplicableOccurrence (pApplicableOccurrence);
    setHasPropertySets (pHasPropertySets);
    setRepresentationMaps (pRepresentationMaps);
    setTag (pTag);
    setElementType (pElementType);
    setPredefinedType (pPredefinedType);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // The list must hold at least ten entries; a shorter list throws IndexOutOfBoundsException,
    // and an entry of the wrong type throws ClassCastException at its cast. Entries past index 9
    // are ignored.
    setGlobalId ((IFCGLOBALLYUNIQUEID)pAttributes.get (0));
    setOwnerHistory ((IFCOWNERHISTORY)pAttributes.get (1));
    setName ((IFCLABEL)pAttributes.get (2));
    setDescription ((IFCTEXT)pAttributes.get (3));
    setApplicableOccurrence ((IFCLABEL)pAttributes.get (4));
    setHasPropertySets ((IFCPROPERTYSETDEFINITION_VECTOR)pAttributes.get (5));
    setRepresentationMaps ((IFCREPRESENTATIONMAP_VECTOR)pAttributes.get (6));
    setTag ((IFCLABEL)pAttributes.get (7));
    setElementType ((IFCLABEL)pAttributes.get (8));
    setPredefinedType ((IFCOUTLETTYPEENUM)pAttributes.get (9));
  }

  @Override
  public List getAllAttributes ()
  {
	// The result has fifteen entries; indices 10 to 14 come from inherited getters and
	// setAllAttributes never reads them back.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getGlobalId ());
    attrs.add (getOwnerHistory ());
    attrs.add (getName ());
    attrs.add (getDescription ());
    attrs.add (getApplicableOccurrence ());
    attrs.add (getHasPropertySets ());
    attrs.add (getRepresentationMaps ());
    attrs.add (getTag ());
    attrs.add (getElementType ());
    attrs.add (getPredefinedType ());
    attrs.add (getHasAssignments ());
    attrs.add (getIsDecomposedBy ());
    attrs.add (getDecomposes ());
    attrs.add (getHasAssociations ());
    attrs.add (getObjectTypeOf ());
    return attrs;
  }

  public void setPredefinedType (IFCOUTLETTYPEENUM pPredefinedType)
  {
    // Plain assignment with no check, so null is stored as given and is returned as null by
    // getAllAttributes at index 9.
    predefinedType = pPredefinedType;
  }

  public IFCOUTLETTYPEENUM getPredefinedType ()
  {
    return predefinedType;
  }

}

//////////////////////// ENTITY ///////////////////////////
