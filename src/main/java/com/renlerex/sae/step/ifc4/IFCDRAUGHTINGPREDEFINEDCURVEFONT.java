/*
 * Predefined draughting curve font identified only by its name label; setAllAttributes reads it
 * from index 0 and getAllAttributes returns a new one-entry list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDRAUGHTINGPREDEFINEDCURVEFONT extends IFCPREDEFINEDCURVEFONT {
   public IFCDRAUGHTINGPREDEFINEDCURVEFONT()
   {
   }

   public IFCDRAUGHTINGPREDEFINEDCURVEFONT(IFCLABEL ifclabel)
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
