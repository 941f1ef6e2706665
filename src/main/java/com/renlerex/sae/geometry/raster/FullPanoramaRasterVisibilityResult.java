package com.renlerex.sae.geometry.raster;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * The renders of a panorama visibility pass: one render target and rasterizer for each view
 * direction, all seen from one position.
 */
public record FullPanoramaRasterVisibilityResult(Point3f position, RenderTarget[] renders,
    MeshRasterizer[] rasterizers, Vector3f[] faceDirections) {
}
