/*
 * Predefined draughting colour identified only by its name label, which is the sole entry, at
 * index 0, for both setAllAttributes and getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDRAUGHTINGPREDEFINEDCOLOUR extends IFCPREDEFINEDCOLOUR {
   public IFCDRAUGHTINGPREDEFINEDCOLOUR()
   {
   }

   public IFCDRAUGHTINGPREDEFINEDCOLOUR(IFCLABEL ifclabel)
   {
      setName(ifclabel);
   }


	public void setAllAttributes(List list)
	{
		// Entries past index 0 are ignored, and an empty list throws IndexOutOfBoundsException.
		setName((IFCLABEL)list.get(0));
	}	

	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(this.getName());
		return list;
	}   

}
