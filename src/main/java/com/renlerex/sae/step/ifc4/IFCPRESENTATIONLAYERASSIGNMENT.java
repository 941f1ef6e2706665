/*
 * Holds a layer assignment made of a name, a description, a list of layered items and an
 * identifier. The constructor and setAllAttributes both go through the setters. getAllAttributes
 * returns the same four values in the same positional order that setAllAttributes reads them, so
 * the two methods must be kept in step.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPRESENTATIONLAYERASSIGNMENT extends SuperRoot 
{
	// ATTRIBUTE
	protected IFCLABEL name;
	// ATTRIBUTE
	protected IFCTEXT description;
	// ATTRIBUTE
	protected List<IFCLAYEREDITEM> assignedItems = null;
	// ATTRIBUTE
	protected IFCIDENTIFIER identifier;
	
	public IFCPRESENTATIONLAYERASSIGNMENT(){
		super();
	}
	
	public IFCPRESENTATIONLAYERASSIGNMENT(IFCLABEL name, IFCTEXT description, List<IFCLAYEREDITEM> assignedItems, IFCIDENTIFIER identifier)
	{
		setName(name);
		setDescription(description);
		setAssignedItems(assignedItems);
		setIdentifier(identifier);
	}
	
	/**
	 * Reads a positional list: index 0 is the name, 1 the description, 2 the assigned items and 3
	 * the identifier. A shorter list throws IndexOutOfBoundsException, and an element of the wrong
	 * type throws ClassCastException.
	 */
	@Override
	public void setAllAttributes(List p_atts)
	{
		setName((IFCLABEL)p_atts.get(0));
		setDescription((IFCTEXT)p_atts.get(1));
		setAssignedItems((List)p_atts.get(2));
		setIdentifier((IFCIDENTIFIER)p_atts.get(3));
	}
	
	@Override
	public List getAllAttributes()
	{
		List atts = new ArrayList();
		atts.add(getName());
		atts.add(getDescription());
		atts.add(getAssignedItems());
		atts.add(getIdentifier());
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
	
	public void setDescription(IFCTEXT description)
	{
		this.description = description;
	}
	
	public IFCTEXT getDescription()
	{
		return this.description;
	}
	
	public void setAssignedItems(List<IFCLAYEREDITEM> assignedItems)
	{
		this.assignedItems = assignedItems;
	}
	
	public List<IFCLAYEREDITEM> getAssignedItems()
	{
		// A null list is reported as an empty immutable list, so callers can iterate without a
		// null check, while the field itself stays null.
		if (this.assignedItems == null)
		{
			return Collections.emptyList();
		}
		return this.assignedItems;
	}
	
	public void setIdentifier(IFCIDENTIFIER identifier)
	{
		this.identifier = identifier;
	}
	
	public IFCIDENTIFIER getIdentifier()
	{
		return this.identifier;
	}
}
