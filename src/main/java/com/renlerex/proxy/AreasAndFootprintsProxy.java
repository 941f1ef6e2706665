/*
 * Declares per-component geometry queries: footprints as Point arrays, footprint holes, and
 * java.awt.geom.Area results for a whole component, for a z range, or relative to a plane given by
 * a location and a normal. Copy-named variants sit beside the plain getters, and clearCache takes
 * one component at a time.
 */
package com.renlerex.proxy;

import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;

import java.awt.geom.Area;

import javax.vecmath.Vector3d;

public interface AreasAndFootprintsProxy
{
    Point[] getFootprint(IComponent component);

    ImmutableArea getArea(IComponent component);

    Area getAreaWithinZRange(IComponent component, double minZ, double maxZ);

    Area getAreaCopy(IComponent component);

    Point[] getActualDoorWindowFootprint(IComponent component);

    Point[][] getFootprintHoles(IComponent component);

    Point[] getFootprintCopy(IComponent component);

    void clearCache(IComponent component);

    Area getAreaOnPlane(IComponent component, Point location, Vector3d normal);

    Area getTouchingAreaOnPlane(IComponent component, Point location, Vector3d normal);

    Area getProjectedAreaOnPlane(IComponent component, Point location, Vector3d normal);
}
