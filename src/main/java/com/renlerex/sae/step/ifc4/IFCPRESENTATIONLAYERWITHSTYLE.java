/*
 * Extends the layer assignment with three logical flags and a list of styles, giving eight
 * attributes. The first four positions reuse the parent's setters and getters. Positions 4 to 7
 * carry layerOn, layerFrozen, layerBlocked and layerStyles. setAllAttributes and getAllAttributes
 * restate the full eight-slot order instead of delegating to the parent, so any change to the
 * parent's order has to be mirrored here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPRESENTATIONLAYERWITHSTYLE extends IFCPRESENTATIONLAYERASSIGNMENT
{
	// ATTRIBUTE
	protected IFCLOGICAL layerOn;
	// ATTRIBUTE
	protected IFCLOGICAL layerFrozen;
	// ATTRIBUTE
	protected IFCLOGICAL layerBlocked;
	// ATTRIBUTE
	protected List<IFCPRESENTATIONSTYLE> layerStyles = null;
	
	public IFCPRESENTATIONLAYERWITHSTYLE() {
		super();
	}
	
	public IFCPRESENTATIONLAYERWITHSTYLE(IFCLABEL name, IFCTEXT description, List<IFCLAYEREDITEM> assignedItems, IFCIDENTIFIER identifier, IFCLOGICAL layerOn, IFCLOGICAL layerFrozen, IFCLOGICAL layerBlocked, List<IFCPRESENTATIONSTYLE> layerStyles)
	{
		setName(name);
		setDescription(description);
		setAssignedItems(assignedItems);
		setIdentifier(identifier);
		setLayerOn(layerOn);
		setLayerFrozen(layerFrozen);
		setLayerBlocked(layerBlocked);
		setLayerStyles(layerStyles);
	}
	
	/**
	 * Expects at least eight elements. For example, index 5 is cast to IFCLOGICAL and stored as
	 * layerFrozen, and index 7 must be a List or a ClassCastException is thrown.
	 */
	@Override
	public void setAllAttributes(List p_atts)
	{
		setName((IFCLABEL)p_atts.get(0));
		setDescription((IFCTEXT)p_atts.get(1));
		setAssignedItems((List)p_atts.get(2));
		setIdentifier((IFCIDENTIFIER)p_atts.get(3));
		setLayerOn((IFCLOGICAL)p_atts.get(4));
		setLayerFrozen((IFCLOGICAL)p_atts.get(5));
		setLayerBlocked((IFCLOGICAL)p_atts.get(6));
		setLayerStyles((List)p_atts.get(7));
	}
	
	@Override
	public List getAllAttributes()
	{
		List atts = new ArrayList();
		atts.add(getName());
		atts.add(getDescription());
		atts.add(getAssignedItems());
		atts.add(getIdentifier());
		atts.add(getLayerOn());
		atts.add(getLayerFrozen());
		atts.add(getLayerBlocked());
		atts.add(getLayerStyles());
		return atts;
	}
	
	public void setLayerOn(IFCLOGICAL layerOn)
	{
		this.layerOn = layerOn;
	}
	
	public IFCLOGICAL getLayerOn()
	{
		return this.layerOn;
	}
	
	public void setLayerFrozen(IFCLOGICAL layerFrozen)
	{
		this.layerFrozen = layerFrozen;
	}
	
	public IFCLOGICAL getLayerFrozen()
	{
		return this.layerFrozen;
	}
	
	public void setLayerBlocked(IFCLOGICAL layerBlocked)
	{
		this.layerBlocked = layerBlocked;
	}
	
	public IFCLOGICAL getLayerBlocked()
	{
		return this.layerBlocked;
	}
	
	public void setLayerStyles(List<IFCPRESENTATIONSTYLE> layerStyles)
	{
		this.layerStyles = layerStyles;
	}
	
	public List<IFCPRESENTATIONSTYLE> getLayerStyles()
	{
		// Follows the same null-to-empty rule as the inherited assigned-items getter, so
		// getAllAttributes puts an empty list rather than null in slot 7.
		if (this.layerStyles == null)
		{
			return Collections.emptyList();
		}
		return this.layerStyles;
	}
}
