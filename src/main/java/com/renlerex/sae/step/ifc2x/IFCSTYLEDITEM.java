package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>IFCSTYLEDITEM</strong>
 * <p>
 * 
 * 
 */
public class IFCSTYLEDITEM extends IFCREPRESENTATIONITEM	// SUPERTYPE =
																													// IfcRepresentationItem;
																													// (ENTITY.)
{
	protected IFCREPRESENTATIONITEM item;
	/**
	 * Starts empty, so a no-argument instance returns an empty vector. setStyles or
	 * setAllAttributes can still replace it with null.
	 */
	protected IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles = new IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR();
	protected IFCLABEL name;

	/**
	 * constructor
	 */
	public IFCSTYLEDITEM()
	{
	} // public IFCSTYLEDITEM

	public IFCSTYLEDITEM(IFCREPRESENTATIONITEM item,
		IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles, IFCLABEL name)
	{

		setItem(item);
		setStyles(styles);
		setName(name);
	} // public IFCSTYLEDITEM

	/**
	 * setAllAttributes
	 */
	@Override
	public void setAllAttributes(List list)
	{

		// Reads positions 0 to 2 in the order getAllAttributes writes them. Entries from index 3
		// on, the read-only ones, are ignored.
		setItem((IFCREPRESENTATIONITEM) list.get(0));
		setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR) list.get(1));
		setName((IFCLABEL) list.get(2));
	} // public void setAllAttributes(List list)

	/**
	 * getAllAttributes
	 */
	@Override
	public List getAllAttributes()
	{

		List list = new ArrayList();

		list.add(getItem());
		list.add(getStyles());
		list.add(getName());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());

		return list;

	} // public List getAllAttributes()

	/**
	 * setItem
	 */
	public void setItem(IFCREPRESENTATIONITEM item)
	{

		this.item = item;
	} // public void setItem(IFCREPRESENTATIONITEM item)

	/**
	 * getItem
	 */
	public IFCREPRESENTATIONITEM getItem()
	{

		return this.item;
	} // public IFCREPRESENTATIONITEM getItem()

	/**
	 * setStyles
	 */
	public void setStyles(IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles)
	{

		this.styles = styles;
	} // public void
		// setStyles(IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR
		// styles)

	/**
	 * getStyles
	 */
	public IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR getStyles()
	{

		return this.styles;
	} // public IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR
		// getStyles()

	/**
	 * setName
	 */
	public void setName(IFCLABEL name)
	{

		this.name = name;
	} // public void setName(IFCLABEL name)

	/**
	 * getName
	 */
	public IFCLABEL getName()
	{

		return this.name;
	} // public IFCLABEL getName()

} // public class IFCSTYLEDITEM
	// extends IFCREPRESENTATIONITEM {
