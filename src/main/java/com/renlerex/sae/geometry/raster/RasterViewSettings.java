package com.renlerex.sae.geometry.raster;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

/**
 * How a rasterizer draws into its target: the projection of the camera, from model coordinates
 * to clip space with z from -w (near) to +w (far), its inverse from normalized device
 * coordinates back to the camera's view space, the depth test and back-face culling.
 */
public record RasterViewSettings(RenderTarget target, RasterCamera camera, Matrix4f perspectiveView,
    Matrix4f perspectiveInverse, DepthTestMode depthTestMode, boolean backFaceCulling) {

  public RasterViewSettings(RenderTarget target, RasterCamera camera) {
    this(target, camera, new Matrix4f(), new Matrix4f(), DepthTestMode.LESS, false);
    Matrix4f projection = projection(camera, (float) target.width() / target.height());
    perspectiveInverse.invert(projection);
    perspectiveView.mul(projection, view(camera));
  }

  /** Moves the camera to the origin, looking along -z with z up in the model as screen up. */
  private static Matrix4f view(RasterCamera camera) {
    Vector3f forward = new Vector3f(camera.direction());
    forward.normalize();
    Vector3f up = Math.abs(forward.z) > 0.999f ? new Vector3f(0, 1, 0) : new Vector3f(0, 0, 1);
    Vector3f right = new Vector3f();
    right.cross(forward, up);
    right.normalize();
    up.cross(right, forward);
    Vector3f position = new Vector3f(camera.position());
    return new Matrix4f(
        right.x, right.y, right.z, -right.dot(position),
        up.x, up.y, up.z, -up.dot(position),
        -forward.x, -forward.y, -forward.z, forward.dot(position),
        0, 0, 0, 1);
  }

  private static Matrix4f projection(RasterCamera camera, float aspect) {
    float f = (float) (1 / Math.tan(Math.toRadians(camera.fieldOfView()) / 2));
    float near = camera.near();
    float far = camera.far();
    return new Matrix4f(
        f / aspect, 0, 0, 0,
        0, f, 0, 0,
        0, 0, (far + near) / (near - far), 2 * far * near / (near - far),
        0, 0, -1, 0);
  }
}
