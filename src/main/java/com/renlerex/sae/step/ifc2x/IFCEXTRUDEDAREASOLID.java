/*
 * Represents an extruded solid: a swept profile and a placement inherited from the parent type,
 * plus an extrusion direction and a depth. Values come in by position through setAllAttributes and
 * go out through getAllAttributes, and the two lists use different layouts.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCEXTRUDEDAREASOLID extends com.renlerex.sae.step.ifc2x.IFCSWEPTAREASOLID
{ 
	protected IFCDIRECTION extrudedDirection;
	protected IFCPOSITIVELENGTHMEASURE depth;


	public IFCEXTRUDEDAREASOLID()
	 { 
	 }

	 public IFCEXTRUDEDAREASOLID(IFCPROFILEDEF sweptArea,IFCAXIS2PLACEMENT3D position,IFCDIRECTION extrudedDirection,IFCPOSITIVELENGTHMEASURE depth)
	 { 
		 this.setSweptArea(sweptArea);
		 this.setPosition(position);
		 this.setExtrudedDirection(extrudedDirection);
		 this.setDepth(depth);
	 }
	 public void setAllAttributes(List attributes)
	 { 
		 // A first element that is not a profile, including null, is ignored, and the swept area
		 // keeps its current value.
		 Object objTmp = attributes.get(0);
		 if (objTmp instanceof IFCPROFILEDEF)
		  { 
			 this.setSweptArea((IFCPROFILEDEF)objTmp);
		  }
		 this.setPosition((IFCAXIS2PLACEMENT3D)attributes.get(1));
		 this.setExtrudedDirection((IFCDIRECTION)attributes.get(2));
		 this.setDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(3));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 // The dimension comes first, so the swept area sits at index 1 here but at index 0 in
		 // setAllAttributes; the list ends with layer assignments and styled-by-item.
		 attributes.add(this.getDim());
		 attributes.add(this.getSweptArea());
		 attributes.add(this.getPosition());
		 attributes.add(this.getExtrudedDirection());
		 attributes.add(this.getDepth());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





	 public void setExtrudedDirection(IFCDIRECTION extrudedDirection)
	 { 
		 this.extrudedDirection = extrudedDirection;
	 }
	 public IFCDIRECTION getExtrudedDirection()
	 { 
		 return this.extrudedDirection;
	 }

	 public void setDepth(IFCPOSITIVELENGTHMEASURE depth)
	 { 
		 this.depth = depth;
	 }
	 public IFCPOSITIVELENGTHMEASURE getDepth()
	 { 
		 return this.depth;
	 }


}
