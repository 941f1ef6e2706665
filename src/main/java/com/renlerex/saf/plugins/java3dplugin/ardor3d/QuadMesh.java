/*
 * Builds a flat rectangle from two separate triangles, six vertices in all. The constructor
 * allocates the vertex and normal buffers once and points every normal along +Z. setRectangle and
 * setRectangleAtDepth overwrite the positions in place, and setTextureRect creates texture
 * coordinates on first use and fills them in the same vertex order. Each setter flags its buffer
 * for refresh so the change reaches the renderer.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.scenegraph.FloatBufferData;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.util.geom.BufferUtils;

import java.nio.FloatBuffer;

/**
 * This class represents a 6-vertex mesh used for rendering a rectangular area bounded by (x1,y1)
 * and (x2,y2), optionally with texture coordinates.
 */
class QuadMesh extends Mesh
{
	/**
	 * Two triangles that share no vertices: 2 × 3 = 6.
	 */
	protected final static int N_VERTS = 6;

	QuadMesh(String name)
	{
		super(name);
		SceneHints sceneHints = getSceneHints();
		sceneHints.setCastsShadows(false);
		sceneHints.setDataMode(DataModes.primaryDataMode);
		_meshData.setVertexBuffer(BufferUtils.createVector3Buffer(N_VERTS));
		_meshData.setNormalBuffer(BufferUtils.createVector3Buffer(N_VERTS));
		for (int i = 0; i < N_VERTS; i++)
		{
			// Normals are written only here, so the quad always faces +Z.
			_meshData.getNormalBuffer().put(0f).put(0f).put(1f);
		}
	}
	
	void setRectangle(float x1, float y1, float x2, float y2)
	{
		setRectangleAtDepth(x1, y1, x2, y2, 0f);
	}
	
	void setRectangleAtDepth(float x1, float y1, float x2, float y2, float z)
	{
		FloatBuffer vertBuffer = _meshData.getVertexBuffer();
		// clear resets the position to 0 so the six vertices overwrite the previous rectangle.
		vertBuffer.clear();
		// Add in triangle, not strip, drawing order.
		vertBuffer.put(x1).put(y2).put(z);
		vertBuffer.put(x1).put(y1).put(z);
		vertBuffer.put(x2).put(y1).put(z);
		vertBuffer.put(x1).put(y2).put(z);
		vertBuffer.put(x2).put(y1).put(z);
		vertBuffer.put(x2).put(y2).put(z);
		_meshData.getVertexCoords().setNeedsRefresh(true);
	}

	void setTextureRect(float u1, float v1, float u2, float v2)
	{
		FloatBuffer texBuffer = _meshData.getTextureBuffer(0);
		if (texBuffer == null)
		{
			// Created only on the first call; later calls reuse the same buffer.
			texBuffer = BufferUtils.createVector2Buffer(N_VERTS);
			_meshData.setTextureCoords(new FloatBufferData(texBuffer, 2), 0);
		}
		texBuffer.clear();
		// Same corner order as setRectangleAtDepth, so (u1,v2) maps to (x1,y2) and (u2,v1) maps to
		// (x2,y1).
		texBuffer.put(u1).put(v2);
		texBuffer.put(u1).put(v1);
		texBuffer.put(u2).put(v1);
		texBuffer.put(u1).put(v2);
		texBuffer.put(u2).put(v1);
		texBuffer.put(u2).put(v2);
		_meshData.getTextureCoords(0).setNeedsRefresh(true);
	}
}
