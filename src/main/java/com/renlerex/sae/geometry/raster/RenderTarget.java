/*
 * Stores a width-by-height raster as two flat arrays in row order, so pixel (x, y) sits at index y
 * * width + x; the two-argument constructor starts every pixel empty.
 */
package com.renlerex.sae.geometry.raster;

import java.util.Arrays;

/**
 * The pixels a rasterizer draws into, row by row from the top: the ID drawn at each pixel and its
 * depth. An empty pixel has depth positive infinity and ID -1.
 */
public record RenderTarget(int width, int height, int[] resultBuffer, float[] depthBuffer) {

  public RenderTarget(int width, int height) {
    this(width, height, new int[width * height], new float[width * height]);
    Arrays.fill(resultBuffer, -1);
    Arrays.fill(depthBuffer, Float.POSITIVE_INFINITY);
  }
}
