/*
 * Holds the render bucket types as shared constants. Opaque and Ortho are the library's built-in
 * types, and the others are obtained from RenderBucketType by name when the class loads. The class
 * only exposes these fields and cannot be instantiated.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.queue.RenderBucketType;

/**
 * Internal class that contains the render bucket types.
 */
public final class RenderBuckets {
  public static final RenderBucketType OPAQUE = RenderBucketType.Opaque;
  public static final RenderBucketType ORTHO = RenderBucketType.Ortho;
  /**
   * The string passed in is what identifies a named bucket, so other code that asks for the same
   * bucket must spell the name exactly as it is here.
   */
  public static final RenderBucketType BACKGROUND = RenderBucketType.getRenderBucketType("Background");
  public static final RenderBucketType DRAWINGS_BEFORE_COMPONENTS = RenderBucketType.getRenderBucketType(
      "DrawingBefore");
  public static final RenderBucketType
      COMPONENT =
      RenderBucketType.getRenderBucketType("Component");
  public static final RenderBucketType DRAWINGS_AFTER_COMPONENTS = RenderBucketType.getRenderBucketType(
      "DrawingsAfter");

  public static final RenderBucketType FOOTPRINT = RenderBucketType.getRenderBucketType("Footprint");
  public static final RenderBucketType
      VISUALIZATION =
      RenderBucketType.getRenderBucketType("Visualization");
  public static final RenderBucketType
      TRANSPARENT_VISUALIZATION =
      RenderBucketType.getRenderBucketType("TransparentVisualization");
  public static final RenderBucketType
      POINT_CLOUD =
      RenderBucketType.getRenderBucketType("PointCloud");
  public static final RenderBucketType
      MODEL_CLIP_LINES =
      RenderBucketType.getRenderBucketType("ModelClipLines");
  public static final RenderBucketType
      MODEL_CLIP_PLANES =
      RenderBucketType.getRenderBucketType("ModelClipPlanes");
  public static final RenderBucketType
      NAVIGATION_MAP =
      RenderBucketType.getRenderBucketType("NavigationMap");
  public static final RenderBucketType NAVIGATION_MAP_AVATAR = RenderBucketType.getRenderBucketType(
      "NavigationMapAvatar");

  private RenderBuckets() {
    // Prevents instantiation
  }
}
