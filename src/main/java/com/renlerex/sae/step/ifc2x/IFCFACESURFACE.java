/*
 * Represents a face that also carries the surface it lies on and a same-sense flag, on top of the
 * inherited bounds.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the select interface lets it stand wherever a surface-or-face-surface value is
 * expected.
 */
public class IFCFACESURFACE extends com.renlerex.sae.step.ifc2x.IFCFACE
 implements IFCSURFACEORFACESURFACE 
{ 
	protected IFCSURFACE faceSurface;
	protected BOOLEAN sameSense;


	public IFCFACESURFACE()
	 { 
	 }

	 public IFCFACESURFACE(IFCFACEBOUND_VECTOR bounds,IFCSURFACE faceSurface,BOOLEAN sameSense)
	 { 
		 this.setBounds(bounds);
		 this.setFaceSurface(faceSurface);
		 this.setSameSense(sameSense);
	 }
	 /**
	  * Reads bounds, surface and flag from indices 0 to 2; getAllAttributes keeps those indices
	  * and appends layer assignments and styled-by-item, so its output can be passed back here.
	  */
	 public void setAllAttributes(List attributes)
	 { 
		 this.setBounds((IFCFACEBOUND_VECTOR)attributes.get(0));
		 this.setFaceSurface((IFCSURFACE)attributes.get(1));
		 this.setSameSense((BOOLEAN)attributes.get(2));
	 }

	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getBounds());
		 attributes.add(this.getFaceSurface());
		 attributes.add(this.getSameSense());
		 attributes.add(this.getLayerAssignments());
		 attributes.add(this.getStyledByItem());
		 return attributes;
	 }





	 public void setFaceSurface(IFCSURFACE faceSurface)
	 { 
		 this.faceSurface = faceSurface;
	 }
	 public IFCSURFACE getFaceSurface()
	 { 
		 return this.faceSurface;
	 }

	 public void setSameSense(BOOLEAN sameSense)
	 { 
		 this.sameSense = sameSense;
	 }
	 public BOOLEAN getSameSense()
	 { 
		 return this.sameSense;
	 }


}
