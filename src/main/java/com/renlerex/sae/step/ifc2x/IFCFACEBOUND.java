/*
 * Represents a face bound: a loop plus an orientation flag, exchanged by position, with the
 * inherited layer and style links appended on output.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCFACEBOUND extends com.renlerex.sae.step.ifc2x.IFCTOPOLOGICALREPRESENTATIONITEM
{ 
	protected IFCLOOP bound;
	protected BOOLEAN orientation;


	public IFCFACEBOUND()
	 { 
	 }

	 public IFCFACEBOUND(IFCLOOP bound,BOOLEAN orientation)
	 { 
		 this.setBound(bound);
		 this.setOrientation(orientation);
	 }
	 /**
	  * Reads the loop from index 0 and the orientation from index 1; getAllAttributes puts them at
	  * the same indices, so its list can be passed back here.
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





	 public void setBound(IFCLOOP bound)
	 { 
		 this.bound = bound;
	 }
	 public IFCLOOP getBound()
	 { 
		 return this.bound;
	 }

	 public void setOrientation(BOOLEAN orientation)
	 { 
		 this.orientation = orientation;
	 }
	 public BOOLEAN getOrientation()
	 { 
		 return this.orientation;
	 }


}
