/*
 * Marks a face bound as the outer one; it adds no fields and stores the same loop and orientation
 * as its parent.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCFACEOUTERBOUND extends com.renlerex.sae.step.ifc2x.IFCFACEBOUND
{ 

	public IFCFACEOUTERBOUND()
	 { 
	 }

	 public IFCFACEOUTERBOUND(IFCLOOP bound,BOOLEAN orientation)
	 { 
		 this.setBound(bound);
		 this.setOrientation(orientation);
	 }
	 /**
	  * Uses the same index layout as the parent: the loop at 0 and the orientation at 1.
	  */
	 public void setAllAttributes(List attributes)
	 { 
		 this.setBound((IFCLOOP)attributes.get(0));
		 this.setOrientation((BOOLEAN)attributes.get(1));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getBound());
		 attributes.add(this.getOrientation());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





}
