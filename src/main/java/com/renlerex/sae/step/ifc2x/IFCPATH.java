/*
 * Holds an ordered list of oriented edges, which starts as an empty vector. Its attribute list
 * places that list first, followed by two inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCPATH extends IFCTOPOLOGICALREPRESENTATIONITEM
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCORIENTEDEDGE_VECTOR edgeList = new IFCORIENTEDEDGE_VECTOR ();

  //         Constructors       ----------
  public IFCPATH ()
  {
  }

  /**
   * Replaces the default empty vector with the one passed in, which may be null.
   */
  public IFCPATH (IFCORIENTEDEDGE_VECTOR pEdgeList)
  {
    setEdgeList (pEdgeList);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // Reads only index 0; any later entries are ignored.
    setEdgeList ((IFCORIENTEDEDGE_VECTOR)pAttributes.get (0));
  }

  @Override
  public List getAllAttributes ()
  {
	// Returns three entries; only the first is read back by setAllAttributes.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getEdgeList ());
    attrs.add (getLayerAssignments ());
    attrs.add (getStyledByItem ());
    return attrs;
  }

  public void setEdgeList (IFCORIENTEDEDGE_VECTOR pEdgeList)
  {
    edgeList = pEdgeList;
  }

  public IFCORIENTEDEDGE_VECTOR getEdgeList ()
  {
    return edgeList;
  }

}

//////////////////////// ENTITY ///////////////////////////
