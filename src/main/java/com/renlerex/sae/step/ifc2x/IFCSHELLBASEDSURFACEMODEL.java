/*
 * Holds a surface model's boundary as a vector of shells, which starts empty. The list setter
 * reads only position 0. The getter returns four entries: the boundary, the dimension and two
 * inherited attributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSHELLBASEDSURFACEMODEL extends IFCGEOMETRICREPRESENTATIONITEM
{
	protected IFCSHELL_VECTOR sbsmBoundary = new IFCSHELL_VECTOR();

	public IFCSHELLBASEDSURFACEMODEL () {}
	public IFCSHELLBASEDSURFACEMODEL (IFCSHELL_VECTOR aSbsmBoundary)
	{
		setSbsmBoundary(aSbsmBoundary);
	}

	public void setAllAttributes (List list) {
		setSbsmBoundary((IFCSHELL_VECTOR )list.get(0));
	}
	public List getAllAttributes () {
		List list = new ArrayList();
		list.add(getSbsmBoundary());
		list.add(getDim());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

	public void setSbsmBoundary (IFCSHELL_VECTOR aSbsmBoundary) { this.sbsmBoundary=aSbsmBoundary; }
	public IFCSHELL_VECTOR getSbsmBoundary () { return sbsmBoundary; }

    /**
     * Always returns null, so position 1 of getAllAttributes is always null.
     */
    public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}

	}
