/*
 * Holds one visible and one invisible segment length as a pair of measure objects. The
 * two-argument constructor, setAllAttributes and getAllAttributes share the order visible, then
 * invisible. IFCCURVESTYLEFONT and IFCCURVESTYLEFONTPATTERN_VECTOR keep lists of these objects.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCURVESTYLEFONTPATTERN
	extends SuperRoot
	
{
	/**
	 * Typed IFCLENGTHMEASURE, while invisibleSegmentLength uses IFCPOSITIVELENGTHMEASURE. The
	 * setters do no range checks, so any value given is stored as is.
	 */
	protected IFCLENGTHMEASURE visibleSegmentLength; //IFC Type: IFCLENGTHMEASURE
	protected IFCPOSITIVELENGTHMEASURE invisibleSegmentLength; //IFC Type: IFCPOSITIVELENGTHMEASURE

	public IFCCURVESTYLEFONTPATTERN()
	{
	}

	public IFCCURVESTYLEFONTPATTERN(IFCLENGTHMEASURE visibleSegmentLength, IFCPOSITIVELENGTHMEASURE invisibleSegmentLength)
	{
		this.setVisibleSegmentLength(visibleSegmentLength);
		this.setInvisibleSegmentLength(invisibleSegmentLength);
	}

	/**
	 * Reads index 0, then 1; any further entries are ignored.
	 */
	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setVisibleSegmentLength((IFCLENGTHMEASURE)attributeList.get(0));
		this.setInvisibleSegmentLength((IFCPOSITIVELENGTHMEASURE)attributeList.get(1));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getVisibleSegmentLength());
		attributeList.add(this.getInvisibleSegmentLength());

		return attributeList;
	}

	public void setVisibleSegmentLength(IFCLENGTHMEASURE visibleSegmentLength)
	{
		this.visibleSegmentLength=visibleSegmentLength;
	}

	public IFCLENGTHMEASURE getVisibleSegmentLength()
	{
		return this.visibleSegmentLength;
	}

	public void setInvisibleSegmentLength(IFCPOSITIVELENGTHMEASURE invisibleSegmentLength)
	{
		this.invisibleSegmentLength=invisibleSegmentLength;
	}

	public IFCPOSITIVELENGTHMEASURE getInvisibleSegmentLength()
	{
		return this.invisibleSegmentLength;
	}
}
