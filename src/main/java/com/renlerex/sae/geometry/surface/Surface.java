package com.renlerex.sae.geometry.surface;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.brep.BrepInfo;

import java.util.List;

/**
 * Implementations work in a 2D parameter space: polygons are mapped in with
 * transformPolygonToSurface, handled there as flat shapes, and mapped back with
 * transformPolygonFromSurface.
 */
public interface Surface {
    /**
     * Transforms the polygon into 2d coordinates where x,y denotes point on the surface where x coordinate is the
     * parameter of the surface along the surface and y coordinate on the surface perpendicular to the parameter
     * line.
     */
    List<Point> transformPolygonToSurface(List<Point> points);

    /**
     * Transforms the polygon from 2d coordinates to real coordinate system.
     */
    List<Point> transformPolygonFromSurface(List<Point> points);

    /**
     * Discretizes the surface for the given simple polygon with its island polygons and adds the resulting faces
     * to the given brep info.
     */
    void discretizePolygonOnSurface(List<Point> simpleSurfacePts, List<List<Point>> islandPolygons, BrepInfo brepInfo);
}
