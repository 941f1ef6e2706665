/*
 * Surface curve subtype with no fields of its own; it only fixes the constructor and the
 * positional layout of its inherited attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCINTERSECTIONCURVE extends IFCSURFACECURVE {

	/**
	 * Constructor.
	 */
	public IFCINTERSECTIONCURVE()
	{
		super();

	}
	public IFCINTERSECTIONCURVE(IFCCURVE curve3D, List<IFCPCURVE> associatedGeometry, IFCPREFERREDSURFACECURVEREPRESENTATION masterRepresentation)
	{
		super();
		setCurve3D(curve3D);;
		setAssociatedGeometry(associatedGeometry);;
		setMasterRepresentation(masterRepresentation);;
	}

	@Override
	public void setAllAttributes(List attrValues) {
		int i = 0;
		setCurve3D((IFCCURVE) attrValues.get(i++));
		setAssociatedGeometry((List<IFCPCURVE>) attrValues.get(i++));
		setMasterRepresentation((IFCPREFERREDSURFACECURVEREPRESENTATION) attrValues.get(i++));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		// Output is offset from setAllAttributes input: index 0 holds getDim(), so curve3D is at 1
		// and masterRepresentation at 3. basisSurface and the layer and style getters follow.
		list.add(getDim());
		list.add(getCurve3D());
		list.add(getAssociatedGeometry());
		list.add(getMasterRepresentation());
		list.add(getBasisSurface());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());
		return list;
	}
} // end public class IFCINTERSECTIONCURVE
