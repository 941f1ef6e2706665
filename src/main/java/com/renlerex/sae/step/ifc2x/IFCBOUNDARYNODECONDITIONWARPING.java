/*
 * Adds a warping stiffness to the node support and carries it as an eighth positional attribute,
 * after the name and the six inherited stiffness values. Both list methods fully override the
 * parent's and repeat its positions 0 to 6 instead of calling it, so the two classes must keep the
 * same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDARYNODECONDITIONWARPING extends IFCBOUNDARYNODECONDITION
{
	protected IFCWARPINGMOMENTMEASURE warpingStiffness;
	public IFCBOUNDARYNODECONDITIONWARPING() {}
	/**
	 * Runs the parent's no-argument constructor implicitly, then sets all eight values through the
	 * setters.
	 */
	public IFCBOUNDARYNODECONDITIONWARPING(IFCLABEL aName, IFCLINEARSTIFFNESSMEASURE aLinearStiffnessX, IFCLINEARSTIFFNESSMEASURE aLinearStiffnessY, IFCLINEARSTIFFNESSMEASURE aLinearStiffnessZ, IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessX, IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessY, IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessZ, IFCWARPINGMOMENTMEASURE aWarpingStiffness)
	{
		setName(aName);
		setLinearStiffnessX(aLinearStiffnessX);
		setLinearStiffnessY(aLinearStiffnessY);
		setLinearStiffnessZ(aLinearStiffnessZ);
		setRotationalStiffnessX(aRotationalStiffnessX);
		setRotationalStiffnessY(aRotationalStiffnessY);
		setRotationalStiffnessZ(aRotationalStiffnessZ);
		setWarpingStiffness(aWarpingStiffness);
	}
	/**
	 * Needs eight entries, with the warping stiffness at index 7. A seven-entry list made by the
	 * parent's getAllAttributes throws IndexOutOfBoundsException here, after the first seven
	 * fields have already been set.
	 */
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setLinearStiffnessX((IFCLINEARSTIFFNESSMEASURE)allAttributes.get(1));
		setLinearStiffnessY((IFCLINEARSTIFFNESSMEASURE)allAttributes.get(2));
		setLinearStiffnessZ((IFCLINEARSTIFFNESSMEASURE)allAttributes.get(3));
		setRotationalStiffnessX((IFCROTATIONALSTIFFNESSMEASURE)allAttributes.get(4));
		setRotationalStiffnessY((IFCROTATIONALSTIFFNESSMEASURE)allAttributes.get(5));
		setRotationalStiffnessZ((IFCROTATIONALSTIFFNESSMEASURE)allAttributes.get(6));
		setWarpingStiffness((IFCWARPINGMOMENTMEASURE)allAttributes.get(7));
	}
	/**
	 * Returns eight entries, with the warping stiffness last at index 7.
	 */
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		allAttributes.add(getName());
		allAttributes.add(getLinearStiffnessX());
		allAttributes.add(getLinearStiffnessY());
		allAttributes.add(getLinearStiffnessZ());
		allAttributes.add(getRotationalStiffnessX());
		allAttributes.add(getRotationalStiffnessY());
		allAttributes.add(getRotationalStiffnessZ());
		allAttributes.add(getWarpingStiffness());
		return allAttributes;
	}
	public void setWarpingStiffness(IFCWARPINGMOMENTMEASURE aWarpingStiffness) { warpingStiffness = aWarpingStiffness; }
	public IFCWARPINGMOMENTMEASURE getWarpingStiffness() { return warpingStiffness; }
}
