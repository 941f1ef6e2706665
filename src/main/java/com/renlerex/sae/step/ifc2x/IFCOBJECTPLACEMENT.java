/*
 * Holds two collections for a placement, a product vector and a local-placement vector, each null
 * until its own setter is called; getAllAttributes reports them in a fixed order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCOBJECTPLACEMENT extends SuperRoot
{
	protected IFCPRODUCT_VECTOR placesObject = null;

	/**
	 * Index 0 is placesObject and index 1 is referencedByPlacements, and either entry may be null.
	 */
	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getPlacesObject());
		retlist.add(getReferencedByPlacements());
		return retlist;
	}


	public void setPlacesObject(IFCPRODUCT_VECTOR aPlacesObject)
	{this.placesObject = aPlacesObject;}
	public IFCPRODUCT_VECTOR getPlacesObject()
	{return this.placesObject;
	}
	protected IFCLOCALPLACEMENT_VECTOR referencedByPlacements = null;

	public void setReferencedByPlacements(IFCLOCALPLACEMENT_VECTOR aReferencedByPlacements)
	{this.referencedByPlacements = aReferencedByPlacements;}
	public IFCLOCALPLACEMENT_VECTOR getReferencedByPlacements()
	{return this.referencedByPlacements;
	}
}
