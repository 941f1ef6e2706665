/*
 * Base for representation items, holding only the two inverse lists for layer assignments and
 * styling; both are null until set, and getAllAttributes returns them in that order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCREPRESENTATIONITEM extends SuperRoot implements com.renlerex.sae.step.ifc2x.IFCLAYEREDITEM {
   protected IFCPRESENTATIONLAYERASSIGNMENT_VECTOR layerAssignments = null;  //Inverse: List of IfcPresentationLayerAssignment
   protected IFCSTYLEDITEM_VECTOR styledByItem = null;  //Inverse: List of IfcStyledItem


  /**
   * Always returns exactly two entries, layer assignments first, with null for any list never set.
   */
  public List getAllAttributes ()
  {
  	ArrayList attributes = new ArrayList();
  	attributes.add (getLayerAssignments());
  	attributes.add (getStyledByItem());

  	return attributes;
  }


  public void setLayerAssignments (IFCPRESENTATIONLAYERASSIGNMENT_VECTOR layerAssignments)
	{
		this.layerAssignments = layerAssignments;
	}

	public IFCPRESENTATIONLAYERASSIGNMENT_VECTOR getLayerAssignments()
	{
		return this.layerAssignments;
	}

  public void setStyledByItem (IFCSTYLEDITEM_VECTOR styledByItem)
	{
		this.styledByItem = styledByItem;
	}

	public IFCSTYLEDITEM_VECTOR getStyledByItem()
	{
		return this.styledByItem;
	}

}
