/*
 * Holds a named edge support as six stiffness values, linear and rotational along X, Y and Z, and
 * moves them in and out as one positional attribute list. Values reach the fields through the
 * seven-argument constructor, the individual setters or setAllAttributes. getAllAttributes hands
 * them back in the same order, so a list it returns can be fed straight back into
 * setAllAttributes. The name is stored through setName and getName, which come from the
 * superclass.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDARYEDGECONDITION extends IFCBOUNDARYCONDITION
{
	/**
	 * Each of the six fields stays null until it is set. The setters store the reference they are
	 * given without checking it.
	 */
	protected IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE linearStiffnessByLengthX;
	protected IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE linearStiffnessByLengthY;
	protected IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE linearStiffnessByLengthZ;
	protected IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE rotationalStiffnessByLengthX;
	protected IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE rotationalStiffnessByLengthY;
	protected IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE rotationalStiffnessByLengthZ;
	public IFCBOUNDARYEDGECONDITION() {}
	/**
	 * Assigns through the setters rather than the fields, so a subclass that overrides a setter
	 * also sees these values. Null arguments are stored as given.
	 */
	public IFCBOUNDARYEDGECONDITION(IFCLABEL aName, IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE aLinearStiffnessByLengthX, IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE aLinearStiffnessByLengthY, IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE aLinearStiffnessByLengthZ, IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE aRotationalStiffnessByLengthX, IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE aRotationalStiffnessByLengthY, IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE aRotationalStiffnessByLengthZ)
	{
		setName(aName);
		setLinearStiffnessByLengthX(aLinearStiffnessByLengthX);
		setLinearStiffnessByLengthY(aLinearStiffnessByLengthY);
		setLinearStiffnessByLengthZ(aLinearStiffnessByLengthZ);
		setRotationalStiffnessByLengthX(aRotationalStiffnessByLengthX);
		setRotationalStiffnessByLengthY(aRotationalStiffnessByLengthY);
		setRotationalStiffnessByLengthZ(aRotationalStiffnessByLengthZ);
	}
	/**
	 * Reads positions 0 to 6 in the order getAllAttributes writes them: name, linear X, Y, Z, then
	 * rotational X, Y, Z. A list shorter than seven entries throws IndexOutOfBoundsException after
	 * the earlier setters have already run, which leaves the object partly updated. A wrong type
	 * throws ClassCastException in the same way. Null entries pass the casts and clear their
	 * fields. Entries past index 6 are ignored.
	 */
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setLinearStiffnessByLengthX((IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE)allAttributes.get(1));
		setLinearStiffnessByLengthY((IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE)allAttributes.get(2));
		setLinearStiffnessByLengthZ((IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE)allAttributes.get(3));
		setRotationalStiffnessByLengthX((IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE)allAttributes.get(4));
		setRotationalStiffnessByLengthY((IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE)allAttributes.get(5));
		setRotationalStiffnessByLengthZ((IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE)allAttributes.get(6));
	}
	/**
	 * Builds a new seven-entry ArrayList on each call. Null fields appear as null entries rather
	 * than being dropped, so the positions never shift; for example, index 4 is always rotational
	 * X. Changing the list does not change this object, but its entries are the same measure
	 * objects the fields hold.
	 */
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		allAttributes.add(getName());
		allAttributes.add(getLinearStiffnessByLengthX());
		allAttributes.add(getLinearStiffnessByLengthY());
		allAttributes.add(getLinearStiffnessByLengthZ());
		allAttributes.add(getRotationalStiffnessByLengthX());
		allAttributes.add(getRotationalStiffnessByLengthY());
		allAttributes.add(getRotationalStiffnessByLengthZ());
		return allAttributes;
	}
	public void setLinearStiffnessByLengthX(IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE aLinearStiffnessByLengthX) { linearStiffnessByLengthX = aLinearStiffnessByLengthX; }
	public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE getLinearStiffnessByLengthX() { return linearStiffnessByLengthX; }
	public void setLinearStiffnessByLengthY(IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE aLinearStiffnessByLengthY) { linearStiffnessByLengthY = aLinearStiffnessByLengthY; }
	public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE getLinearStiffnessByLengthY() { return linearStiffnessByLengthY; }
	public void setLinearStiffnessByLengthZ(IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE aLinearStiffnessByLengthZ) { linearStiffnessByLengthZ = aLinearStiffnessByLengthZ; }
	public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE getLinearStiffnessByLengthZ() { return linearStiffnessByLengthZ; }
	public void setRotationalStiffnessByLengthX(IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE aRotationalStiffnessByLengthX) { rotationalStiffnessByLengthX = aRotationalStiffnessByLengthX; }
	public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE getRotationalStiffnessByLengthX() { return rotationalStiffnessByLengthX; }
	public void setRotationalStiffnessByLengthY(IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE aRotationalStiffnessByLengthY) { rotationalStiffnessByLengthY = aRotationalStiffnessByLengthY; }
	public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE getRotationalStiffnessByLengthY() { return rotationalStiffnessByLengthY; }
	public void setRotationalStiffnessByLengthZ(IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE aRotationalStiffnessByLengthZ) { rotationalStiffnessByLengthZ = aRotationalStiffnessByLengthZ; }
	public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE getRotationalStiffnessByLengthZ() { return rotationalStiffnessByLengthZ; }
}
