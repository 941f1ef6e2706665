/*
 * Tree table that carries a tip for TipInterface. Tip, priority and location start as null, 0 and
 * null, and setTip replaces all three together.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.saf.core.TipInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;

@ExtensionInterface
public class SafTreeTable extends IObjectTreeTable implements TipInterface
{	
	private static final long serialVersionUID = 1L;
	private String tip = null;
	private int tipPriority = 0;
	private Point tipLocation = null;

	public SafTreeTable(IObjectTreeTableModel model)
	{
		super(model);
	}

	public SafTreeTable()
	{
	}

	public String getTip()
	{
		return tip;
	}

	public int getTipPriority()
	{
		return tipPriority;
	}

	public Point getTipLocation()
	{
		return tipLocation;
	}

	/**
	 * All three values are overwritten at once, so passing null clears the tip or its location.
	 */
	public void setTip(String tip, int tipPriority, Point location)
	{
		this.tip = tip;
		this.tipPriority = tipPriority;
		this.tipLocation = location;
	}


}
