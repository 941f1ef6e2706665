/*
 * A texture coordinate that holds a list of vertex-based texture maps. It takes part in the
 * generic attribute-list get/set protocol of its base type.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTUREMAP extends IFCTEXTURECOORDINATE {
	/**
	 * Starts as an empty list, so the getter returns non-null until a caller sets null.
	 */
	protected IFCVERTEXBASEDTEXTUREMAP_VECTOR textureMaps = new IFCVERTEXBASEDTEXTUREMAP_VECTOR();

	public IFCTEXTUREMAP() {
	}

	public IFCTEXTUREMAP(IFCVERTEXBASEDTEXTUREMAP_VECTOR textureMaps) {
		setTextureMaps(textureMaps);
	}

	@Override
	public void setAllAttributes(List lista) {
		setTextureMaps((IFCVERTEXBASEDTEXTUREMAP_VECTOR) lista.get(0));
	}

	@Override
	public List getAllAttributes() {
		List lista = new ArrayList();
		lista.add(getTextureMaps());
		lista.add(getAnnotatedSurface());
		return lista;
	}

	public void setTextureMaps(IFCVERTEXBASEDTEXTUREMAP_VECTOR textureMaps) {
		this.textureMaps = textureMaps;
	}

	public IFCVERTEXBASEDTEXTUREMAP_VECTOR getTextureMaps() {
		return textureMaps;
	}
}
