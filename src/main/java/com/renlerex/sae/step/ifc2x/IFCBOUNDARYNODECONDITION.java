/*
 * Stores a named point support as six stiffness values, linear and rotational along X, Y and Z.
 * The constructor, the setters and setAllAttributes fill them, and getAllAttributes returns them
 * in one fixed order. The warping subclass repeats these positions in its own list methods and
 * adds an eighth, so any change to the order here must be made there too.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDARYNODECONDITION extends IFCBOUNDARYCONDITION
{
	protected IFCLINEARSTIFFNESSMEASURE linearStiffnessX;
	protected IFCLINEARSTIFFNESSMEASURE linearStiffnessY;
	protected IFCLINEARSTIFFNESSMEASURE linearStiffnessZ;
	protected IFCROTATIONALSTIFFNESSMEASURE rotationalStiffnessX;
	protected IFCROTATIONALSTIFFNESSMEASURE rotationalStiffnessY;
	protected IFCROTATIONALSTIFFNESSMEASURE rotationalStiffnessZ;
	public IFCBOUNDARYNODECONDITION() {}
	/**
	 * Goes through the setters so that overrides take effect. The warping subclass does not chain
	 * to this constructor and repeats the same calls itself.
	 */
	public IFCBOUNDARYNODECONDITION(IFCLABEL aName, IFCLINEARSTIFFNESSMEASURE aLinearStiffnessX, IFCLINEARSTIFFNESSMEASURE aLinearStiffnessY, IFCLINEARSTIFFNESSMEASURE aLinearStiffnessZ, IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessX, IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessY, IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessZ)
	{
		setName(aName);
		setLinearStiffnessX(aLinearStiffnessX);
		setLinearStiffnessY(aLinearStiffnessY);
		setLinearStiffnessZ(aLinearStiffnessZ);
		setRotationalStiffnessX(aRotationalStiffnessX);
		setRotationalStiffnessY(aRotationalStiffnessY);
		setRotationalStiffnessZ(aRotationalStiffnessZ);
	}
	/**
	 * Positions are: 0 name, 1 to 3 linear X/Y/Z, 4 to 6 rotational X/Y/Z. At least seven entries
	 * are needed; otherwise IndexOutOfBoundsException is thrown part way through, with the earlier
	 * fields already overwritten. A wrong type throws ClassCastException, and null entries clear
	 * their fields.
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
	}
	/**
	 * Creates a new list on each call with exactly seven entries, nulls included, so a caller can
	 * pass it back to setAllAttributes unchanged.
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
		return allAttributes;
	}
	public void setLinearStiffnessX(IFCLINEARSTIFFNESSMEASURE aLinearStiffnessX) { linearStiffnessX = aLinearStiffnessX; }
	public IFCLINEARSTIFFNESSMEASURE getLinearStiffnessX() { return linearStiffnessX; }
	public void setLinearStiffnessY(IFCLINEARSTIFFNESSMEASURE aLinearStiffnessY) { linearStiffnessY = aLinearStiffnessY; }
	public IFCLINEARSTIFFNESSMEASURE getLinearStiffnessY() { return linearStiffnessY; }
	public void setLinearStiffnessZ(IFCLINEARSTIFFNESSMEASURE aLinearStiffnessZ) { linearStiffnessZ = aLinearStiffnessZ; }
	public IFCLINEARSTIFFNESSMEASURE getLinearStiffnessZ() { return linearStiffnessZ; }
	public void setRotationalStiffnessX(IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessX) { rotationalStiffnessX = aRotationalStiffnessX; }
	public IFCROTATIONALSTIFFNESSMEASURE getRotationalStiffnessX() { return rotationalStiffnessX; }
	public void setRotationalStiffnessY(IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessY) { rotationalStiffnessY = aRotationalStiffnessY; }
	public IFCROTATIONALSTIFFNESSMEASURE getRotationalStiffnessY() { return rotationalStiffnessY; }
	public void setRotationalStiffnessZ(IFCROTATIONALSTIFFNESSMEASURE aRotationalStiffnessZ) { rotationalStiffnessZ = aRotationalStiffnessZ; }
	public IFCROTATIONALSTIFFNESSMEASURE getRotationalStiffnessZ() { return rotationalStiffnessZ; }
}
