package com.renlerex.sae.geometry.raster;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A perspective camera at a position looking in a direction, with near and far clipping
 * distances and a vertical field of view in degrees.
 */
public record RasterCamera(Point3f position, Vector3f direction, float near, float far,
    float fieldOfView) {
}
