/*
 * Groups a list of presentation styles into one assignment that can stand in for
 * IFCSTYLEASSIGNMENTSELECT. The attribute list holds a single slot, the styles list, which
 * setAllAttributes takes from index 0 as a raw List without checking its element types.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPRESENTATIONSTYLEASSIGNMENT extends SuperRoot implements IFCSTYLEASSIGNMENTSELECT
{
	// ATTRIBUTE
	protected List<IFCPRESENTATIONSTYLE> styles = null;
	
	public IFCPRESENTATIONSTYLEASSIGNMENT(){
		super();
	}
	
	public IFCPRESENTATIONSTYLEASSIGNMENT(List<IFCPRESENTATIONSTYLE> styles) 
	{
		setStyles(styles);
	}
	
	@Override
	public void setAllAttributes(List p_atts)
	{
		setStyles((List)p_atts.get(0));
	}
	
	@Override
	public List getAllAttributes()
	{
		List atts = new ArrayList();
		atts.add(getStyles());
		return atts;
	}
	
	public void setStyles(List<IFCPRESENTATIONSTYLE> styles)
	{
		this.styles = styles;
	}
	
	public List<IFCPRESENTATIONSTYLE> getStyles()
	{
		// A null styles field is returned as an empty immutable list, so calling add on this
		// getter's result throws UnsupportedOperationException when nothing was set.
		if (this.styles == null)
		{
			return Collections.emptyList();
		}
		return this.styles;
	}
}
