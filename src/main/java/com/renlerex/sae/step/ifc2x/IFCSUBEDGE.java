/*
 * Edge that records its own start and end vertices plus the edge it is part of, set from the
 * constructor or a positional list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSUBEDGE extends IFCEDGE
{
	protected IFCVERTEX edgeStart;
	protected IFCVERTEX edgeEnd;
	protected IFCEDGE parentEdge;

	public IFCSUBEDGE()
	{

	}

	public IFCSUBEDGE(IFCVERTEX aEdgeStart,
	                  IFCVERTEX aEdgeEnd,
	                  IFCEDGE aParentEdge)
	{
		setEdgeStart(aEdgeStart);
		setEdgeEnd(aEdgeEnd);
		setParentEdge(aParentEdge);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Positions 0 and 1 go through the overriding setters below, and position 2 sets the
		// parent edge.
		setEdgeStart((IFCVERTEX) aAttributeList.get(0));
		setEdgeEnd((IFCVERTEX) aAttributeList.get(1));
		setParentEdge((IFCEDGE) aAttributeList.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		// Five entries: the three written by setAllAttributes at the same indexes, then layer
		// assignments and the styled-by item.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getEdgeStart());
		theAttributeList.add(getEdgeEnd());
		theAttributeList.add(getParentEdge());
		theAttributeList.add(getLayerAssignments());
		theAttributeList.add(getStyledByItem());
		return theAttributeList;
	}

	/**
	 * Because both accessors for start and end are overridden, any call to them on this object,
	 * including from inherited code, reads and writes the fields declared here.
	 */
	@Override
	public void setEdgeStart(IFCVERTEX aEdgeStart)
	{
		edgeStart = aEdgeStart;
	}

	@Override
	public IFCVERTEX getEdgeStart()
	{
		return edgeStart;
	}

	@Override
	public void setEdgeEnd(IFCVERTEX aEdgeEnd)
	{
		edgeEnd = aEdgeEnd;
	}

	@Override
	public IFCVERTEX getEdgeEnd()
	{
		return edgeEnd;
	}

	public void setParentEdge(IFCEDGE aParentEdge)
	{
		parentEdge = aParentEdge;
	}

	public IFCEDGE getParentEdge()
	{
		return parentEdge;
	}
}
