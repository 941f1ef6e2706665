package com.renlerex.sae.geometry.raster;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;

import java.util.Collection;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * "Full panorama" visibility rasterization using icosahedron face directions.
 *
 * <p>This renders from a single vantage point using 12 icosahedron-derived view directions,
 * producing a spherical panorama visibility result.
 */
public class FullPanoramaRasterVisibility {

  public final Point3f position;
  public final Vector3f[] faceDirections = new Vector3f[12];
  public final float near;
  public final float far;
  public final int resolution;

  /**
   * Create a panorama visibility renderer for the given location.
   *
   * @param location the viewpoint location
   * @param nearPlane the near clipping distance
   * @param farPlane the far clipping distance
   * @param resolution the render resolution per face (square)
   */
  public FullPanoramaRasterVisibility(Point3f location, float nearPlane, float farPlane, int resolution) {
    // Near must be strictly positive and far strictly beyond it, e.g. near 0 or far == near is
    // rejected.
    if (nearPlane <= 0 || farPlane <= nearPlane) {
      throw new IllegalArgumentException("Invalid near and far plane distances.");
    }
    if (resolution <= 0) {
      throw new IllegalArgumentException("Resolution must be positive.");
    }
    // Copied so later changes to the caller's point do not move the viewpoint.
    this.position = new Point3f(location);
    this.near = nearPlane;
    this.far = farPlane;
    this.resolution = resolution;
    computeFaceDirections();
  }

  /**
   * Builds 12 unit vectors from the golden ratio phi ≈ 1.618: a ≈ 0.526 and b ≈ 0.851 satisfy a² +
   * b² = 1, so every direction has length 1.
   */
  private void computeFaceDirections() {
    // Golden ratio
    double phi = (1.0 + Math.sqrt(5.0)) * 0.5;
    double inverseLength = 1.0 / Math.sqrt(1.0 + phi * phi);
    float a = (float) inverseLength;
    float b = (float) (phi * inverseLength);

    faceDirections[0] = new Vector3f(b, a, 0);
    faceDirections[1] = new Vector3f(-b, a, 0);
    faceDirections[2] = new Vector3f(b, -a, 0);
    faceDirections[3] = new Vector3f(-b, -a, 0);
    faceDirections[4] = new Vector3f(a, 0, b);
    faceDirections[5] = new Vector3f(a, 0, -b);
    faceDirections[6] = new Vector3f(-a, 0, b);
    faceDirections[7] = new Vector3f(-a, 0, -b);
    faceDirections[8] = new Vector3f(0, b, a);
    faceDirections[9] = new Vector3f(0, -b, a);
    faceDirections[10] = new Vector3f(0, b, -a);
    faceDirections[11] = new Vector3f(0, -b, -a);

    // Rotate the face directions a bit around the Y axis.
    Matrix4f rotation = new Matrix4f();
    // A rotation keeps every direction at unit length; transform() updates each vector in place.
    rotation.rotY(0.553f);
    for (Vector3f vec : faceDirections) {
      rotation.transform(vec);
    }
  }

  /**
   * Render all 12 directions and return a visibility result.
   *
   * @param entities entities to rasterize (spaces and openings are skipped)
   * @param alphaClip minimum alpha for visibility
   * @return visibility result
   */
  public FullPanoramaRasterVisibilityResult render(Collection<SEntity> entities, double alphaClip) {
    RenderTarget[] renders = new RenderTarget[12];
    MeshRasterizer[] rasterizers = new MeshRasterizer[12];

    // Each direction gets its own camera, render target and rasterizer, all at the shared
    // position.
    for (int i = 0; i < 12; i++) {
      RasterCamera camera = new RasterCamera(position, faceDirections[i],
          near, far, 75f);
      renders[i] = new RenderTarget(resolution, resolution);
      RasterViewSettings settings = new RasterViewSettings(renders[i], camera);
      MeshRasterizer ras = new MeshRasterizer(settings);
      rasterizers[i] = ras;

      // Spaces, openings and entities without geometry are never drawn; each drawn pixel holds the
      // entity id.
      for (SEntity entity : entities) {
        if (entity instanceof SSpace || entity instanceof SOpening) {
          continue;
        }
        if (entity.getGeometry() == null) {
          continue;
        }

        ras.draw(entity, entity.getId(), alphaClip);
      }
    }

    // Copies are handed out so the result does not share this instance's mutable vectors.
    Vector3f[] faceDirectionsCopy = new Vector3f[12];
    for (int i = 0; i < 12; i++) {
      faceDirectionsCopy[i] = new Vector3f(faceDirections[i]);
    }

    return new FullPanoramaRasterVisibilityResult(position, renders, rasterizers, faceDirectionsCopy);
  }
}
