/*
 * Holds a tessellated face set's coordinate list plus two optional lists of colour and texture
 * maps. Only the coordinates come from the constructor and setAllAttributes; the two map lists are
 * set through their own setters. Their getters return an empty list instead of null, so
 * getAllAttributes never carries null in those two slots.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entity IFCTESSELLATEDFACESET.
 */
public class IFCTESSELLATEDFACESET extends IFCTESSELLATEDITEM implements IFCBOOLEANOPERAND {

	protected IFCCARTESIANPOINTLIST3D coordinates;
	/**
	 * Null means not set; getHasColours turns that into an empty list.
	 */
	protected List<IFCINDEXEDCOLOURMAP> hasColours = null;
	protected List<IFCINDEXEDTEXTUREMAP> hasTextures = null;


	public IFCTESSELLATEDFACESET() {}


	public IFCTESSELLATEDFACESET(IFCCARTESIANPOINTLIST3D coordinates) {
		this.setCoordinates(coordinates);
	}


	/**
	 * Reads only index 0 and ignores any later entries, so the map lists keep whatever their
	 * setters gave.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setCoordinates((IFCCARTESIANPOINTLIST3D) list.get(0));
	}


	/**
	 * Returns six entries: coordinates at 0, then the dimension (always null), two inherited
	 * values, and the colour and texture lists at 4 and 5.
	 */
	@Override
	public List getAllAttributes() {
		ArrayList result = new ArrayList();
		result.add(this.getCoordinates());
		result.add(this.getDim());
		result.add(this.getLayerAssignment());
		result.add(this.getStyledByItem());
		result.add(this.getHasColours());
		result.add(this.getHasTextures());
		return result;
	}


	public void setCoordinates(IFCCARTESIANPOINTLIST3D coordinates) {
		this.coordinates = coordinates;
	}


	public IFCCARTESIANPOINTLIST3D getCoordinates() {
		return this.coordinates;
	}


	/**
	 * Always returns null; no dimension is worked out from the coordinates.
	 */
	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}


	public void setHasColours(List<IFCINDEXEDCOLOURMAP> hasColours) {
		this.hasColours = hasColours;
	}


	/**
	 * The list from Collections.emptyList is immutable, so adding to the result throws
	 * UnsupportedOperationException until a real list is set.
	 */
	public List<IFCINDEXEDCOLOURMAP> getHasColours() {
		if (this.hasColours == null) {
			return Collections.emptyList();
		}
		return hasColours;
	}


	public void setHasTextures(List<IFCINDEXEDTEXTUREMAP> hasTextures) {
		this.hasTextures = hasTextures;
	}


	public List<IFCINDEXEDTEXTUREMAP> getHasTextures() {
		if (this.hasTextures == null) {
			return Collections.emptyList();
		}
		return hasTextures;
	}

}
