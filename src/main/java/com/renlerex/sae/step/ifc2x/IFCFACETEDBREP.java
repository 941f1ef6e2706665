/*
 * Represents a faceted boundary-representation solid defined by a single closed outer shell, held
 * in the parent type.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFACETEDBREP extends com.renlerex.sae.step.ifc2x.IFCMANIFOLDSOLIDBREP
{ 

	public IFCFACETEDBREP()
	 { 
	 }

	 public IFCFACETEDBREP(IFCCLOSEDSHELL outer)
	 { 
		 this.setOuter(outer);
	 }
	 public void setAllAttributes(List attributes)
	 { 
		 this.setOuter((IFCCLOSEDSHELL)attributes.get(0));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 // The dimension comes first, so the outer shell is at index 1 here but at index 0 in
		 // setAllAttributes.
		 attributes.add(this.getDim());
		 attributes.add(this.getOuter());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





}
