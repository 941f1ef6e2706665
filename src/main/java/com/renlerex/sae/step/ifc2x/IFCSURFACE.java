/*
 * Base surface item with no fields of its own. It implements two select interfaces so it fits
 * where either is expected, and it reports only two inherited attributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACE extends IFCGEOMETRICREPRESENTATIONITEM implements IFCGEOMETRICSETSELECT, IFCSURFACEORFACESURFACE
{
	@Override
	public List getAllAttributes()
	{
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getLayerAssignments());
		theAttributeList.add(getStyledByItem());
		return theAttributeList;
	}
}
