package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description of surface geometry as a set of open or closed shells.
 * <p>
 * EXPRESS specification:
 * <pre>
 * ENTITY IfcShellBasedSurfaceModel
 *   SUBTYPE OF (IfcGeometricRepresentationItem);
 *   SbsmBoundary : SET OF IfcShell;
 * END_ENTITY;
 * </pre>
 * @see {@link IFCSHELL }
 */
public class IFCSHELLBASEDSURFACEMODEL extends IFCGEOMETRICREPRESENTATIONITEM {
	/**
	 * The shells that make up the surface model.
	 */
	protected List<IFCSHELL> sbsmBoundary = null;
	
	/**
	 * Constructor
	 */
	public IFCSHELLBASEDSURFACEMODEL() {
		super();
	}
	
	/**
	 * Constructor
	 * @param newsbsmboundary
	 */
	public IFCSHELLBASEDSURFACEMODEL(List<IFCSHELL> newsbsmboundary) {
		super();
		setSbsmBoundary(newsbsmboundary);
	}
	
	@Override
	public void setAllAttributes(List attributes) {
		setSbsmBoundary((List<IFCSHELL>) attributes.get(0));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attributes = new ArrayList();
		attributes.add(getSbsmBoundary());
		// getDim always returns null here, so position 1 is always null.
		attributes.add(getDim());
		attributes.add(getLayerAssignment());
		attributes.add(getStyledByItem());
		return attributes;
	}
	
	public void setSbsmBoundary(List<IFCSHELL> sbsmboundary) {
		// Keeps the caller's list itself, so later changes to that list show here.
		this.sbsmBoundary = sbsmboundary;
	}
	
	public List<IFCSHELL> getSbsmBoundary() {
		// An unset boundary reads back as an immutable empty list, so callers never get null but
		// cannot add to the result.
		if (this.sbsmBoundary == null) {
			return Collections.emptyList();
		}
		return this.sbsmBoundary;
	}
	
	/**
	 * Dimension count of the item; not computed here.
	 * @return always null
	 */
	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}
	
}
