/*
 * Represents a surface model made of connected face sets, usable wherever the
 * surface-or-face-surface select type is expected.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFACEBASEDSURFACEMODEL extends com.renlerex.sae.step.ifc2x.IFCGEOMETRICREPRESENTATIONITEM
 implements IFCSURFACEORFACESURFACE 
{ 
	/**
	 * Starts empty, so getFbsmFaces is non-null on a default-built object until it is replaced.
	 */
	protected IFCCONNECTEDFACESET_VECTOR fbsmFaces = new IFCCONNECTEDFACESET_VECTOR();


	public IFCFACEBASEDSURFACEMODEL()
	 { 
	 }

	 public IFCFACEBASEDSURFACEMODEL(IFCCONNECTEDFACESET_VECTOR fbsmFaces)
	 { 
		 this.setFbsmFaces(fbsmFaces);
	 }
	 public void setAllAttributes(List attributes)
	 { 
		 this.setFbsmFaces((IFCCONNECTEDFACESET_VECTOR)attributes.get(0));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getFbsmFaces());
		 attributes.add(this.getDim());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





	 public void setFbsmFaces(IFCCONNECTEDFACESET_VECTOR fbsmFaces)
	 { 
		 this.fbsmFaces = fbsmFaces;
	 }
	 public IFCCONNECTEDFACESET_VECTOR getFbsmFaces()
	 { 
		 return this.fbsmFaces;
	 }
	/**
	 * Always returns null, so getAllAttributes carries null at index 1, between the face sets and
	 * the layer assignments.
	 */
	public IFCDIMENSIONCOUNT getDim()
	 { 
		return null;
	 }


}
