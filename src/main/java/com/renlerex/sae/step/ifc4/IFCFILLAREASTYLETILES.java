/*
 * Holds a tiled fill style: a list of pattern vectors, a list of styled items used as tiles, and a
 * scale. Values come in through the constructor or setAllAttributes. getAllAttributes returns them
 * in the same order, followed by two values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public
class IFCFILLAREASTYLETILES
	extends IFCGEOMETRICREPRESENTATIONITEM
	implements IFCFILLSTYLESELECT
{
	/**
	 * Both lists stay null until set, and their getters turn null into an immutable empty list, so
	 * adding to a returned list fails while the field is unset.
	 */
	protected List<IFCVECTOR> tilingPattern = null;
	protected List<IFCSTYLEDITEM> tiles = null;
	protected IFCPOSITIVERATIOMEASURE tilingScale;

	public IFCFILLAREASTYLETILES()
	{
	}
	public
	IFCFILLAREASTYLETILES(
		List<IFCVECTOR> p_tilingPattern,
		List<IFCSTYLEDITEM> p_tiles,
		IFCPOSITIVERATIOMEASURE p_tilingScale) 
	{
		this.setTilingPattern(p_tilingPattern);
		this.setTiles(p_tiles);
		this.setTilingScale(p_tilingScale);
	}
	@Override
	public void setAllAttributes(List _IfcAttributes) 
	{
		// Reads entries positionally (0 pattern, 1 tiles, 2 scale), so the list needs at least
		// three entries. The list casts are unchecked, so a wrong element type shows up only when
		// elements are read.
		this.setTilingPattern(
			(List<IFCVECTOR>)_IfcAttributes.get(0) 
		);
		this.setTiles(
			(List<IFCSTYLEDITEM>)_IfcAttributes.get(1) 
		);
		this.setTilingScale(
			(IFCPOSITIVERATIOMEASURE)_IfcAttributes.get(2) 
		);
	}
	@Override
	public List getAllAttributes() 
	{
		ArrayList list = new ArrayList();
		list.add(this.getTilingPattern());
		list.add(this.getTiles());
		list.add(this.getTilingScale());
		list.add(this.getLayerAssignment());
		list.add(this.getStyledByItem());
		return  list;
	}
	public void setTilingPattern(List<IFCVECTOR> _var) 
	{
		this.tilingPattern = _var;
	}
	public List<IFCVECTOR> getTilingPattern() 
	{
		if (this.tilingPattern == null) return Collections.emptyList();    // null-check
		return this.tilingPattern;
	}
	public void setTiles(List<IFCSTYLEDITEM> _var) 
	{
		this.tiles = _var;
	}
	public List<IFCSTYLEDITEM> getTiles() 
	{
		if (this.tiles == null) return Collections.emptyList();    // null-check
		return this.tiles;
	}
	public void setTilingScale(IFCPOSITIVERATIOMEASURE _var) 
	{
		this.tilingScale = _var;
	}
	public IFCPOSITIVERATIOMEASURE getTilingScale() 
	{
		return this.tilingScale;
	}
}
