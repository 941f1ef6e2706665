/*
 * Stores a named face support as three per-area linear stiffness values along X, Y and Z. The
 * values are filled by the constructor, the setters or a positional list, and getAllAttributes
 * reads them back in that same order. The name goes through the inherited setName and getName.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDARYFACECONDITION extends IFCBOUNDARYCONDITION
{
	protected IFCMODULUSOFSUBGRADEREACTIONMEASURE linearStiffnessByAreaX;
	protected IFCMODULUSOFSUBGRADEREACTIONMEASURE linearStiffnessByAreaY;
	protected IFCMODULUSOFSUBGRADEREACTIONMEASURE linearStiffnessByAreaZ;
	public IFCBOUNDARYFACECONDITION() {}
	public IFCBOUNDARYFACECONDITION(IFCLABEL aName, IFCMODULUSOFSUBGRADEREACTIONMEASURE aLinearStiffnessByAreaX, IFCMODULUSOFSUBGRADEREACTIONMEASURE aLinearStiffnessByAreaY, IFCMODULUSOFSUBGRADEREACTIONMEASURE aLinearStiffnessByAreaZ)
	{
		setName(aName);
		setLinearStiffnessByAreaX(aLinearStiffnessByAreaX);
		setLinearStiffnessByAreaY(aLinearStiffnessByAreaY);
		setLinearStiffnessByAreaZ(aLinearStiffnessByAreaZ);
	}
	/**
	 * Expects the name at index 0 and X, Y, Z at indices 1 to 3, matching getAllAttributes. Fewer
	 * than four entries throws IndexOutOfBoundsException after the earlier fields have already
	 * been replaced. Null entries clear their fields.
	 */
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setLinearStiffnessByAreaX((IFCMODULUSOFSUBGRADEREACTIONMEASURE)allAttributes.get(1));
		setLinearStiffnessByAreaY((IFCMODULUSOFSUBGRADEREACTIONMEASURE)allAttributes.get(2));
		setLinearStiffnessByAreaZ((IFCMODULUSOFSUBGRADEREACTIONMEASURE)allAttributes.get(3));
	}
	/**
	 * Returns a fresh four-entry list on each call and keeps nulls in place, so index 2 is always
	 * the Y value.
	 */
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		allAttributes.add(getName());
		allAttributes.add(getLinearStiffnessByAreaX());
		allAttributes.add(getLinearStiffnessByAreaY());
		allAttributes.add(getLinearStiffnessByAreaZ());
		return allAttributes;
	}
	public void setLinearStiffnessByAreaX(IFCMODULUSOFSUBGRADEREACTIONMEASURE aLinearStiffnessByAreaX) { linearStiffnessByAreaX = aLinearStiffnessByAreaX; }
	public IFCMODULUSOFSUBGRADEREACTIONMEASURE getLinearStiffnessByAreaX() { return linearStiffnessByAreaX; }
	public void setLinearStiffnessByAreaY(IFCMODULUSOFSUBGRADEREACTIONMEASURE aLinearStiffnessByAreaY) { linearStiffnessByAreaY = aLinearStiffnessByAreaY; }
	public IFCMODULUSOFSUBGRADEREACTIONMEASURE getLinearStiffnessByAreaY() { return linearStiffnessByAreaY; }
	public void setLinearStiffnessByAreaZ(IFCMODULUSOFSUBGRADEREACTIONMEASURE aLinearStiffnessByAreaZ) { linearStiffnessByAreaZ = aLinearStiffnessByAreaZ; }
	public IFCMODULUSOFSUBGRADEREACTIONMEASURE getLinearStiffnessByAreaZ() { return linearStiffnessByAreaZ; }
}
