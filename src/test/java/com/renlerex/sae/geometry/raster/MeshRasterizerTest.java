/*
 * Draws triangles into a 32×32 target through a camera at the origin looking along +x, with clip
 * planes at 0.1 and 100 and a 90° field. It reads back the id buffer and the distance per pixel.
 * It also checks that a full panorama rejects a zero near clip and otherwise builds 12 face
 * directions.
 */
package com.renlerex.sae.geometry.raster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;

class MeshRasterizerTest
{
    @Test
    void nearerTrianglesHideFartherOnes()
    {
        RasterCamera camera = new RasterCamera(new Point3f(), new Vector3f(1, 0, 0), 0.1f, 100f, 90f);
        MeshRasterizer rasterizer = new MeshRasterizer(new RasterViewSettings(new RenderTarget(32, 32), camera));
        // A wall 10 m ahead fills the view; a small triangle 5 m ahead covers its centre.
        rasterizer.draw(List.of(new Point3f(10, -50, -50), new Point3f(10, 50, -50), new Point3f(10, 0, 50)), 7);
        rasterizer.draw(List.of(new Point3f(5, -1, -1), new Point3f(5, 1, -1), new Point3f(5, 0, 1)), 3);

        RenderTarget target = rasterizer.getRenderTarget();
        // Index 16 × 32 + 16 is the centre pixel, which holds id 3 of the nearer triangle. At 5 m
        // its ±1 m spans about ±3.2 of the 16 half-view pixels, so pixel 28 × 32 + 16 still shows
        // the wall's id 7.
        assertEquals(3, target.resultBuffer()[16 * 32 + 16]);
        assertEquals(7, target.resultBuffer()[28 * 32 + 16]);
        // The distance read at the centre is the small triangle's 5 m, not the wall's 10 m.
        assertEquals(5, rasterizer.getDistanceForPixel(16, 16), 0.1);
        // Nothing behind the camera is drawn.
        rasterizer.draw(List.of(new Point3f(-5, -50, -50), new Point3f(-5, 50, -50), new Point3f(-5, 0, 50)), 9);
        // The centre pixel keeps id 3 after the triangle behind the camera is drawn.
        assertEquals(3, target.resultBuffer()[16 * 32 + 16]);
    }

    @Test
    void slantedTriangleKeepsItsDepthAcrossTheSurface()
    {
        RasterCamera camera = new RasterCamera(new Point3f(), new Vector3f(1, 0, 0), 0.1f, 100f, 90f);
        MeshRasterizer rasterizer = new MeshRasterizer(new RasterViewSettings(new RenderTarget(32, 32), camera));
        // A surface tilted away from the camera, 2 m to 10 m ahead, crosses the view axis 6 m ahead.
        rasterizer.draw(List.of(new Point3f(2, -8, -8), new Point3f(10, 8, -8), new Point3f(6, 0, 12)), 1);

        // Traced: the first two corners meet y 0 at (6, 0, −8), and the third corner is (6, 0,
        // 12). The line x 6, y 0 therefore lies in the surface, so the view axis meets it 6 m
        // ahead.
        assertEquals(6, rasterizer.getDistanceForPixel(16, 16), 0.2);
    }

    @Test
    void panoramaNeedsValidClipping()
    {
        // A near clip of 0 is rejected when the panorama is constructed.
        assertThrows(IllegalArgumentException.class,
            () -> new FullPanoramaRasterVisibility(new Point3f(), 0f, 10f, 16));
        assertEquals(12, new FullPanoramaRasterVisibility(new Point3f(), 0.1f, 10f, 16).faceDirections.length);
    }
}
