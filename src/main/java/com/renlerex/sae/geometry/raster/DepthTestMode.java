/*
 * Comparison rules that decide when a fragment overwrites the stored depth.
 */
package com.renlerex.sae.geometry.raster;

public enum DepthTestMode {
  LESS,
  LEQUAL,
  EQUAL,
  GEQUAL,
  GREATER,
  NOTEQUAL,
  ALWAYS,
  NEVER
}
