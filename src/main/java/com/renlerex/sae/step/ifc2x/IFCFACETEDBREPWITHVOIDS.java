/*
 * Represents a faceted solid with an outer closed shell, held in the parent type, plus a list of
 * inner void shells.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFACETEDBREPWITHVOIDS extends com.renlerex.sae.step.ifc2x.IFCMANIFOLDSOLIDBREP
{ 
	/**
	 * Starts empty, so getVoids is non-null on a default-built solid until it is replaced.
	 */
	protected IFCCLOSEDSHELL_VECTOR voids = new IFCCLOSEDSHELL_VECTOR();


	public IFCFACETEDBREPWITHVOIDS()
	 { 
	 }

	 public IFCFACETEDBREPWITHVOIDS(IFCCLOSEDSHELL outer,IFCCLOSEDSHELL_VECTOR voids)
	 { 
		 this.setOuter(outer);
		 this.setVoids(voids);
	 }
	 public void setAllAttributes(List attributes)
	 { 
		 this.setOuter((IFCCLOSEDSHELL)attributes.get(0));
		 this.setVoids((IFCCLOSEDSHELL_VECTOR)attributes.get(1));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 // The dimension comes first, which shifts the outer shell and the voids one index up from
		 // the layout setAllAttributes reads.
		 attributes.add(this.getDim());
		 attributes.add(this.getOuter());
		 attributes.add(this.getVoids());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





	 public void setVoids(IFCCLOSEDSHELL_VECTOR voids)
	 { 
		 this.voids = voids;
	 }
	 public IFCCLOSEDSHELL_VECTOR getVoids()
	 { 
		 return this.voids;
	 }


}
