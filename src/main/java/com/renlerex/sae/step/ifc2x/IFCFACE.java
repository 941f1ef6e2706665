/*
 * Represents a face as a list of bounds, read and written by position, with the inherited layer
 * and style links added on output.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFACE extends com.renlerex.sae.step.ifc2x.IFCTOPOLOGICALREPRESENTATIONITEM
{ 
	/**
	 * Starts as an empty list, so getBounds on a default-built face returns non-null until a
	 * setter replaces it.
	 */
	protected IFCFACEBOUND_VECTOR bounds = new IFCFACEBOUND_VECTOR();


	public IFCFACE()
	 { 
	 }

	 public IFCFACE(IFCFACEBOUND_VECTOR bounds)
	 { 
		 this.setBounds(bounds);
	 }
	 public void setAllAttributes(List attributes)
	 { 
		 this.setBounds((IFCFACEBOUND_VECTOR)attributes.get(0));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getBounds());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





	 public void setBounds(IFCFACEBOUND_VECTOR bounds)
	 { 
		 this.bounds = bounds;
	 }
	 public IFCFACEBOUND_VECTOR getBounds()
	 { 
		 return this.bounds;
	 }


}
