/*
 * Wraps one IFCCSGSELECT value as the root of a solid and exposes it, with inherited values, in a
 * positional list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCSGSOLID extends IFCSOLIDMODEL
{
	protected IFCCSGSELECT treeRootExpression;

	public IFCCSGSOLID()
	{
	}

	public IFCCSGSOLID(IFCCSGSELECT treeRootExpression)
	{
		setTreeRootExpression(treeRootExpression);
	}

	@Override
	public void setAllAttributes(List arguments)
	{
		setTreeRootExpression((IFCCSGSELECT) arguments.get(0));
	}

	@Override
	public List getAllAttributes()
	{
		// The two list methods use different orders: setAllAttributes reads the tree root from
		// index 0, but here getDim comes first and the tree root sits at index 1, so this list
		// cannot be fed straight back into setAllAttributes.
		ArrayList attrs = new ArrayList();
		attrs.add(getDim());
		attrs.add(getTreeRootExpression());
		attrs.add(getLayerAssignments());
		attrs.add(getStyledByItem());
		return attrs;
	}

	public void setTreeRootExpression(IFCCSGSELECT treeRootExpression)
	{
		this.treeRootExpression = treeRootExpression;
	}

	public IFCCSGSELECT getTreeRootExpression()
	{
		return treeRootExpression;
	}
}
