/*
 * Pairs a calendar date with a local time and implements both select interfaces, so it can fill a
 * slot typed by either. The attribute lists use index 0 for the date and 1 for the time in both
 * directions, so getAllAttributes output can be fed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDATEANDTIME extends SuperRoot implements IFCDATETIMESELECT, IFCOBJECTREFERENCESELECT
{
	protected IFCCALENDARDATE dateComponent;
	protected IFCLOCALTIME timeComponent;

	public IFCDATEANDTIME()
	{
	}

	public IFCDATEANDTIME(IFCCALENDARDATE dateComponent, IFCLOCALTIME timeComponent)
	{
		setDateComponent(dateComponent);
		setTimeComponent(timeComponent);
	}

	/**
	 * Needs a list of at least two entries, and either entry may be null.
	 */
	@Override
	public void setAllAttributes( List allAttributes)
	{
		setDateComponent( (IFCCALENDARDATE)allAttributes.get(0) );
		setTimeComponent( (IFCLOCALTIME)allAttributes.get(1) );
	}

	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();  
		allAttributes.add( getDateComponent());
		allAttributes.add( getTimeComponent());
		return allAttributes;
	}
	
	public void setDateComponent( IFCCALENDARDATE dateComponent ) 
	{
		this.dateComponent = dateComponent;
	}

	public IFCCALENDARDATE getDateComponent() 
	{
		return this.dateComponent;
	}

	public void setTimeComponent( IFCLOCALTIME timeComponent ) 
	{
		this.timeComponent = timeComponent;
	}

	public IFCLOCALTIME getTimeComponent() 
	{
		return this.timeComponent;
	}
	
	
	
	
}
