/*
 * Holds a named connection condition with six force values: tension and compression failure along
 * X, Y and Z. Values can be set one at a time, all at once through the constructor, or by position
 * through setAllAttributes. getAllAttributes returns them in the same seven-slot order, so its
 * result can be passed straight back. The name is stored by the parent type and reached through
 * its setName and getName.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFAILURECONNECTIONCONDITION extends com.renlerex.sae.step.ifc2x.IFCSTRUCTURALCONNECTIONCONDITION
{ 
	/**
	 * Tension failure force along X; this and the other five forces stay null until they are set.
	 */
	protected IFCFORCEMEASURE tensionFailureX;
	protected IFCFORCEMEASURE tensionFailureY;
	protected IFCFORCEMEASURE tensionFailureZ;
	/**
	 * Compression failure force along X, paired with the tension value for the same axis.
	 */
	protected IFCFORCEMEASURE compressionFailureX;
	protected IFCFORCEMEASURE compressionFailureY;
	protected IFCFORCEMEASURE compressionFailureZ;


	public IFCFAILURECONNECTIONCONDITION()
	 { 
	 }

	 public IFCFAILURECONNECTIONCONDITION(IFCLABEL name,IFCFORCEMEASURE tensionFailureX,IFCFORCEMEASURE tensionFailureY,IFCFORCEMEASURE tensionFailureZ,IFCFORCEMEASURE compressionFailureX,IFCFORCEMEASURE compressionFailureY,IFCFORCEMEASURE compressionFailureZ)
	 { 
		 this.setName(name);
		 this.setTensionFailureX(tensionFailureX);
		 this.setTensionFailureY(tensionFailureY);
		 this.setTensionFailureZ(tensionFailureZ);
		 this.setCompressionFailureX(compressionFailureX);
		 this.setCompressionFailureY(compressionFailureY);
		 this.setCompressionFailureZ(compressionFailureZ);
	 }
	 /**
	  * Slot 0 is the name, slots 1 to 3 are tension X, Y and Z, and slots 4 to 6 are compression
	  * X, Y and Z. A list shorter than seven throws IndexOutOfBoundsException, and an element of
	  * the wrong type throws ClassCastException.
	  */
	 public void setAllAttributes(List attributes)
	 { 
		 this.setName((IFCLABEL)attributes.get(0));
		 this.setTensionFailureX((IFCFORCEMEASURE)attributes.get(1));
		 this.setTensionFailureY((IFCFORCEMEASURE)attributes.get(2));
		 this.setTensionFailureZ((IFCFORCEMEASURE)attributes.get(3));
		 this.setCompressionFailureX((IFCFORCEMEASURE)attributes.get(4));
		 this.setCompressionFailureY((IFCFORCEMEASURE)attributes.get(5));
		 this.setCompressionFailureZ((IFCFORCEMEASURE)attributes.get(6));
	 }

	 /**
	  * Returns a new seven-element list, so changing the list does not change this object's
	  * fields.
	  */
	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getName());
		 attributes.add(this.getTensionFailureX());
		 attributes.add(this.getTensionFailureY());
		 attributes.add(this.getTensionFailureZ());
		 attributes.add(this.getCompressionFailureX());
		 attributes.add(this.getCompressionFailureY());
		 attributes.add(this.getCompressionFailureZ());
		 return attributes;
	 }





	 public void setTensionFailureX(IFCFORCEMEASURE tensionFailureX)
	 { 
		 this.tensionFailureX = tensionFailureX;
	 }
	 public IFCFORCEMEASURE getTensionFailureX()
	 { 
		 return this.tensionFailureX;
	 }

	 public void setTensionFailureY(IFCFORCEMEASURE tensionFailureY)
	 { 
		 this.tensionFailureY = tensionFailureY;
	 }
	 public IFCFORCEMEASURE getTensionFailureY()
	 { 
		 return this.tensionFailureY;
	 }

	 public void setTensionFailureZ(IFCFORCEMEASURE tensionFailureZ)
	 { 
		 this.tensionFailureZ = tensionFailureZ;
	 }
	 public IFCFORCEMEASURE getTensionFailureZ()
	 { 
		 return this.tensionFailureZ;
	 }

	 public void setCompressionFailureX(IFCFORCEMEASURE compressionFailureX)
	 { 
		 this.compressionFailureX = compressionFailureX;
	 }
	 public IFCFORCEMEASURE getCompressionFailureX()
	 { 
		 return this.compressionFailureX;
	 }

	 public void setCompressionFailureY(IFCFORCEMEASURE compressionFailureY)
	 { 
		 this.compressionFailureY = compressionFailureY;
	 }
	 public IFCFORCEMEASURE getCompressionFailureY()
	 { 
		 return this.compressionFailureY;
	 }

	 public void setCompressionFailureZ(IFCFORCEMEASURE compressionFailureZ)
	 { 
		 this.compressionFailureZ = compressionFailureZ;
	 }
	 public IFCFORCEMEASURE getCompressionFailureZ()
	 { 
		 return this.compressionFailureZ;
	 }


}
