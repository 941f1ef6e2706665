/*
 * Serves as a base for representation items and holds two lists, layer assignments and styled
 * items, each null until its setter is called. It has no value-taking constructor and no
 * setAllAttributes. getAllAttributes returns the two lists, with an empty list in place of each
 * unset one.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCREPRESENTATIONITEM extends SuperRoot implements IFCLAYEREDITEM {

  protected List<IFCPRESENTATIONLAYERASSIGNMENT> layerAssignment = null;

  protected List<IFCSTYLEDITEM> styledByItem = null;

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    return list;
  }

  public void setLayerAssignment(List<IFCPRESENTATIONLAYERASSIGNMENT> presentationlayerassignment) {
    layerAssignment = presentationlayerassignment;
  }

  public List<IFCPRESENTATIONLAYERASSIGNMENT> getLayerAssignment() {
    if (layerAssignment == null)
      return Collections.emptyList();
    else
      return layerAssignment;
  }

  public void setStyledByItem(List<IFCSTYLEDITEM> styleditem) {
    styledByItem = styleditem;
  }

  public List<IFCSTYLEDITEM> getStyledByItem() {
    if (styledByItem == null)
      return Collections.emptyList();
    else
      return styledByItem;
  }

}
