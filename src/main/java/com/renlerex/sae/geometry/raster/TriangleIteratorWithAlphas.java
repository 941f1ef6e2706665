/*
 * Walks the triangles of a geometry's array and returns an alpha with each one. MappedGeometry
 * wrappers are unwrapped to reach the source. A BoundaryRepresentation color buffer gives
 * per-vertex RGBA, and the triangle uses the smallest of its three vertex alphas. Otherwise an
 * imported material gives a constant alpha of 1 - transparency, and without either every triangle
 * gets 1.
 */
package com.renlerex.sae.geometry.raster;

import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;

import javax.vecmath.Point3f;

public class TriangleIteratorWithAlphas {

  private final TriangleIterator triangleIterator;
  private final float[] colorAlphas;
  /**
   * Read position in colorAlphas, advanced by 12 floats (three RGBA vertices) per triangle.
   */
  private int triangleColorIndex = 0;

  public TriangleIteratorWithAlphas(GEntity geom) {
    triangleIterator = new Java3dTriangleIterator(geom.getGeometryArray(), null);

    var d = geom;
    while (d instanceof MappedGeometry mappedGeometry) {
      d = mappedGeometry.getSource();
    }

    if (d == null) {
      colorAlphas = null;
    } else if (d instanceof BoundaryRepresentation brep && brep.getColors() != null) {
      var colorsOriginal = brep.getColorBuffer();
      if (colorsOriginal == null) {
        colorAlphas = null;
        return;
      }

      // A duplicate has its own position, so copying does not move the original buffer's position.
      var colorsDuplicate = colorsOriginal.duplicate();
      colorsDuplicate.position(0);
      colorAlphas = new float[colorsDuplicate.limit()];
      colorsDuplicate.get(colorAlphas);
    } else if (d.getImportedMaterialInfo() != null) {
      var material = d.getImportedMaterialInfo();
      // A four-element array signals a constant alpha to next.
      colorAlphas = new float[] {
          material.red,
          material.green,
          material.blue,
          1.f - material.transparency
      };
    } else {
      colorAlphas = null;
    }
  }

  public boolean hasNext() {
    return triangleIterator.hasNext();
  }

  public float next(Point3f a, Point3f b, Point3f c) {
    triangleIterator.next(a, b, c);

    if (colorAlphas != null) {
      // Exactly four floats return the constant alpha. Otherwise the vertex alphas are read at
      // offsets 3, 7 and 11; e.g. the second triangle, at index 12, reads 15, 19 and 23. Once the
      // buffer runs out, next returns 1.
      if (colorAlphas.length == 4) {
        return colorAlphas[3];
      } else if (triangleColorIndex + 12 <= colorAlphas.length) {
        final int a4 = 3;
        final int b4 = 4;
        final int c4 = 8;

        float alphaA = colorAlphas[triangleColorIndex + a4];
        float alphaB = colorAlphas[triangleColorIndex + b4 + a4];
        float alphaC = colorAlphas[triangleColorIndex + c4 + a4];
        triangleColorIndex += 4 * 3;

        return Math.min(alphaA, Math.min(alphaB, alphaC));
      }
    }

    return 1;
  }
}
