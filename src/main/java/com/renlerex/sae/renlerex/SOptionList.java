/*
 * Entity that pairs a class and a property name with a list of values, all exposed through plain
 * getters and setters.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Vector;

@ExtensionInterface
public class SOptionList extends Entity 
{

	private static final long serialVersionUID = 5386304797305341379L;
	protected Class classRef;
	protected String propertyName;
	protected Vector valueList = new Vector();
	
	public SOptionList()
	{
	}
	
	/**
	 * Keeps the given vector itself, not a copy, so later changes to it show up in this list;
	 * getValueList likewise hands out the stored vector.
	 */
	public SOptionList( Vector valueList )
	{
		this.valueList = valueList;
	}
		
	public Class getClassRef() 
	{
		return this.classRef;
	}
	public void setClassRef(Class classRef) 
	{
		this.classRef = classRef;
	}

	public String getPropertyName() 
	{
		return this.propertyName;
	}
	public void setPropertyName(String propertyName) 
	{
		this.propertyName = propertyName;
	}

	public Vector getValueList() 
	{
		return this.valueList;
	}
	public void setValueList(Vector valueList) 
	{
		this.valueList = valueList;
	}

}
