/*
 * Has no attributes of its own and no setAllAttributes override; getAllAttributes lists only the
 * inherited layer assignments and styled-by values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * A zero-dimensional topological representation item.
 *
 */
public class IFCVERTEX extends IFCTOPOLOGICALREPRESENTATIONITEM {

  public IFCVERTEX() {}

  @Override
  public List getAllAttributes() {
    List all = new ArrayList();
    all.add(getLayerAssignments());
    all.add(getStyledByItem());
    return all;
  }
}
