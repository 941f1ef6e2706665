/*
 * Holds a single name label and can be used wherever IFCSTYLEASSIGNMENTSELECT is expected. Its
 * attribute list has exactly one slot, index 0, which is read and written through setName and
 * getName.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCPRESENTATIONSTYLE extends SuperRoot implements IFCSTYLEASSIGNMENTSELECT
{
	// ATTRIBUTE
	protected IFCLABEL name;
	
	public IFCPRESENTATIONSTYLE() {
		super();
	}
	
	public IFCPRESENTATIONSTYLE(IFCLABEL name) 
	{
		setName(name);
	}
	
	@Override
	public void setAllAttributes(List p_atts)
	{
		setName((IFCLABEL)p_atts.get(0));
	}
	
	@Override
	public List getAllAttributes()
	{
		List atts = new ArrayList();
		atts.add(getName());
		return atts;
	}
	
	public void setName(IFCLABEL name)
	{
		this.name = name;
	}
	
	public IFCLABEL getName()
	{
		return this.name;
	}
}
