/*
 * Pairs a name with a vector of IFCCURVESTYLEFONTPATTERN entries and fits wherever
 * IFCCURVESTYLEFONTSELECT is expected. The two-argument constructor, setAllAttributes and
 * getAllAttributes all use the order name, then pattern list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCURVESTYLEFONT
	extends SuperRoot
	implements IFCCURVESTYLEFONTSELECT
{
	protected IFCLABEL name; //IFC Type: IFCLABEL
	/**
	 * Empty vector by default, so the getter returns a non-null list until a setter or
	 * setAllAttributes replaces it, possibly with null.
	 */
	protected IFCCURVESTYLEFONTPATTERN_VECTOR patternList = new IFCCURVESTYLEFONTPATTERN_VECTOR();

	public IFCCURVESTYLEFONT()
	{
	}

	public IFCCURVESTYLEFONT(IFCLABEL name, IFCCURVESTYLEFONTPATTERN_VECTOR patternList)
	{
		this.setName(name);
		this.setPatternList(patternList);
	}

	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setName((IFCLABEL)attributeList.get(0));
		this.setPatternList((IFCCURVESTYLEFONTPATTERN_VECTOR)attributeList.get(1));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getName());
		attributeList.add(this.getPatternList());

		return attributeList;
	}

	public void setName(IFCLABEL name)
	{
		this.name=name;
	}

	public IFCLABEL getName()
	{
		return this.name;
	}

	public void setPatternList(IFCCURVESTYLEFONTPATTERN_VECTOR patternList)
	{
		this.patternList=patternList;
	}

	public IFCCURVESTYLEFONTPATTERN_VECTOR getPatternList()
	{
		return this.patternList;
	}
}
